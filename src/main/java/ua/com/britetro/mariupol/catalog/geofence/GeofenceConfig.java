package ua.com.britetro.mariupol.catalog.geofence;

@SuppressWarnings("WeakerAccess")
public class GeofenceConfig {
    public final static int FENCE_RADIUS = 50; //radius of fences for organizations in meters
    /**
     * 300000 ms = 5 minutes spent inside a fence before it triggers. Used as the loitering delay.
     */
    public final static int DELAY_BEFORE_MESSAGE = 300000; // delay before showing notification after entering to company zone
    /**
     * 1000*60*60*24 = 86,400,000 ms (one day), which fits in an int.
     */
    public final static int MINIMAL_UPDATE_TIME = 1000 * 60 * 60 * 24 * 1; // Minimal sync time
    public final static int POINTS_LIMIT = 100; // limit for geofence points
    public final static int MESSAGES_LIMIT_PER_DAY = 15; // limit for notifications per day
}
