/*
 * Application subclass that runs startup in a fixed order: it initialises the injector, stores the
 * application Context in a static field for code without a Context, removes a legacy database,
 * creates the push controller, initialises the VK SDK and schedules the repeating news update
 * alarm on first run, then sets up logging. updateAutoUpdateSettings, called from BootReceiver,
 * cancels and reschedules that alarm. The static getContext and the PendingIntent helper depend on
 * onCreate having run.
 */
package ua.com.britetro.mariupol;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.google.android.gms.analytics.Tracker;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.vk.sdk.VKSdk;

import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.data.CISPrefs;
import ua.com.britetro.mariupol.data.di.DataControllerModule;
import ua.com.britetro.mariupol.data.di.EntityManagerModule;
import ua.com.britetro.mariupol.gcm.CisGcmController;
import ua.com.britetro.mariupol.news.NewsUpdateService;
import ua.com.britetro.mariupol.news.utils.NewsViewsProvider;
import ua.com.britetro.mariupol.utils.AppUtils;
import ua.com.britetro.mariupol.utils.GAManager;
import ua.com.britetro.mariupol.utils.Logger;

public class App extends MultiDexApplication {

    /**
     * Set in onCreate and null before that, so static helpers such as getTracker and
     * createAutoUpdatePendingIntent must not run earlier.
     */
    private static Context context;

    private CisGcmController mCisGcmController;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        inject();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Must precede initDefaultSettings, which builds a PendingIntent through the static
        // getContext.
        context = getApplicationContext();

        deleteOldDataBaseIfNeed();

        mCisGcmController = new CisGcmController(this);

        VKSdk.initialize(this);

        initDefaultSettings();

        if (Config.DEBUG) {

            // Captured so the wrapper can pass the exception on after logging, keeping the prior
            // crash handling.
            final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    Logger.e("Main thread Exception " + e);
                    previousHandler.uncaughtException(thread, e);
                }
            });
        }

        final PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                .tag("CISLog")
                .build();

        com.orhanobut.logger.Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return false;
            }
        });

        Logger.setOutputDir(getFilesDir());
        Logger.setLogFileName("cis_log.txt");
        Logger.setTurnOn(false);
        // Writing to file is enabled only when the write-log setting is on and
        // WRITE_EXTERNAL_STORAGE is granted; if either check fails the result is false.
        Logger.setWriteToFile(!getSettings().isWriteLog()
                || !AppUtils.isPermissionGranted(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ? false : true);

    }

    public CISPrefs getSettings(){
        return CISPrefs.getInstance(this);
    }

    public AuthManager getAuthManager() {
        return AuthManager.getInstance(this);
    }

    private void deleteOldDataBaseIfNeed() {
        // Removes a database named DataBase and its -journal file when present; if it is absent
        // nothing is done.
        if (isDatabaseExist("DataBase")) {
            deleteDatabase("DataBase");
            deleteDatabase("DataBase-journal");
        }
    }

    private boolean isDatabaseExist(final String pDatabaseName) {
        return getApplicationContext().getDatabasePath(pDatabaseName).exists();
    }

    /**
     * Cancel comes first so that disabling auto update leaves no alarm; initAutoUpdateSettings
     * then reschedules only if the setting is still enabled.
     */
    public void updateAutoUpdateSettings(){
        cancelAutoUpdateManager();
        initAutoUpdateSettings();
    }

    private void initDefaultSettings(){
        // isDefault guards one-time setup: the alarm is scheduled and setDefault recorded only
        // while the flag reads false.
        if(!getSettings().isDefault()){
            initAutoUpdateSettings();

            getSettings().setDefault();
        }
    }

    private void initAutoUpdateSettings(){
        if(getSettings().isUpdateAuto()){
            // Period is in milliseconds since it is added to currentTimeMillis; with 3,600,000 the
            // first run is one hour from now and then hourly.
            long period = getSettings().getUpdateAutoPeriod();

            final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + period,
                        period,
                        createAutoUpdatePendingIntent());
            }
        }
    }

    private void cancelAutoUpdateManager(){
        final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(createAutoUpdatePendingIntent());
        }
    }

    private static PendingIntent createAutoUpdatePendingIntent() {
        final Intent intent = new Intent(getContext(), NewsUpdateService.class);
        // Same service and request code 0 each time, so the cancel in cancelAutoUpdateManager
        // targets the alarm set here; FLAG_CANCEL_CURRENT replaces any earlier PendingIntent.
        return PendingIntent.getService(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static Tracker getTracker() {
        return GAManager.getDefaultTracker(getContext());
    }

    private void inject() {
        Injector.init(new NewsViewsProvider(), new DataControllerModule(), new EntityManagerModule(), new AppModule(this));
    }

    public CisGcmController getCisGcmController() {
        return mCisGcmController;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
