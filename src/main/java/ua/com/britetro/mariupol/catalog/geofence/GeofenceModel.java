/*
 * Persisted record of a company location that can be turned into a Google Play services geofence.
 * Fields marked with @Column are mapped to the Cis_Geofence_table table through the sorm
 * annotations, with mID as the row id; isCommented and isRatable carry no @Column. toGeofence
 * converts the stored coordinates into a dwell-only circular fence, and getLocation into an
 * android.location.Location.
 */
package ua.com.britetro.mariupol.catalog.geofence;

import android.location.Location;
import android.provider.BaseColumns;

import com.google.android.gms.location.Geofence;

import eu.livotov.labs.android.sorm.annotations.Column;
import eu.livotov.labs.android.sorm.annotations.Entity;
import eu.livotov.labs.android.sorm.annotations.Id;

import java.io.Serializable;

@Entity(table = "Cis_Geofence_table")
public class GeofenceModel implements Serializable {
    @Column(name = "company_id")
    private int mCompanyID;

    @Column(name = BaseColumns._ID)
    @Id
    private long mID; //id in db

    @Column(name = "company_name")
    private String mCompanyName;

    @Column(name = "latitude")
    private double mLatitude;

    @Column(name = "longtitude")
    private double mLongtitude;

    @Column(name = "is_shown")
    private boolean isShown;

    protected boolean isCommented;

    private boolean isRatable;

    /**
     * No-argument constructor that marks the ids and coordinates with -1 until real values are
     * loaded.
     */
    public GeofenceModel() {
        mCompanyID = -1;
        mID = -1;
        mCompanyName = "";
        mLatitude = -1;
        mLongtitude = -1;
    }

    /**
     * mID is not set here and stays 0 until something assigns it, so toGeofence would use "0" as
     * the request id.
     */
    public GeofenceModel(int companyID, String companyName, double lat, double lng) {
        mCompanyID = companyID;
        mCompanyName = companyName;
        mLatitude = lat;
        mLongtitude = lng;
        isShown = false;
    }

    /**
     * Unlike the four-argument constructor, this one does not set isShown explicitly; it keeps the
     * field default of false.
     */
    public GeofenceModel(int companyID, String companyName, double lat, double lng, boolean isRatable, boolean isCommented) {
        mCompanyID = companyID;
        mCompanyName = companyName;
        mLatitude = lat;
        mLongtitude = lng;
        this.isRatable = isRatable;
        this.isCommented = isCommented;
    }

    public int getCompanyID() {
        return mCompanyID;
    }

    public int getID() {
        // Narrows the long row id to int; ids above Integer.MAX_VALUE would wrap.
        return (int) mID;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongtitude() {
        return mLongtitude;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean isShown) {
        this.isShown = isShown;
    }

    public Geofence toGeofence() {
        // Worked values: the fence is a 50 m circle around the stored point, it never expires, and
        // it fires only a dwell transition after the device stays inside for 300000 ms, which is 5
        // minutes; the request id is the row id as text.
        return new Geofence.Builder().setRequestId(String.valueOf(mID)).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL
        ).setCircularRegion(mLatitude, mLongtitude, GeofenceConfig.FENCE_RADIUS
        ).setExpirationDuration(Geofence.NEVER_EXPIRE
        ).setLoiteringDelay(GeofenceConfig.DELAY_BEFORE_MESSAGE
        ).build();
    }

    @Override
    public String toString() {
        return mCompanyName + " -> Company ID: " + mCompanyID + "; ID: " + mID + "; is Shown: " + isShown + "; lat: " + mLatitude + "; lng: " + mLongtitude;
    }

    public boolean isCommented() {
        return isCommented;
    }

    public boolean isRatable() {
        return isRatable;
    }

    public void setRatable(boolean ratable) {
        isRatable = ratable;
    }

    public Location getLocation() {
        // Only latitude and longitude are copied into the returned Location; its other fields keep
        // their defaults.
        Location location = new Location("");
        location.setLatitude(mLatitude);
        location.setLongitude(mLongtitude);
        return location;
    }
}
