/*
 * Writes EventsCategory fields to a Parcel and reads them back in the order _id, categoryId,
 * categoryName. Both methods must keep the same order.
 */
package ua.com.britetro.mariupol.splash.models;

import android.os.Parcel;

public class EventsCategoryParcelablePlease {

  public static void writeToParcel(EventsCategory instance, Parcel dest, int flags) {
    dest.writeLong(instance._id);
    dest.writeString(instance.categoryId);
    dest.writeString(instance.categoryName);
  }

  public static void readFromParcel(EventsCategory dest, Parcel in) {
    dest._id = in.readLong();
    dest.categoryId = in.readString();
    dest.categoryName = in.readString();
  }
}
