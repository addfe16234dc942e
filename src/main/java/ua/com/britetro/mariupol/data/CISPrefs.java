/*
 * Holds app settings in one private preferences file: auto-update switch and period, notification
 * toggles, news and comment font names and sizes, one-time showcase flags, geofence bookkeeping, a
 * horoscope sign and update-sync timestamps. Like AuthManager, it is a single instance whose
 * methods all read the static context set by getInstance, so that call must come first. Getters
 * fall back to built-in defaults when a key is absent, and useByDefault writes those same defaults
 * explicitly. shouldSyncUpdates combines the stored request time with a version check that records
 * the current app version as a side effect.
 */
package ua.com.britetro.mariupol.data;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Date;

import ua.com.britetro.mariupol.R;

public class CISPrefs {

    /**
     * getInstance only swaps the shared context and returns this object.
     */
    private static final CISPrefs MANAGER = new CISPrefs();
    /**
     * Read and written only by isDefault and setDefault; useByDefault does not set it.
     */
    private static final String AUTO_UPDATE_DEFAULT = "auto_update_default";
    private static final String UPDATE_AUTO = "update_auto";
    private static final String UPDATE_AUTO_PERIOD = "auto_update_period";
    private static final String GET_IMPORTANT_NOTIFY = "get_important_notify";
    private static final String GET_AUTO_UPDATE_NOTIFY = "get_auto_update_notify";
    private static final String NOTIFICATION_VIBRATE_ENABLED = "notification_vibrate_enabled";
    private static final String NOTIFICATION_SOUND_ENABLED = "notification_sound_enabled";
    private static final String WRITE_LOG = "write_log";
    private static final String NEWS_FONT_SIZE = "news_font_size";
    private static final String COMMENTS_FONT_SIZE = "comment_font_size";
    private static final String NEWS_FONT_NAME = "news_font_name";
    private static final String COMMENTS_FONT_NAME = "comment_font_name";
    private static final String IS_SENDER_ID_FIXED = "sender_id_fixed";
    private static final String SHOW_NEWS_COMMENTS = "show_news_comments";
    /**
     * These four ids double as preference keys for the showcase flags, so they must stay distinct
     * from each other and from every other key in this file.
     */
    public static final String SHOWCASE_NEWS_COMMENTS_ID = "0";
    public static final String SHOWCASE_SETTINGS_COMMENTS_ID = "1";
    public static final String SHOWCASE_BOARD_ADD_ID = "2";
    public static final String SHOWCASE_BOARD_ADD_PAID_ID = "3";
    private static final String GEOFENCE_LAST_REFRESH_TIME = "geofence_last_refresh_time";
    private static final String GEOFENCE_COUNT_OF_SHOWN_POINTS = "geofence_count_of_shown_points";
    private static final String HOROSCOPE = "horoscope_sign";
    public static final String LAST_USED_NEWS_CATEGORY = "last_used_category";

    /**
     * LAST_UPDATE_TIME is stored as a string, while LAST_REQUEST_TIME is stored as a long count of
     * milliseconds.
     */
    private static final String LAST_UPDATE_TIME = "update_time";
    private static final String LAST_REQUEST_TIME = "request_time";
    private static final String APP_VERSION = "app_version";

    private static Context mContext;

    /**
     * AlarmManager.INTERVAL_DAY is 86,400,000 ms; shouldSyncUpdates treats any gap longer than
     * this as due for a sync.
     */
    private static final long MIN_SYNC_PERIOD_MILLS = AlarmManager.INTERVAL_DAY;

    /**
     * AlarmManager.INTERVAL_HALF_HOUR is 1,800,000 ms; getUpdateAutoPeriod returns it until a
     * period is saved.
     */
    private static final long DEFAULT_AUTO_UPDATE_PERIOD = AlarmManager.INTERVAL_HALF_HOUR;

