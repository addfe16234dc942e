/*
 * Copies CatalogSubCategory fields to and from a Parcel in the order _id, categoryId,
 * categoryName, parentId. Reading in any other order would put values into the wrong fields.
 */
package ua.com.britetro.mariupol.splash.models;

import android.os.Parcel;

public class CatalogSubCategoryParcelablePlease {

  public static void writeToParcel(CatalogSubCategory instance, Parcel dest, int flags) {
    dest.writeLong(instance._id);
    dest.writeString(instance.categoryId);
    dest.writeString(instance.categoryName);
    dest.writeString(instance.parentId);
  }

  public static void readFromParcel(CatalogSubCategory dest, Parcel in) {
    dest._id = in.readLong();
    dest.categoryId = in.readString();
    dest.categoryName = in.readString();
    dest.parentId = in.readString();
  }
}
