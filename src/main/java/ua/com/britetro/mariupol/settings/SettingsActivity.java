/*
 * Shows and edits the app's user settings: auto-update and its period, notification options, font
 * choices, news comments and a debug-only file log. onCreate injects dependencies and views,
 * builds the period table, copies stored values into the controls and then attaches listeners.
 * Each listener writes straight back to getSettings(), and some also ask the app to reapply
 * auto-update or push registration. Turning on the file log on Marshmallow and later waits for a
 * storage permission result before taking effect. This activity is also the permission callback.
 */
package ua.com.britetro.mariupol.settings;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.base.permissions.PermissionListener;
import ua.com.britetro.mariupol.base.permissions.PermissionToken;
import ua.com.britetro.mariupol.base.permissions.Permissions;
import ua.com.britetro.mariupol.base.permissions.VersionUtils;
import ua.com.britetro.mariupol.data.UpdatesDataController;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.utils.AppUtils;
import ua.com.britetro.mariupol.utils.Logger;
import ua.com.britetro.mariupol.widget.SettingsItemViewCheckbox;
import ua.com.britetro.mariupol.widget.SettingsItemViewList;
import ua.com.britetro.mariupol.widget.TitleValueView;

public class SettingsActivity extends CISBaseActivity implements PermissionListener {

