/*
 * Shared base for the app's fragments. onCreate builds a FragmentInjector that reads the
 * fragment's metadata and fills its fields, either from saved state and cache or from the
 * arguments; onSaveInstanceState writes them back. onCreateView inflates the layout id the
 * injector returns and, unless markNoDefaultViewsInjection was called, binds views with
 * ButterKnife; onDestroyView unbinds them. onViewCreated creates a FragmentHelper and registers on
 * the event bus; onDestroy releases the helper and unregisters. Most other methods forward to the
 * host CISBaseActivity, ScreenParams or UIController, so they expect the fragment to be attached.
 */
package ua.com.britetro.mariupol.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.data.CISPrefs;
import ua.com.britetro.mariupol.framework.async.AsyncLoader;
import ua.com.britetro.mariupol.framework.async.DataBaseLoaderCallback;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.async.QuickTask;
import ua.com.britetro.mariupol.framework.async.SimpleCallback;
import ua.com.britetro.mariupol.framework.base.BaseEvent;
import ua.com.britetro.mariupol.framework.base.CISException;
import ua.com.britetro.mariupol.framework.injector.FragmentInjector;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.utils.FragmentHelper;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.utils.Logger;

public abstract class BaseFragment extends Fragment {

    protected FragmentHelper mFragHelper;
    protected FragmentInjector mInjector;
    protected CISBaseActivity mActivity;

    /**
     * Checked in onCreateView, so it must be cleared before that call to skip ButterKnife binding.
     */
    protected boolean isInjectDefaultViews = true;

    private Unbinder mUnbinder;
    /**
     * Last vertical offset seen by the listener from initCollapsingToolbarIconColorChange, so icon
     * colors are recomputed only when the offset changes.
     */
    private int offset = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInjector = new FragmentInjector();
        // Metadata is read before the saved-state, cache and argument injections that follow.
        mInjector.loadFragmentMetaData(this);

