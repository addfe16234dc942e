/*
 * Base screen for the app's activities that sets up shared plumbing in onCreate and releases it in
 * onDestroy: an event bus registration, a FragmentHelper for fragment transactions and a
 * BackgroundTasksController that every execute and executeAsync overload forwards to. Permission
 * handling follows the resume and pause cycle: the activity registers with the Permissions
 * singleton only while it is in the foreground and forwards system results to it. The remaining
 * methods are helpers that subclasses call for toolbars, toasts, snackbars, MaterialDialog alerts,
 * a slide-in calendar fragment, one-time showcase hints, asset properties and error texts. Every
 * activity start, finish and back press gets a fade transition.
 */
package ua.com.britetro.mariupol.base;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.permissions.PermissionListener;
import ua.com.britetro.mariupol.base.permissions.PermissionToken;
import ua.com.britetro.mariupol.base.permissions.Permissions;
import ua.com.britetro.mariupol.common.CalendarFragment;
import ua.com.britetro.mariupol.data.CISPrefs;
import ua.com.britetro.mariupol.framework.async.AsyncLoader;
import ua.com.britetro.mariupol.framework.async.BackgroundTasksController;
import ua.com.britetro.mariupol.framework.async.DataBaseLoaderCallback;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.async.QuickTask;
import ua.com.britetro.mariupol.framework.async.SimpleCallback;
import ua.com.britetro.mariupol.framework.base.BaseEvent;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.utils.FragmentHelper;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.splash.SplashActivity;
import ua.com.britetro.mariupol.utils.AppUtils;
import ua.com.britetro.mariupol.utils.Logger;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.shape.RectangleShape;

public abstract class BaseActivity extends AppCompatActivity {


    /**
     * Created in onCreate, so every fragment and dialog helper below needs onCreate to have run
     * first; released in onDestroy.
     */
    protected FragmentHelper mFragHelper;
    /**
     * Holds the last fragment shown by showCalendarInLayout so hideCalendar and isCalendarShown
     * can reach it; it is not cleared when the fragment is removed.
     */
    private CalendarFragment mCalendarFragment;
    /**
     * Set by initToolbar and returned by getToolbar; null until initToolbar has been called.
     */
    private Toolbar mToolbar;

    /**
     * Receives every execute and executeAsync call; created in onCreate.
     */
    protected BackgroundTasksController mTasksController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait; devices whose isTablet resource is true keep free
        // rotation.
        if (!isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Paired with the unregister in onDestroy so the bus stops delivering to this activity
        // once it is destroyed.
        BusProvider.getInstance().register(this);
        mFragHelper = new FragmentHelper(this);
        mTasksController = new BackgroundTasksController();

    }

    /**
     * ButterKnife binds against the views already in the activity, so subclasses call this after
     * their layout has been set.
     */
    protected void injectViews() {
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy reached without onCreate having assigned the helper.
        if (null != mFragHelper) {
            mFragHelper.release();
        }
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        // Registration runs on every resume and is undone in onPause, so permission requests are
        // tied to the activity currently in the foreground.
        Permissions.getInstance().registerActivity(this);
        // The splash screen is excluded from the storage permission check.
        if (!(this instanceof SplashActivity)) {
            checkWriteExternalStoragePermission();
        }
        super.onResume();
    }