    @Inject
    @Named("UpdatesDataController")
    UpdatesDataController mUpdatesDataController;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.settings_update_auto)
    protected SettingsItemViewCheckbox mUpdateAuto;
    @BindView(R.id.settings_update_period)
    protected SettingsItemViewList mUpdatePeriod;
    @BindView(R.id.settings_notify_alarm)
    protected SettingsItemViewCheckbox mNotifyAlarm;
    @BindView(R.id.settings_notify_auto)
    protected SettingsItemViewCheckbox mNotifyAuto;
    @BindView(R.id.settings_notify_vibrate)
    protected SettingsItemViewCheckbox mNotifyVibrate;
    @BindView(R.id.settings_notify_signal)
    protected SettingsItemViewCheckbox mNotifySignal;
    @BindView(R.id.debug_layout)
    protected LinearLayout mDebugLayout;
    @BindView(R.id.debug_settings)
    protected SettingsItemViewCheckbox mWriteLog;
    @BindView(R.id.sendLogButton)
    protected Button mSendLogButton;
    @BindView(R.id.clearLogButton)
    protected Button mClearLogButton;
    @BindView(R.id.font_comment_label)
    protected TitleValueView mFontCommentLabel;
    @BindView(R.id.font_news_label)
    protected TitleValueView mFontNewsLabel;
    @BindView(R.id.settings_comments)
    protected SettingsItemViewCheckbox mComments;

    /**
     * Holds the log state the user asked for while the storage permission request is pending;
     * onPermissionGranted reads it.
     */
    private boolean isEnable;

    /**
     * Maps interval value to display title; TreeMap keeps keys ascending, and the dialog position
     * is turned back into a key by that same order.
     */
    private TreeMap<Long, String> mTimeIntervals;
    private MaterialDialog mProgress;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Injector.inject(this);

        sendGAScreen("Android/settings_screen");
        injectViews();

        initToolbar(toolbar);
        setTitle(getString(R.string.title_settings));

        // prepare must come before updateSettingsUI, which looks up the stored period in
        // mTimeIntervals, and updateSettingsUI must come before enableSettingsControls, which
        // checks the debug layout visibility that updateSettingsUI sets.
        prepare();
        updateSettingsUI();
        enableSettingsControls();
        UIController.colorizeToolbarActions(toolbar, R.color.black);
    }

    private void updateSettingsUI() {
        mUpdateAuto.setChecked(getSettings().isUpdateAuto());
        // If the stored period is not a key in the table, get returns null and the spinner is
        // given null text.
        mUpdatePeriod.setSpinnerText(mTimeIntervals.get(getSettings().getUpdateAutoPeriod()));
        mNotifyAlarm.setChecked(getSettings().isGetImportantNotify());
        mNotifyAuto.setChecked(getSettings().isGetAutoUpdateNotify());
        mNotifyVibrate.setChecked(getSettings().isNotificationVibrateEnabled());
        mNotifySignal.setChecked(getSettings().isNotificationSoundEnabled());
        updateDebugLayoutVisibility();
        mFontNewsLabel.setValue(getSettings().getNewsFontName());
        mFontCommentLabel.setValue(getSettings().getCommentsFontName());
        mComments.setChecked(getSettings().isShowNewsComments());
    }

    private void enableSettingsControls() {
        mUpdateAuto.setOnCheckedChangeListener(checked -> {
            getSettings().setUpdateAuto(checked);
            getApp().updateAutoUpdateSettings();
        });

        mUpdatePeriod.setOnSpinnerClickListener(selectedValue -> {
            // Titles come out in ascending key order, so a dialog position matches the entry
            // position that selectInterval walks.
            String[] items = mTimeIntervals.values().toArray(new String[mTimeIntervals.values().size()]);
            int selectedIndex = RTListUtil.indexOf(items, selectedValue);
            showSingleChoiceDialog(getString(R.string.select_interval), items, selectedIndex, (dialog, itemView, which, text) -> {
                selectInterval(which);
                dialog.dismiss();
                return false;
            });
        });

        mNotifyAlarm.setOnCheckedChangeListener(checked -> {
            getSettings().setGetImportantNotify(checked);
            // The important-notification switch also registers or unregisters push messaging, not
            // just the stored flag.
            updateGCM(checked);
        });

        mNotifyAuto.setOnCheckedChangeListener(checked -> getSettings().setGetAutoUpdateNotify(checked));

        mNotifySignal.setOnCheckedChangeListener(checked -> getSettings().setNotificationSoundEnabled(checked));

        mNotifyVibrate.setOnCheckedChangeListener(checked -> getSettings().setNotificationVibrateEnabled(checked));

        // Debug listeners are attached only when updateSettingsUI made the debug layout visible,
        // which needs Config.DEBUG and Config.TESTERS_BUILD; in other builds these controls get no
        // handlers.
        if (mDebugLayout.getVisibility() == View.VISIBLE) {
            mWriteLog.setOnCheckedChangeListener(checked -> {
                // From Marshmallow on, external storage writes need a runtime grant, so the choice
                // is stored in isEnable and applied from the permission callback; older versions
                // apply it at once.
                if (VersionUtils.isMarshmallow()) {
                    isEnable = checked;
                    Permissions.getInstance().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, SettingsActivity.this);
                } else {
                    enableFileLog(checked);
                }
            });
            mClearLogButton.setOnClickListener(view -> {
                Logger.clear();
                showToast(getString(R.string.clear_logs_successfully));
            });
            mSendLogButton.setOnClickListener(view -> {
                // Sending happens only when the log has content; any Throwable from the send is
                // shown as an alert rather than crashing the screen.
                if (!Logger.isLogFileEmpty()) {
                    try {
                        AppUtils.sendLog(SettingsActivity.this);
                    } catch (Throwable e) {
                        showAlert(getString(R.string.no_service_activity));
                    }
                } else {
                    showToast(getString(R.string.empty_logs));
                }

            });
        }

        mFontNewsLabel.setValue(getSettings().getNewsFontName());
        mFontNewsLabel.setOnClickListener(view -> {
            Intent intent = new Intent(this, ChangeFontSizeActivity.class);
            intent.putExtra("extra_mode", ChangeFontSizeActivity.Mode.NEWS);
            startActivity(intent);
        });

        mFontCommentLabel.setValue(getSettings().getCommentsFontName());
        mFontCommentLabel.setOnClickListener(view -> {
            Intent intent = new Intent(this, ChangeFontSizeActivity.class);
            intent.putExtra("extra_mode", ChangeFontSizeActivity.Mode.COMMENTS);
            startActivity(intent);
        });

        mComments.setOnCheckedChangeListener(checked -> getSettings().setShowNewsComments(checked));

        // The flag is set before the showcase is shown, so it appears at most once even if this
        // screen is left early.
        if (!getSettings().isShowCaseSettingsCommentsShown()) {
            getSettings().setShowCaseSettingsCommentsShown();
            showShowCase(mComments.getSwitchView(), "1", getString(R.string.comments), getString(R.string.disable_comments_settings_showcase_sub_title));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // ChangeFontSizeActivity, opened from these labels, can change the font names while this
        // activity is stopped, so they are reread when the user returns.
        if (mFontCommentLabel != null) {
            mFontCommentLabel.setValue(getSettings().getCommentsFontName());
        }
        if (mFontNewsLabel != null) {
            mFontNewsLabel.setValue(getSettings().getNewsFontName());
        }
    }

    private void enableFileLog(boolean checked) {
        getSettings().setWriteLog(checked);
        // Logging is switched on only in debug tester builds, whatever the stored flag says; the
        // visibility update then shows or hides the send and clear buttons.
        Logger.setTurnOn(Config.DEBUG && Config.TESTERS_BUILD && getSettings().isWriteLog());
        updateDebugLayoutVisibility();
    }

    /**
     * Turns a dialog position into an interval key by walking entries in ascending key order; for
     * example position 2 stops at the third smallest key. A position past the end changes nothing.
     */
    private void selectInterval(int selectedIndex) {
        int i = 0;
        for (Map.Entry<Long, String> entry : mTimeIntervals.entrySet()) {
            if (i == selectedIndex) {
                getSettings().setUpdateAutoPeriod(entry.getKey());
                mUpdatePeriod.setSpinnerText(entry.getValue());
                getApp().updateAutoUpdateSettings();
                break;
            }
            i++;
        }

    }

    private void updateGCM(boolean checked) {
        if (checked) {
            registerGCM();
        } else {
            unregisterGCM();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.use_default) {
            // Resets stored settings, redraws every control from them, then has the app reapply
            // auto-update so the reset period takes effect.
            getSettings().useByDefault();
            updateSettingsUI();

            getApp().updateAutoUpdateSettings();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void prepare() {
        // Created once and cleared on every call, so running prepare again rebuilds the table from
        // resources with no stale entries.
        if (mTimeIntervals == null) {
            mTimeIntervals = new TreeMap<>();
        }
        mTimeIntervals.clear();

        String[] titles = getResources().getStringArray(R.array.update_period_title);
        int[] intervals = getResources().getIntArray(R.array.update_period_values);

        // Titles and values are paired by index; the values array must be at least as long as the
        // titles array or this throws ArrayIndexOutOfBoundsException, and a repeated value keeps
        // the later title.
        for (int i = 0; i < titles.length; i++) {
            mTimeIntervals.put((long) intervals[i], titles[i]);
        }
    }

    private void updateDebugLayoutVisibility() {
        // Both build flags must be true for the debug section to appear; otherwise it is hidden
        // whole.
        if (Config.DEBUG && Config.TESTERS_BUILD) {
            mDebugLayout.setVisibility(View.VISIBLE);
            mWriteLog.setChecked(getSettings().isWriteLog());
            // The buttons follow the checkbox just set from the stored flag, so they show only
            // while file logging is on.
            if (mWriteLog.isChecked()) {
                mClearLogButton.setVisibility(View.VISIBLE);
                mSendLogButton.setVisibility(View.VISIBLE);
            } else {
                mClearLogButton.setVisibility(View.GONE);
                mSendLogButton.setVisibility(View.GONE);
            }
        } else {
            mDebugLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPermissionGranted(String permissionName) {
        // Applies the state the user chose before the request started, which may be false if the
        // switch was turned off.
        enableFileLog(isEnable);
    }

    @Override
    public void onPermissionDenied(String permissionName) {
        // A denial forces file logging off regardless of what was asked for.
        enableFileLog(false);
        showToast(getString(R.string.error_no_access));
    }

    @Override
    public void onPermissionRationaleShouldBeShown(String permissionName, PermissionToken token) {
        // The request goes on without showing any explanation to the user.
        token.continuePermissionRequest();
    }
}
