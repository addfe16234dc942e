/*
 * Writes and reads the CatalogPackageType fields in the order id, title, icon. Reads are
 * positional, so both methods must keep that same order.
 */
package ua.com.britetro.mariupol.catalog.model;

import android.os.Parcel;

// CHECKSTYLE:OFF
public class CatalogPackageTypeParcelablePlease {
  public static void writeToParcel(CatalogPackageType target, Parcel dest, int flags) {
    dest.writeString(target.id);
    dest.writeString(target.title);
    dest.writeString(target.icon);
  }

  public static void readFromParcel(CatalogPackageType target, Parcel in) {
    target.id = in.readString();
    target.title = in.readString();
    target.icon = in.readString();
  }
}
