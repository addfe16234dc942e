/*
 * Writes and reads the CatalogAddress fields in the fixed order companyName, name, longitude,
 * latitude. Both methods must keep that order, because Parcel values are read back by position.
 */
package ua.com.britetro.mariupol.catalog.model;

import android.os.Parcel;

// CHECKSTYLE:OFF
public class CatalogAddressParcelablePlease {
  public static void writeToParcel(CatalogAddress target, Parcel dest, int flags) {
    dest.writeString(target.companyName);
    dest.writeString(target.name);
    dest.writeString(target.longitude);
    dest.writeString(target.latitude);
  }

  public static void readFromParcel(CatalogAddress target, Parcel in) {
    target.companyName = in.readString();
    target.name = in.readString();
    target.longitude = in.readString();
    target.latitude = in.readString();
  }
}
