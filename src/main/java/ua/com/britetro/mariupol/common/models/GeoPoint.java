/*
 * Models a map marker that carries its coordinates as strings, a name, an address, an optional
 * Parcelable payload and optional display options, and can be passed between Android components as
 * a Parcelable. Instances come from from(), which also derives an action string when the point is
 * clickable and has a payload. addUIOptions() then attaches display options in a chained call. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them. GEO_POINTS
 * and GEO_POINT are plain string keys that this class never uses itself.
 */
package ua.com.britetro.mariupol.common.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ua.com.britetro.mariupol.App;

public class GeoPoint<T extends Parcelable> implements Parcelable {

    public static final String GEO_POINTS = "geo_points";

    public static final String GEO_POINT = "geo_point";

    /**
     * Coordinates are stored as text and are parsed only by getLat and getLng.
     */
    @NonNull
    private String lat;

    @NonNull
    private String lng;

    @NonNull
    private String name;

    @NonNull
    private String address;

    @Nullable
    private T object;

    @Nullable
    private String action;

    private boolean clickable = false;

    @Nullable
    private GeoPointUIBindingOptions uiBindingOptions;

    /**
     * Takes lng before lat and passes them to the private constructor in that same order. The raw
     * GeoPoint return type drops T for callers.
     */
    public static <T extends Parcelable> GeoPoint from(String lng, String lat, String name, String address,
                                                       T obj, boolean clickable) {
        return new GeoPoint<>(lng, lat, name, address, obj, clickable);
    }

    /**
     * Changes this instance and returns it, so it can be chained right after from().
     */
    public GeoPoint addUIOptions(GeoPointUIBindingOptions uiBindingOptions) {
        this.uiBindingOptions = uiBindingOptions;
        return this;
    }

    protected GeoPoint(Parcel in) {
        lat = in.readString();
        lng = in.readString();
        name = in.readString();
        address = in.readString();
        // The payload's class is read first so that its class loader can rebuild the payload in
        // the next call.
        Class<T> objClass = (Class<T>) in.readSerializable();
        if (objClass != null) {
            object = in.readParcelable(objClass.getClassLoader());
        }
        action = in.readString();
        // clickable is carried as a single byte, 1 for true and 0 for false.
        clickable = in.readByte() != 0;
        uiBindingOptions = in.readParcelable(GeoPointUIBindingOptions.class.getClassLoader());
    }

    private GeoPoint(@NonNull String lng, @NonNull String lat,
                     @NonNull String name, @NonNull String address,
                     @Nullable T object, boolean clickable) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.address = address;
        this.object = object;
        this.clickable = clickable;
        // Example: a clickable point whose payload is of class Shop gets the action "<package
        // name>.action.ACTION_VIEW_SHOP". A point that is not clickable, or has no payload, keeps
        // action null.
        if (clickable && object != null) {
            this.action = String.format("%s.%s%s",
                    App.getContext().getPackageName(),
                    "action.ACTION_VIEW_",
                    object.getClass().getSimpleName().toUpperCase());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(name);
        dest.writeString(address);
        // The class must come before the payload because the parcel constructor uses it to pick a
        // class loader.
        if (object != null)
            dest.writeSerializable(object.getClass());
        dest.writeParcelable(object, flags);
        dest.writeString(action);
        dest.writeByte((byte) (clickable ? 1 : 0));
        dest.writeParcelable(uiBindingOptions, flags);
    }

    public static final Creator<GeoPoint> CREATOR = new Creator<GeoPoint>() {
        @Override
        public GeoPoint createFromParcel(Parcel in) {
            return new GeoPoint(in);
        }

        @Override
        public GeoPoint[] newArray(int size) {
            return new GeoPoint[size];
        }
    };

    @NonNull
    public Double getLat() {
        // Parses the text on every call, so "47.1" gives 47.1. Double.valueOf throws
        // NumberFormatException if lat is not numeric.
        return Double.valueOf(lat);
    }

    @NonNull
    public Double getLng() {
        return Double.valueOf(lng);
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getAddress() {
        return address;
    }

    @Nullable
    public T getObject() {
        return object;
    }

    public boolean isClickable() {
        return clickable;
    }

    @Nullable
    public String getAction() {
        return action;
    }

    @Nullable
    public GeoPointUIBindingOptions getUiBindingOptions() {
        return uiBindingOptions;
    }
}
