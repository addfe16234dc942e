/*
 * Static helpers that move every PhotoreportModel field through a Parcel.
 */
package ua.com.britetro.mariupol.photoreports.model;

import android.os.Parcel;

import java.util.ArrayList;

public class PhotoreportModelParcelablePlease {
  /**
   * The write order title, id, icon, placeName, placeId, date, mediumPhotos, url, catalogItemUrl
   * must match readFromParcel exactly; id goes as an int and the photo list as a Serializable.
   */
  public static void writeToParcel(PhotoreportModel target, Parcel dest, int flags) {
    dest.writeString( target.title );
    dest.writeInt( target.id );
    dest.writeString( target.icon );
    dest.writeString( target.placeName );
    dest.writeString( target.placeId );
    dest.writeString( target.date );
    dest.writeSerializable( target.mediumPhotos );
    dest.writeString( target.url );
    dest.writeString( target.catalogItemUrl );
  }

  @SuppressWarnings("unchecked")
  public static void readFromParcel(PhotoreportModel target, Parcel source) {
    target.title = source.readString();
    target.id = source.readInt();
    target.icon = source.readString();
    target.placeName = source.readString();
    target.placeId = source.readString();
    target.date = source.readString();
    // The cast is unchecked because readSerializable returns a plain Serializable; it holds
    // because writeToParcel stored an ArrayList<String> at this position.
    target.mediumPhotos = (ArrayList<String>)source.readSerializable();
    target.url = source.readString();
    target.catalogItemUrl = source.readString();
  }
}