    public static CISPrefs getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A later call with another context replaces this for every caller.
        mContext = appContext != null ? appContext : context;
        return MANAGER;
    }

    private void saveCurrentAppVersion(int newVersionCode) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(APP_VERSION, newVersionCode);
        editor.apply();
    }

    /**
     * Compares the installed versionCode with the stored one and saves the new code on a mismatch,
     * so it reports true once per change. A missing stored value reads as -1, so the first call
     * after install returns true and records the version.
     */
    private boolean isAppVersionChanged() {
        try {
            PackageInfo pInfo;
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            SharedPreferences preferences = getSettingsPreferences();
            int oldVersionCode = preferences.getInt(APP_VERSION, -1);
            boolean isChanged = oldVersionCode != pInfo.versionCode;
            if (isChanged) {
                saveCurrentAppVersion(pInfo.versionCode);
            }
            return isChanged;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup failed, the stored version is left alone and a change is reported,
        // which requests a sync.
        return true;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LAST_UPDATE_TIME, lastUpdateTime);
        editor.apply();
    }

    public String getLastUpdateTime() {
        return getSettingsPreferences().getString(LAST_UPDATE_TIME, "");
    }

    /**
     * Expected in epoch milliseconds, because shouldSyncUpdates subtracts it from new
     * Date().getTime().
     */
    public void setLastUpdateRequestTime(long lastRequestTime) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(LAST_REQUEST_TIME, lastRequestTime);
        editor.apply();
    }

    public boolean shouldSyncUpdates() {
        // Example: with the last request at 1,000,000 and now at 87,500,001, the gap of 86,500,001
        // exceeds one day, so the result is true.
        long now = new Date().getTime();
        SharedPreferences preferences = getSettingsPreferences();
        long lastRequestTimeMills = preferences.getLong(LAST_REQUEST_TIME, 0);
        // The || short-circuits, so the version check and its write run only when a day has not
        // passed. After a longer gap, a version change stays unrecorded until a later call finds
        // the gap short. With no stored request time, the gap equals the current time and the
        // result is true.
        return now - lastRequestTimeMills > MIN_SYNC_PERIOD_MILLS || isAppVersionChanged();
    }

    public void setUpdateAuto(boolean updateAuto) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(UPDATE_AUTO, updateAuto);
        editor.apply();
    }

    public boolean isUpdateAuto() {
        // Auto update counts as on when the key was never set.
        return getSettingsPreferences().getBoolean(UPDATE_AUTO, true);
    }

    public void setUpdateAutoPeriod(long updateAutoPeriod) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(UPDATE_AUTO_PERIOD, updateAutoPeriod);
        editor.apply();
    }

    public long getUpdateAutoPeriod() {
        // The default is in milliseconds, like the AlarmManager constants it comes from.
        return getSettingsPreferences().getLong(UPDATE_AUTO_PERIOD, DEFAULT_AUTO_UPDATE_PERIOD);
    }

    public void setGetImportantNotify(boolean getImportantNotify) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(GET_IMPORTANT_NOTIFY, getImportantNotify);
        editor.apply();
    }

    public boolean isGetImportantNotify() {
        return getSettingsPreferences().getBoolean(GET_IMPORTANT_NOTIFY, true);
    }

    public void setGetAutoUpdateNotify(boolean getAutoUpdateNotify) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(GET_AUTO_UPDATE_NOTIFY, getAutoUpdateNotify);
        editor.apply();
    }

    public boolean isGetAutoUpdateNotify() {
        // Unlike the other notification switches, this one defaults to off.
        return getSettingsPreferences().getBoolean(GET_AUTO_UPDATE_NOTIFY, false);
    }

    /**
     * Sets only the flag that isDefault reads; it writes no setting value.
     */
    public void setDefault() {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AUTO_UPDATE_DEFAULT, true);
        editor.apply();
    }

    public boolean isDefault() {
        SharedPreferences preferences = getSettingsPreferences();
        return preferences.getBoolean(AUTO_UPDATE_DEFAULT, false);
    }

    public void setNotificationSoundEnabled(boolean enabled) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(NOTIFICATION_SOUND_ENABLED, enabled);
        editor.apply();
    }

    public boolean isNotificationSoundEnabled() {
        return getSettingsPreferences().getBoolean(NOTIFICATION_SOUND_ENABLED, true);
    }


    public void setNotificationVibrateEnabled(boolean enabled) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(NOTIFICATION_VIBRATE_ENABLED, enabled);
        editor.apply();
    }

    public boolean isNotificationVibrateEnabled() {
        return getSettingsPreferences().getBoolean(NOTIFICATION_VIBRATE_ENABLED, true);
    }

    /**
     * Writes the same values the getters fall back to, so afterwards these keys are present rather
     * than defaulted. Showcase flags, geofence data, horoscope and the write-log flag are left
     * untouched.
     */
    public void useByDefault() {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(UPDATE_AUTO, true);
        editor.putLong(UPDATE_AUTO_PERIOD, DEFAULT_AUTO_UPDATE_PERIOD);
        editor.putBoolean(GET_IMPORTANT_NOTIFY, true);
        editor.putBoolean(GET_AUTO_UPDATE_NOTIFY, false);
        editor.putBoolean(NOTIFICATION_VIBRATE_ENABLED, true);
        editor.putBoolean(NOTIFICATION_SOUND_ENABLED, true);
        // News and comments both take their font name from the same string resource.
        editor.putString(NEWS_FONT_NAME, mContext.getResources().getString(R.string.font_size_default));
        // getDimensionPixelSize converts the dimension to whole pixels for the current display, so
        // the stored size is in pixels and fixed at the density in effect when it was written.
        editor.putInt(NEWS_FONT_SIZE, mContext.getResources().getDimensionPixelSize(R.dimen.news_font_default));
        editor.putString(COMMENTS_FONT_NAME, mContext.getResources().getString(R.string.font_size_default));
        editor.putInt(COMMENTS_FONT_SIZE, mContext.getResources().getDimensionPixelSize(R.dimen.comment_font_default));
        editor.putBoolean(SHOW_NEWS_COMMENTS, true);
        editor.apply();
    }

    private SharedPreferences getSettingsPreferences() {
        // Mode 0 is Context.MODE_PRIVATE, and the file is named after the class's simple name.
        return mContext.getSharedPreferences(CISPrefs.class.getSimpleName(), 0);
    }

    public void setWriteLog(boolean isWriteLog) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(WRITE_LOG, isWriteLog);
        editor.apply();
    }

    public boolean isWriteLog() {
        return getSettingsPreferences().getBoolean(WRITE_LOG, false);
    }

    public void setNewsFontSize(int fontSize) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(NEWS_FONT_SIZE, fontSize);
        editor.apply();
    }

    public void setCommentsFontSize(int fontSize) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(COMMENTS_FONT_SIZE, fontSize);
        editor.apply();
    }

    public void setNewsFontName(String fontSizeTitle) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(NEWS_FONT_NAME, fontSizeTitle);
        editor.apply();
    }

    public void setCommentsFontName(String fontSizeTitle) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(COMMENTS_FONT_NAME, fontSizeTitle);
        editor.apply();
    }

    public int getNewsFontSize() {
        // The fallback is computed from the dimension resource on each call, so an unset size
        // follows the current density rather than a stored number.
        return getSettingsPreferences().getInt(NEWS_FONT_SIZE, mContext.getResources().getDimensionPixelSize(R.dimen.news_font_default));
    }

    public int getCommentsFontSize() {
        return getSettingsPreferences().getInt(COMMENTS_FONT_SIZE, mContext.getResources().getDimensionPixelSize(R.dimen.comment_font_default));
    }

    public String getNewsFontName() {
        return getSettingsPreferences().getString(NEWS_FONT_NAME, mContext.getResources().getString(R.string.font_size_default));
    }

    public String getCommentsFontName() {
        return getSettingsPreferences().getString(COMMENTS_FONT_NAME, mContext.getResources().getString(R.string.font_size_default));
    }

    /**
     * Once setSenderIdFixed runs, this stays true; no method here resets it.
     */
    public boolean isSenderIdFixed() {
        return getSettingsPreferences().getBoolean(IS_SENDER_ID_FIXED, false);
    }

    public void setSenderIdFixed() {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_SENDER_ID_FIXED, true);
        editor.apply();
    }

    public void setShowNewsComments(boolean showComments) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHOW_NEWS_COMMENTS, showComments);
        editor.apply();
    }

    public boolean isShowNewsComments() {
        return getSettingsPreferences().getBoolean(SHOW_NEWS_COMMENTS, true);
    }

    public boolean isShowCaseNewsCommentsShown() {
        return getSettingsPreferences().getBoolean(SHOWCASE_NEWS_COMMENTS_ID, false);
    }

    public boolean isShowCaseSettingsCommentsShown() {
        return getSettingsPreferences().getBoolean(SHOWCASE_SETTINGS_COMMENTS_ID, false);
    }

    public boolean isShowCaseBoardAddShown() {
        return getSettingsPreferences().getBoolean(SHOWCASE_BOARD_ADD_ID, false);
    }

    /**
     * Each showcase flag is one-way: the setters store only true, and nothing here sets it back to
     * false.
     */
    public void setShowCaseNewsCommentsShown() {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHOWCASE_NEWS_COMMENTS_ID, true);
        editor.apply();
    }

    public void setShowCaseSettingsCommentsShown() {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHOWCASE_SETTINGS_COMMENTS_ID, true);
        editor.apply();
    }

    public void setShowCaseBoardAddShown() {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHOWCASE_BOARD_ADD_ID, true);
        editor.apply();
    }

    public void setShowCaseBoardPaidAddShown() {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHOWCASE_BOARD_ADD_PAID_ID, true);
        editor.apply();
    }

    public boolean isShowCaseBoardPaidAddShown() {
        return getSettingsPreferences().getBoolean(SHOWCASE_BOARD_ADD_PAID_ID, false);
    }

    public void setGeofenceLastRefreshTime(long refreshTime) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(GEOFENCE_LAST_REFRESH_TIME, refreshTime);
        editor.apply();
    }

    public long getGeofenceLastRefreshTime() {
        // Zero means no refresh has been recorded.
        return getSettingsPreferences().getLong(GEOFENCE_LAST_REFRESH_TIME, 0);
    }

    public void setGeofenceCountOfShownPoint(int pointCount) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(GEOFENCE_COUNT_OF_SHOWN_POINTS, pointCount);
        editor.apply();
    }

    public int getGeofenceCountOfShownPoint() {
        // Defaults to 15 when no count has been stored.
        return getSettingsPreferences().getInt(GEOFENCE_COUNT_OF_SHOWN_POINTS, 15);
    }

    public void setHoroscope(String name) {
        SharedPreferences preferences = getSettingsPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(HOROSCOPE, name);
        editor.apply();
    }

    public String getHoroscope() {
        // Returns an empty string when no sign has been stored.
        return getSettingsPreferences().getString(HOROSCOPE, "");
    }
}
