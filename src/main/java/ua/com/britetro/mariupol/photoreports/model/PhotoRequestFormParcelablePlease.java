package ua.com.britetro.mariupol.photoreports.model;

import android.os.Parcel;

public class PhotoRequestFormParcelablePlease {
  /**
   * The write order palma, placeName, placeId, page must mirror readFromParcel. Changing one side alone
   * corrupts restored forms.
   */
  public static void writeToParcel(PhotoRequestForm target, Parcel dest, int flags) {
    dest.writeString( target.palma );
    dest.writeString( target.placeName );
    dest.writeString( target.placeId );
    dest.writeString( target.page );
  }

  public static void readFromParcel(PhotoRequestForm target, Parcel source) {
    target.palma = source.readString();
    target.placeName = source.readString();
    target.placeId = source.readString();
    target.page = source.readString();
  }
}
