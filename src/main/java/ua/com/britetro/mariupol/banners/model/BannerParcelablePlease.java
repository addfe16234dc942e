/*
 * Copies all six Banner fields to and from a Parcel, with longs first and then the strings. The
 * read order must match the write order exactly, or values shift into the wrong fields.
 */
package ua.com.britetro.mariupol.banners.model;

import android.os.Parcel;

public class BannerParcelablePlease {

    public static void writeToParcel(Banner object, Parcel dest, int flags) {
        dest.writeLong(object._id);
        dest.writeLong(object.id);
        dest.writeString(object.bannerImageUrl);
        dest.writeString(object.webUrl);
        dest.writeString(object.phone);
        dest.writeString(object.placeInApp);
    }

    /**
     * Assigns straight into the protected fields, so it needs the same package as Banner.
     */
    public static void readFromParcel(Banner object, Parcel in) {
        object._id = in.readLong();
        object.id = in.readLong();
        object.bannerImageUrl = in.readString();
        object.webUrl = in.readString();
        object.phone = in.readString();
        object.placeInApp = in.readString();
    }

}