    private void checkWriteExternalStoragePermission() {
        // Runs only in debug builds and only while the storage write permission is missing; the
        // user's answer turns Logger on or off.
        if (Config.DEBUG && !AppUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Permissions.getInstance().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionListener() {
                @Override
                public void onPermissionGranted(String permission) {
                    Logger.setTurnOn(true);
                }

                @Override
                public void onPermissionDenied(String permission) {
                    Logger.setTurnOn(false);

                }

                @Override
                public void onPermissionRationaleShouldBeShown(String permission, PermissionToken token) {
                    // No rationale is shown; the request goes straight on to the system prompt.
                    token.continuePermissionRequest();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        // Counterpart of the registration in onResume, called before super so the singleton drops
        // the activity as it leaves the foreground.
        Permissions.getInstance().unregisterActivity();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handing the results to the Permissions singleton is what lets the listener given in
        // checkWriteExternalStoragePermission be called.
        Permissions.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void initToolbar(Toolbar toolbar) {
        initToolbar(toolbar, false);
    }

    /**
     * The toolbar becomes the support action bar with the up arrow always enabled; useMenuIcon
     * replaces that arrow with the ic_menu drawable.
     */
    public void initToolbar(Toolbar toolbar, boolean useMenuIcon) {
        setSupportActionBar(toolbar);
        mToolbar = toolbar;
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, in which case the up-button setup is skipped.
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (useMenuIcon)
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * The title is ignored when no support action bar has been set yet.
     */
    public void setTitle(String title) {
        if (null != getSupportActionBar()) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Resolves the theme's actionBarSize attribute and converts it to pixels using the current
     * display metrics; returns 0 when the theme does not resolve it.
     */
    public int getActionBarHeight() {
        int height = 0;
        final TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            height = TypedValue.complexToDimensionPixelSize(tv.data, getResources()
                    .getDisplayMetrics());
        }
        return height;
    }

    public boolean isTablet() {
        return getResources().getBoolean(R.bool.isTablet);
    }

    public boolean isPortraitOrientation() {
        // Compares the current screen width with the height, so a square screen counts as
        // portrait.
        return ScreenParams.getScreenWidth(this) <= ScreenParams.getScreenHeight(this);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    protected void showSnackBar(View container, String text, String btnText, View.OnClickListener listener) {
        Snackbar.make(container, text, Snackbar.LENGTH_LONG).setAction(btnText, listener).show();
    }

    protected void showSnackBar(View container, String text) {
        Snackbar.make(container, text, Snackbar.LENGTH_LONG).show();
    }


    public App getApp() {
        // Casts the application context, so the manifest must declare App as the application
        // class.
        return (App) getApplicationContext();
    }

    public void showDialog(DialogFragment dialog) {
        mFragHelper.showFragmentDialog(dialog);
    }

    public CISPrefs getSettings() {
        return getApp().getSettings();
    }

    /**
     * The fragment wrappers delegate to mFragHelper; the animated overload passes the fragment
     * before the container id, matching FragmentHelper's own parameter order.
     */
    protected void replaceFragment(int containerId,Fragment fragment) {
        mFragHelper.replaceFragment(containerId, fragment);
    }

    protected void replaceFragment(int containerId,Fragment fragment, int startIn, int startOut) {
        mFragHelper.replaceFragment(fragment, containerId, startIn, startOut);
    }

    protected void replaceFragment(int containerId,Fragment fragment, String tag) {
        mFragHelper.replaceFragment(containerId, fragment,tag);
    }

    protected void removeFragment(Fragment fragment) {
        mFragHelper.remove(fragment);
    }

    /**
     * The boolean is passed to FragmentHelper.addFragment unchanged.
     */
    protected void addFragment(Fragment fragment, int containerId, boolean b) {
        mFragHelper.addFragment(fragment, containerId, b);
    }

    protected void addFragment(Fragment fragment, int containerId, int startIn, int startOut, boolean b) {
        mFragHelper.addFragment(fragment, containerId, startIn, startOut, b);
    }

    protected boolean hasFragmentsInStack() {
        return mFragHelper.hasFragmentsInStack();
    }


    protected void clearBackStack() {
        mFragHelper.clearBackStack();
    }

    protected void postEvent(BaseEvent event) {
        // Posts through the same BusProvider instance this activity registers with in onCreate.
        BusProvider.getInstance().post(event);
    }

    /**
     * A single OK button set as the negative action; onAny sends any button press to the caller's
     * callback.
     */
    public void showAlert(String text, MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(this)
                .content(text)
                .negativeText(R.string.alert_ok)
                .onAny(callback)
                .show();
    }

    /**
     * The same OK-only alert, but it dismisses itself when the button is pressed.
     */
    public void showAlert(String text) {
        new MaterialDialog.Builder(this)
                .content(text)
                .negativeText(R.string.alert_ok).onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        })
                .show();
    }

    /**
     * Adds a title coloured with the app's material green and otherwise behaves like the OK-only
     * alert.
     */
    public void showAlert(String label, String text) {
        new MaterialDialog.Builder(this)
                .content(text)
                .title(label)
                .titleColor(ContextCompat.getColor(this, R.color.material_green_main))
                .negativeText(R.string.alert_ok).onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        })
                .show();
    }

    /**
     * Yes/No confirmation that touching outside cannot close; listener may be null, and then the
     * buttons only dismiss.
     */
    public void showAlert(String text, final OnAlertClickListener listener) {
        new MaterialDialog.Builder(this)
                .content(text)
                .negativeText(R.string.alert_no)
                .canceledOnTouchOutside(false)
                .positiveText(R.string.alert_yes)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (null != listener) {
                            listener.onClickPositive();
                        }
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (null != listener) {
                            listener.onClickNegative();
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Three-button variant with caller-supplied negative and positive labels plus a neutral Cancel
     * that dismisses without calling the listener.
     */
    public void showAlert(String text, String btnNegative, String btnPositive, final OnAlertClickListener listener) {
        new MaterialDialog.Builder(this)
                .content(text)
                .negativeText(btnNegative)
                .positiveText(btnPositive)
                .neutralText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (null != listener) {
                            listener.onClickPositive();
                        }
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (null != listener) {
                            listener.onClickNegative();
                        }

                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Indeterminate spinner dialog; the caller keeps the returned dialog and dismisses it when the
     * work ends.
     */
    public MaterialDialog showProgress(String text) {
        return new MaterialDialog.Builder(this)
                .content(text)
                .progress(true, 0)
                .show();
    }

    /**
     * alwaysCallInputCallback makes the input callback fire on each text change rather than only
     * on confirmation; OK and Cancel also notify listener, which may be null.
     */
    public void showInputDialog(String title, final int hint, int type, MaterialDialog.InputCallback callback, final OnAlertClickListener listener) {
        new MaterialDialog.Builder(this)
                .title(title)
                .inputType(type)
                .positiveText(R.string.alert_ok)
                .negativeText(R.string.cancel)
                .alwaysCallInputCallback()
                .input(hint, 0, false, callback)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (null != listener) {
                            listener.onClickPositive();
                        }
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (null != listener) {
                            listener.onClickNegative();
                        }
                    }
                })
                .show();
    }

    /**
     * selectedIndex marks the item checked when the dialog opens; autoDismiss closes the dialog
     * after a button press.
     */
    public void showSingleChoiceDialog(String title, String[] items, int selectedIndex, final MaterialDialog.ListCallbackSingleChoice listener) {
        new MaterialDialog
                .Builder(this)
                .title(title)
                .items(items)
                .itemsCallbackSingleChoice(selectedIndex, listener)
                .autoDismiss(true)
                .positiveText(getString(R.string.alert_ok))
                .show();
    }

    public void showListDialog(String title, String[] items, final MaterialDialog.ListCallback listener) {
        new MaterialDialog
                .Builder(this)
                .title(title)
                .items(items)
                .titleColor(getResources().getColor(R.color.dark_grey_two))
                .itemsCallback(listener)
                .positiveText(getString(R.string.alert_ok))
                .show();
    }


    public interface OnAlertClickListener {
        public void onClickPositive();

        public void onClickNegative();
    }

    public void writeLog(String message) {
        Logger.d(message);
    }

    public void hideKeyboard() {
        final InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from, so the method
        // returns early.
        if (null == getCurrentFocus()) return;
        mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Each execute and executeAsync overload forwards its argument unchanged to mTasksController,
     * which decides how each kind of task runs.
     */
    public void executeAsync(DataBaseLoaderCallback task) {
        mTasksController.executeAsync(task);
    }

    public void executeAsync(LoaderTaskCallback task) {
        mTasksController.executeAsync(task);
    }

    public void executeAsync(AsyncTask task) {
        mTasksController.executeAsync(task);
    }


    public void executeAsync(AsyncLoader loader) {
        mTasksController.executeAsync(loader);
    }

    public void executeAsync(QuickTask task) {
        mTasksController.executeAsync(task);
    }

    public void executeAsync(SimpleCallback callback) {
        mTasksController.executeAsync(callback);
    }

    public void execute(LoaderTaskCallback task) {
        mTasksController.execute(task);
    }

    public void execute(AsyncLoader loader) {
        mTasksController.execute(loader);
    }

    public void execute(QuickTask task) {
        mTasksController.execute(task);
    }

    public void execute(AsyncTask task) {
        mTasksController.execute(task);
    }

    public <T> void execute(SimpleCallback<T> callback) {
        mTasksController.execute(callback);
    }

    public <T> void execute(List<SimpleCallback<T>> callbacks) {
        mTasksController.execute(callbacks);
    }

    protected void hideView(View view) {
        UIController.hideView(view);
    }

    protected void showView(View view) {
        UIController.showView(view);
    }

    protected void switchViewState(View view, boolean b) {
        UIController.switchViewState(view, b);
    }

    protected String getStringTag(View view) {
        return UIController.getStringTag(view);
    }

    protected View inflateView(Context context, int id) {
        return UIController.inflateView(context, id);
    }

    /**
     * Every start made through this method, startActivitySafe included, gets the fade transition;
     * ActivityNotFoundException is not caught here.
     */
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Turns a missing handler for the intent into an alert instead of an uncaught exception.
     */
    public void startActivitySafe(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showAlert(getString(R.string.no_activity_error));
        }
    }

    /**
     * Catches ActivityNotFoundException itself, so callers need no guard; the fade runs only when
     * the start succeeded.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } catch (ActivityNotFoundException e) {
            showAlert(getString(R.string.no_activity_error));
        }
    }

    /**
     * finish and onBackPressed also fade, so leaving a screen matches entering it.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void doWithDelay(Runnable runnable, long delay) {
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread; delay is in milliseconds.
        new Handler().postDelayed(runnable, delay);
    }

    /**
     * Stores the new fragment for hideCalendar, adds it with the calendar slide animations and
     * true passed to FragmentHelper, then invalidates the options menu so it is rebuilt; calling
     * this twice replaces the stored reference, so hideCalendar only removes the latest one.
     */
    public void showCalendarInLayout(int containerId, Date limitDate, CalendarFragment.CalendarFragmentListener listener, boolean from) {
        mCalendarFragment = CalendarFragment.newInstance(limitDate, listener, from);
        mFragHelper.addFragment(mCalendarFragment, containerId, R.anim.calendar_slide_in, R.anim.calendar_slide_out, true);
        invalidateOptionsMenu();
    }

    public void hideCalendar() {
        if(mCalendarFragment == null) return;
        // The reference is kept after removal; isCalendarShown then reports false through isAdded.
        mFragHelper.remove(mCalendarFragment,R.anim.calendar_slide_out);
        invalidateOptionsMenu();
    }

    public boolean isCalendarShown(){
        if(mCalendarFragment == null) return false;
        return  mCalendarFragment.isAdded();
    }
    public double getDisplayDensity() {
        return ScreenParams.getDensity(this);
    }

    public int getDisplayWidth() {
        return ScreenParams.getScreenWidth(this);
    }

    public int getDisplayHeight() {
        return ScreenParams.getScreenHeight(this);
    }

    /**
     * propertyName is a path inside the app's assets; on any read failure the error is printed and
     * the Properties is returned empty or partly loaded, never null.
     */
    public Properties getProperties(String propertyName) {

        Properties properties = new Properties();
        InputStream inputStream = null;
        InputStreamReader streamReader = null;
        try {
            AssetManager assetManager = this.getAssets();
            inputStream = assetManager.open(propertyName);
            streamReader = new InputStreamReader(inputStream);
            properties.load(streamReader);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (streamReader != null) {
                    streamReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return properties;
    }

    public void showShowCase(View target, String ID, String dismissText, String content) {
        // singleUse(ID) makes the library remember the ID, so the same hint is not shown again
        // once it has been dismissed.
        MaterialShowcaseView view = prepareShowcase(target, ID, dismissText, content).build();
        dismissShowCaseClick(view);
        view.show(this);
    }

    public void showShowCaseNoView(View target, String ID, String dismissText, String content) {
        // A 0 by 0 rectangle leaves no visible highlight around the target, so only the mask and
        // text appear.
        MaterialShowcaseView view = prepareShowcase(target, ID, dismissText, content).setShape(new RectangleShape(0, 0)).build();
        dismissShowCaseClick(view);
        view.show(this);
    }

    private MaterialShowcaseView.Builder prepareShowcase(View target, String ID, String dismissText, String content) {
        // Shared setup: a touch anywhere dismisses, the target stays touchable, the mask uses the
        // showcase background colour and the display waits 400 ms.
        return new MaterialShowcaseView.Builder(this)
                .setTarget(target)
                .setDismissText(dismissText)
                .setContentText(content)
                .setDismissOnTouch(true)
                .setTargetTouchable(true)
                .setMaskColour(ContextCompat.getColor(this, R.color.show_case_background_color))
                .setDelay(400)
                .singleUse(ID);
    }

    // Disables the showcase's dismiss button, reached by reflection on its private field
    private void dismissShowCaseClick(@NonNull MaterialShowcaseView view) {
        // Every declared field is scanned because the private field cannot be reached by name
        // through the public API; access is opened before the name check, and the loop stops after
        // the first match.
        for (Field field : view.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if (field.getName().equalsIgnoreCase("mDismissButton")) {
                try {
                    TextView button = (TextView) field.get(view);
                    button.setClickable(false);
                    button.setEnabled(false);
                    break;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Maps the four known BaseApiResponse codes to localized messages; any other code returns the
     * literal "default".
     */
    public String getErrorMessage(int errorCode) {
        String message = "default";
        if (errorCode == BaseApiResponse.ErrorCodes.CONNECTION_ERROR) {
            message = getString(R.string.connection_error);
        } else if (errorCode == BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
            message = getString(R.string.empty_error);
        } else if (errorCode == BaseApiResponse.ErrorCodes.SERVER_NOT_RESPONSE) {
            message = getString(R.string.server_error);
        } else if (errorCode == BaseApiResponse.ErrorCodes.INTERNAL_ERROR) {
            message = getString(R.string.internal_error);
        }
        return message;
    }

}