        // On recreation, saved state and cache are restored and arguments are not injected again.
        // On first creation, arguments are injected only if present.
        if (savedInstanceState != null) {
            mInjector.injectSavedState(this, savedInstanceState);
            mInjector.restoreCache(this);
        } else {
            if (getArguments() != null) {
                mInjector.injectArgs(this, getArguments());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirrors onCreate: state goes into the bundle and the cache is saved, so both can be
        // restored when the fragment is recreated.
        mInjector.saveState(this, outState);
        mInjector.saveCache(this);
    }

    protected void markNoDefaultViewsInjection() {
        isInjectDefaultViews = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent. A null result is turned into an IllegalArgumentException.
        @SuppressWarnings("ConstantConditions") View fragmentLayout = inflater.inflate(mInjector.injectLayout(this), null);
        if (fragmentLayout == null) {
            throw new IllegalArgumentException("Layout view is null");
        }
        // Skipping binding leaves mUnbinder null, which onDestroyView checks.
        if (!isInjectDefaultViews) {
            return fragmentLayout;
        }
        injectViews(fragmentLayout);
        return fragmentLayout;
    }

    protected void initToolbar(Toolbar toolbar, boolean backRequired) {
        getBaseActivity().initToolbar(toolbar, backRequired);
    }

    protected void initToolbar(Toolbar toolbar) {
        getBaseActivity().initToolbar(toolbar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both are set up once the view exists; onDestroy releases the helper and unregisters from
        // the bus.
        mFragHelper = new FragmentHelper(getBaseActivity());
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a CISBaseActivity; any other activity throws
        // ClassCastException here.
        mActivity = (CISBaseActivity) activity;
    }

    public void injectViews(View view) {
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when default view binding was skipped.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFragHelper != null) {
            mFragHelper.release();
        }
        BusProvider.getInstance().unregister(this);
    }

    public void showToast(String message) {
        Toast.makeText(getBaseActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void showSnackBar(View view, String text, String actionName, View.OnClickListener onClickListener) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).setAction(actionName, onClickListener).show();
    }

    public void showSnackBar(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }

    public int getDisplayWidth() {
        return ScreenParams.getScreenWidth(mActivity);
    }

    public int getDisplayHeight() {
        return ScreenParams.getScreenHeight(mActivity);
    }

    public double getDisplayDensity() {
        return ScreenParams.getDensity(mActivity);
    }

    public App getApp() {
        return mActivity.getApp();
    }

    protected void replaceFragment(int containerId, Fragment fragment) {
        mFragHelper.replaceFragment(containerId, fragment);
    }

    protected void showDialog(DialogFragment fragment) {
        mFragHelper.showFragmentDialog(fragment);
    }

    public CISPrefs getSettings() {
        return getApp().getSettings();
    }

    public void postEvent(BaseEvent event) {
        BusProvider.getInstance().post(event);
    }

    public void showAlert(String msg) {
        mActivity.showAlert(msg);
    }

    public void showAlert(String title, String msg) {
        mActivity.showAlert(title, msg);
    }

    public void showAlert(String title, MaterialDialog.SingleButtonCallback callback) {
        getBaseActivity().showAlert(title, callback);
    }

    public void showAlert(String title, BaseActivity.OnAlertClickListener listener) {
        getBaseActivity().showAlert(title, listener);
    }

    public void showAlert(String title, String msg, String okButton, BaseActivity.OnAlertClickListener listener) {
        getBaseActivity().showAlert(title, msg, okButton, listener);
    }

    public void writeLog(String message) {
        if (Config.DEBUG) {
            Log.d("CISLog", message);
        }
    }

    /**
     * @param code error code
     * @return error message for the code
     */
    public String getErrorMessage(int code) {

        // Codes that match none of the four ErrorCodes constants below fall through and return
        // this literal.
        String error = "default";

        if (code == BaseApiResponse.ErrorCodes.CONNECTION_ERROR) {
            error = getString(R.string.connection_error);
        } else if (code == BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
            error = getString(R.string.empty_error);
        } else if (code == BaseApiResponse.ErrorCodes.SERVER_NOT_RESPONSE) {
            error = getString(R.string.server_error);
        } else if (code == BaseApiResponse.ErrorCodes.INTERNAL_ERROR) {
            error = getString(R.string.internal_error);
        }
        return error;
    }

    /**
     * A CISException first has its log() output written through Logger. Every throwable then
     * returns toString(), which is the class name plus the message, not a localized text.
     */
    public String getErrorMessage(Throwable throwable) {
        if (throwable instanceof CISException) {
            Logger.d(((CISException) throwable).log());
        }
        return throwable.toString();
    }

    protected Date getTodayDateTime() {
        return Calendar.getInstance().getTime();
    }

    /**
     * Returns the current instant including the time of day, the same value getTodayDateTime
     * gives.
     */
    protected Date getTodayDate() {
        return new Date();
    }

    public void hideKeyboard() {
        getBaseActivity().hideKeyboard();
    }

    protected ActionMode startActionMode(ActionMode.Callback callback) {
        return getBaseActivity().startSupportActionMode(callback);
    }

    protected void executeAsync(DataBaseLoaderCallback callback) {
        getBaseActivity().executeAsync(callback);
    }

    /**
     * Does nothing when the fragment is detached, since getBaseActivity returns null then.
     */
    protected void executeAsync(LoaderTaskCallback callback) {
        if (getBaseActivity() != null) {
            getBaseActivity().executeAsync(callback);
        }
    }

    protected void executeAsync(AsyncLoader loader) {
        getBaseActivity().executeAsync(loader);
    }

    protected void executeAsync(QuickTask task) {
        getBaseActivity().executeAsync(task);
    }

    protected void executeAsync(SimpleCallback request) {
        getBaseActivity().executeAsync(request);
    }

    protected void execute(LoaderTaskCallback callback) {
        getBaseActivity().execute(callback);
    }

    protected void execute(AsyncLoader loader) {
        getBaseActivity().execute(loader);
    }

    protected void execute(QuickTask task) {
        getBaseActivity().execute(task);
    }

    protected void execute(AsyncTask task) {
        getBaseActivity().execute(task);
    }

    protected <T> void execute(SimpleCallback<T> callback) {
        getBaseActivity().execute(callback);
    }

    protected <T> void execute(List<SimpleCallback<T>> callbacks) {
        getBaseActivity().execute(callbacks);
    }

    protected void hideView(View view) {
        UIController.hideView(view);
    }

    protected void invisible(View view) {
        UIController.invisible(view);
    }

    protected void showView(View view) {
        UIController.showView(view);
    }

    protected void switchViewState(View view, boolean isVisible) {
        UIController.switchViewState(view, isVisible);
    }

    protected String getStringTag(View view) {
        return UIController.getStringTag(view);
    }

    protected View inflateView(Context context, int id) {
        return UIController.inflateView(context, id);
    }

    /**
     * Saves the cache. It does nothing before onCreate has created mInjector, and the same applies
     * to restoreCache.
     */
    protected void injectCache() {
        if (mInjector != null) {
            mInjector.saveCache(this);
        }
    }

    protected void restoreCache() {
        if (mInjector != null) {
            mInjector.restoreCache(this);
        }
    }

    /**
     * Routed through the activity and silently dropped when the fragment is detached.
     */
    @Override
    public void startActivity(Intent intent) {
        if (getBaseActivity() != null) {
            getBaseActivity().startActivity(intent);
        }
    }

    /**
     * The request goes through the activity, so the result is delivered to the activity's
     * onActivityResult with the request code unchanged.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (getBaseActivity() != null) {
            getBaseActivity().startActivityForResult(intent, requestCode);
        }
    }

    public boolean isTablet() {
        return ((BaseActivity) getActivity()).isTablet();
    }

    public CISBaseActivity getBaseActivity() {
        return (CISBaseActivity) getActivity();
    }

    /**
     * A square screen counts as portrait because the comparison uses less-or-equal.
     */
    public boolean isPortraitOrientation() {
        return ScreenParams.getScreenWidth(mActivity) <= ScreenParams.getScreenHeight(mActivity);
    }

    /**
     * True on API level 23 and above.
     */
    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Sets expanded title text to white and collapsed title text to black. The listener tints the
     * toolbar icons black once the visible height, height plus the negative offset, drops below
     * twice the minimum height, and white otherwise. For example, height 600, minimum 150 and
     * offset -350 give 250, which is below 300, so the icons turn black.
     */
    protected void initCollapsingToolbarIconColorChange(final CollapsingToolbarLayout collapsingToolbarLayout,
                                                      AppBarLayout appBarLayout,
                                                      final Toolbar toolbar) {

        initToolbar(toolbar);
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Repeated callbacks with the same offset are ignored.
                if (offset != verticalOffset) {
                    offset = verticalOffset;
                    if (collapsingToolbarLayout.getHeight() + verticalOffset < ViewCompat.getMinimumHeight(collapsingToolbarLayout) * 2) {
                        UIController.colorizeToolbarActions(toolbar, R.color.black);
                    } else {
                        UIController.colorizeToolbarActions(toolbar, R.color.white);
                    }
                }
            }
        });
    }

    /**
     * Uses the same threshold as initCollapsingToolbarIconColorChange without the offset check.
     * The title read once at setup is shown only when collapsed past the threshold and cleared
     * when expanded; an empty title is never set.
     */
    protected void initCollapsingToolbarIconColorChangeWithoutTitle(final CollapsingToolbarLayout collapsingToolbarLayout,
                                                                  AppBarLayout appBarLayout,
                                                                  final Toolbar toolbar) {
        initToolbar(toolbar);
        final CharSequence title = collapsingToolbarLayout.getTitle();
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (collapsingToolbarLayout.getHeight() + verticalOffset < ViewCompat.getMinimumHeight(collapsingToolbarLayout) * 2) {
                    if (!TextUtils.isEmpty(title)) {
                        collapsingToolbarLayout.setTitle(title);
                    }
                    UIController.colorizeToolbarActions(toolbar, R.color.black);
                } else {
                    if (!TextUtils.isEmpty(title)) {
                        collapsingToolbarLayout.setTitle("");
                    }
                    UIController.colorizeToolbarActions(toolbar, R.color.white);
                }
            }
        });
    }
}
