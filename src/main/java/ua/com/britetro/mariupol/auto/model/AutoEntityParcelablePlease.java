/*
 * Writes and reads every AutoEntity field to and from a Parcel in one fixed order. The two methods
 * must list the fields identically, because a Parcel is read back by position and not by name; a
 * field added, removed or moved in only one method shifts every value after it. The fields are
 * protected, so direct access relies on this class sharing AutoEntity's package.
 */
package ua.com.britetro.mariupol.auto.model;

import android.os.Parcel;

public class AutoEntityParcelablePlease {

    public static void writeToParcel(ua.com.britetro.mariupol.auto.model.AutoEntity target, Parcel dest, int flags) {
        dest.writeString(target.previewImage);
        dest.writeString(target.title);
        dest.writeString(target.description);
        dest.writeString(target.price);
        dest.writeString(target.date);
        dest.writeString(target.orderNumber);
        dest.writeString(target.year);
        // The photo list is written as a Serializable ArrayList, not as a string list, so it must
        // be read back with readSerializable.
        dest.writeSerializable(target.mediumPhotos);
        dest.writeString(target.color);
        dest.writeString(target.doors);
        dest.writeString(target.engineCapacity);
        dest.writeString(target.contactName);
        dest.writeString(target.contactPhone);
        dest.writeString(target.contactEmail);
        dest.writeString(target.driveType);
        dest.writeString(target.mileage);
        dest.writeString(target.transmission);
        dest.writeString(target.bodyType);
        dest.writeString(target.fuel);
        dest.writeString(target.options);
        dest.writeString(target.mark);
        dest.writeString(target.model);
        dest.writeString(target.url);
    }

    public static void readFromParcel(ua.com.britetro.mariupol.auto.model.AutoEntity target, Parcel in) {
        target.previewImage = in.readString();
        target.title = in.readString();
        target.description = in.readString();
        target.price = in.readString();
        target.date = in.readString();
        target.orderNumber = in.readString();
        target.year = in.readString();
        // The unchecked cast only holds because exactly this slot was written from an ArrayList of
        // String.
        target.mediumPhotos = (java.util.ArrayList<java.lang.String>) in.readSerializable();
        target.color = in.readString();
        target.doors = in.readString();
        target.engineCapacity = in.readString();
        target.contactName = in.readString();
        target.contactPhone = in.readString();
        target.contactEmail = in.readString();
        target.driveType = in.readString();
        target.mileage = in.readString();
        target.transmission = in.readString();
        target.bodyType = in.readString();
        target.fuel = in.readString();
        target.options = in.readString();
        target.mark = in.readString();
        target.model = in.readString();
        target.url = in.readString();
    }
}
