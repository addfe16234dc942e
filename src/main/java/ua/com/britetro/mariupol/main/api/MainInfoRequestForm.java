/*
 * Holds the location filter for the main-screen request as strings: latitude, longitude and a
 * distance that defaults to "10". The RequestParameter annotations map these fields to the keys
 * "lat", "lng" and "distance". The form can be built from an android Location or sent through a
 * Parcel. The Parcel constructor reads the three fields in exactly the order writeToParcel writes
 * them, so the two methods must change together.
 */
package ua.com.britetro.mariupol.main.api;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;

public class MainInfoRequestForm extends BaseRequestForm {

    @RequestParameter(name = "lat")
    private String latitude;

    @RequestParameter(name = "lng")
    private String longitude;

    @RequestParameter(name = "distance")
    private String distance = "10";

    /**
     * The coordinates are stored as decimal strings via Double.toString. For example, latitude
     * 47.1 becomes "47.1". Distance keeps its default.
     */
    public static MainInfoRequestForm buildForLocation(Location location) {
        MainInfoRequestForm mainInfoRequestForm = new MainInfoRequestForm();
        mainInfoRequestForm.latitude = Double.toString(location.getLatitude());
        mainInfoRequestForm.longitude = Double.toString(location.getLongitude());
        return mainInfoRequestForm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order (latitude, longitude, distance) is the read order the Parcel
        // constructor relies on.
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.distance);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MainInfoRequestForm> CREATOR = new Parcelable.Creator<MainInfoRequestForm>() {
        public MainInfoRequestForm createFromParcel(Parcel source) {
            return new MainInfoRequestForm(source);
        }

        public MainInfoRequestForm[] newArray(int size) {
            return new MainInfoRequestForm[size];
        }
    };

    /**
     * The Parcel constructor overwrites the default distance with the parcelled value, which may
     * be null if null was written.
     */
    protected MainInfoRequestForm(Parcel in) {
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.distance = in.readString();
    }

    /**
     * Latitude and longitude stay null here, and distance keeps "10".
     */
    public MainInfoRequestForm() {
    }
}
