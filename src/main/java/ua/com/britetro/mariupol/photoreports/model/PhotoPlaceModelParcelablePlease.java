/*
 * Static helpers that copy a PhotoPlaceModel's four string fields into and out of a Parcel, with
 * albumsCount kept as text rather than a number.
 */
package ua.com.britetro.mariupol.photoreports.model;

import android.os.Parcel;

public class PhotoPlaceModelParcelablePlease {
  public static void writeToParcel(PhotoPlaceModel target, Parcel dest, int flags) {
    dest.writeString( target.id );
    dest.writeString( target.name );
    dest.writeString( target.albumsCount );
    dest.writeString( target.icon );
  }

  /**
   * Reads id, name, albumsCount and icon in the exact order writeToParcel wrote them; reordering
   * either method alone shifts every value into the wrong field.
   */
  public static void readFromParcel(PhotoPlaceModel target, Parcel source) {
    target.id = source.readString();
    target.name = source.readString();
    target.albumsCount = source.readString();
    target.icon = source.readString();
  }
}
