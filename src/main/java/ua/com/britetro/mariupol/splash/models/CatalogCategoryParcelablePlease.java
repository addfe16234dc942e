/*
 * Parcels a CatalogCategory as four scalar fields in fixed order, then a one-byte null marker,
 * then the subcategory list only when the marker is 1. The read side mirrors this exactly.
 */
package ua.com.britetro.mariupol.splash.models;

import android.os.Parcel;

import java.util.ArrayList;

public class CatalogCategoryParcelablePlease {

  public static void writeToParcel(CatalogCategory instance, Parcel dest, int flags) {
    dest.writeLong(instance._id);
    dest.writeString(instance.categoryId);
    dest.writeString(instance.categoryName);
    dest.writeString(instance.icon);
    // Marker 1 means a list follows, and 0 means null with nothing more written for this field.
    dest.writeByte((byte) (instance.subCategories != null ? 1 : 0));
    if (instance.subCategories != null) dest.writeList(instance.subCategories);
  }

  public static void readFromParcel(CatalogCategory dest, Parcel in) {
    dest._id = in.readLong();
    dest.categoryId = in.readString();
    dest.categoryName = in.readString();
    dest.icon = in.readString();
    // Any byte other than 1 counts as null. An empty list still comes back empty (marker 1, zero
    // items), while null stays null.
    boolean isNull_subCategories = in.readByte() != 1;
    if (!isNull_subCategories) {
      ArrayList<ua.com.britetro.mariupol.splash.models.CatalogSubCategory> new_subCategories = new ArrayList<ua.com.britetro.mariupol.splash.models.CatalogSubCategory>();
      // CatalogSubCategory's class loader lets the Parcel load the element class when it rebuilds
      // each item.
      in.readList(new_subCategories, ua.com.britetro.mariupol.splash.models.CatalogSubCategory.class.getClassLoader());
      dest.subCategories = new_subCategories;
    } else {
      dest.subCategories = null;
    }
  }
}
