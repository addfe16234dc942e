/*
 * Holds the last applied map filter for the whole process, created on first getInstance call. The
 * filter screen sets the form, and the check methods then test places against it. setRequestForm
 * must run before any check method, since they read mRequestForm and the coordinates copied from
 * it.
 */
package ua.com.britetro.mariupol.catalog.utils;

import com.google.android.gms.maps.model.LatLng;

import eu.livotov.labs.android.robotools.location.RTLocation;

import ua.com.britetro.mariupol.catalog.api.GetMapFilterRequestForm;

public class MapRequestFilter {

    private static MapRequestFilter sInstance;
    private GetMapFilterRequestForm mRequestForm;
    private LatLng mCurrentCoord;

    public static final String DEFAULT_SEQRCH_QUERY = "";
    public static final int DEFAULT_REMOTNESS = 5;
    public static final int DEFAULT_WORK_TIME_FROM = 9;
    public static final int DEFAULT_WORK_TIME_UP_TO = 18;
    /**
     * Day indices 0 to 6; the first five are on by default.
     */
    public static final boolean[] DEFAULT_WORK_DAYS = new boolean[]{true, true, true, true, true, false, false};
    public static final boolean DEFAULT_ONLY_WITH_PHONE = true;
    public static final boolean DEFAULT_ONLY_WITH_PHOTO = false;
    public static final boolean DEFAULT_CHECK_WORK_TIME = false;


    public static MapRequestFilter getInstance() {
        if (sInstance == null) {
            sInstance = new MapRequestFilter();
        }
        return sInstance;
    }

    private MapRequestFilter() {
    }

    public void setRequestForm(GetMapFilterRequestForm requestForm) {
        mRequestForm = requestForm;
        mCurrentCoord = mRequestForm.getCoordinates();
    }

    public boolean needCheckWorkSchedule() {
        return mRequestForm.needCheckWorkTime();
    }

    /**
     * True if at least one day is open for the place, chosen in the filter, and has hours covering
     * the whole requested span. With a request of 9 to 18, a day open 8 to 20 passes, while one
     * open 10 to 20 fails. Each array needs at least seven entries.
     */
    public boolean checkWorkTime(int[] workTimeFrom, int[] workTimeUpTo, boolean[] workDays) {
        for (int i = 0; i < 7; i++) {
            if (workDays[i] && mRequestForm.getWorkDays()[i]
                    && workTimeFrom[i] <= mRequestForm.getWorkTimeFrom()
                    && workTimeUpTo[i] >= mRequestForm.getWorkTimeUpTo()) {
                return true;
            }
        }
        return false;
    }

    public boolean checkDistance(double latitude, double longitude) {
        // Passes when the place is no farther from the stored coordinates than the form's
        // distance, in the units findDistance returns.
        return Double.valueOf(mRequestForm.getDistance())
                >= RTLocation.findDistance(latitude, longitude, mCurrentCoord.latitude, mCurrentCoord.longitude);
    }
}
