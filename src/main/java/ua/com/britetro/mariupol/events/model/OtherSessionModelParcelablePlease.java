/*
 * Copies the seven string fields of an OtherSessionModel to a Parcel and back in one fixed order,
 * from placeId through price. The read order has to mirror the write order exactly because values
 * are taken by position; the flags argument is accepted but not used.
 */
package ua.com.britetro.mariupol.events.model;

import android.os.Parcel;

public class OtherSessionModelParcelablePlease {
  public static void writeToParcel(OtherSessionModel model, Parcel dest, int flags) {
    dest.writeString(model.placeId);
    dest.writeString(model.placeIcon);
    dest.writeString(model.placeName);
    dest.writeString(model.placeUrl);
    dest.writeString(model.commented);
    dest.writeString(model.date);
    dest.writeString(model.price);
  }

  public static void readFromParcel(OtherSessionModel model, Parcel in) {
    model.placeId = in.readString();
    model.placeIcon = in.readString();
    model.placeName = in.readString();
    model.placeUrl = in.readString();
    model.commented = in.readString();
    model.date = in.readString();
    model.price = in.readString();
  }
}
