package ua.com.britetro.mariupol.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import ua.com.britetro.mariupol.R;

/**
 * Holds the app's one analytics tracker, made on first use for the tracking id in
 * R.string.ga_tracking_id.
 */
public final class GAManager {

    private static Tracker sTracker;

    private GAManager() {
    }

    public static synchronized Tracker getDefaultTracker(Context context) {
        if (sTracker == null) {
            Context appContext = context.getApplicationContext();
            sTracker = GoogleAnalytics.getInstance(appContext)
                    .newTracker(appContext.getString(R.string.ga_tracking_id));
        }
        return sTracker;
    }
}
