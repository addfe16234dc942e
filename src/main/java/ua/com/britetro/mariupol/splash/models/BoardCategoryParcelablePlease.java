/*
 * Writes BoardCategory fields to a Parcel and reads them back in one fixed order (_id, categoryId,
 * categoryName), so the two methods must always change together.
 */
package ua.com.britetro.mariupol.splash.models;

import android.os.Parcel;

public class BoardCategoryParcelablePlease {

  public static void writeToParcel(BoardCategory instance, Parcel dest, int flags) {
    dest.writeLong(instance._id);
    dest.writeString(instance.categoryId);
    dest.writeString(instance.categoryName);
  }

  public static void readFromParcel(BoardCategory dest, Parcel in) {
    dest._id = in.readLong();
    dest.categoryId = in.readString();
    dest.categoryName = in.readString();
  }
}
