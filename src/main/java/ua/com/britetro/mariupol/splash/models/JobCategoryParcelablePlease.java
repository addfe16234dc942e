/*
 * Writes JobCategory fields to a Parcel and reads them back in the order _id, categoryId,
 * categoryName. The two methods must change together.
 */
package ua.com.britetro.mariupol.splash.models;

import android.os.Parcel;

public class JobCategoryParcelablePlease {

  public static void writeToParcel(JobCategory instance, Parcel dest, int flags) {
    dest.writeLong(instance._id);
    dest.writeString(instance.categoryId);
    dest.writeString(instance.categoryName);
  }

  public static void readFromParcel(JobCategory dest, Parcel in) {
    dest._id = in.readLong();
    dest.categoryId = in.readString();
    dest.categoryName = in.readString();
  }
}
