/*
 * Parcels a cinema SessionInfo as three strings (time, passed and type) and reads them back in the
 * same positional order; passed travels as text, not as a boolean.
 */
package ua.com.britetro.mariupol.events.model;

import android.os.Parcel;

public class SessionInfoParcelablePlease {
  public static void writeToParcel(CinemaSessionModel.SessionInfo model, Parcel dest, int flags) {
    dest.writeString(model.time);
    dest.writeString(model.passed);
    dest.writeString(model.type);
  }

  public static void readFromParcel(CinemaSessionModel.SessionInfo model, Parcel in) {
    model.time = in.readString();
    model.passed = in.readString();
    model.type = in.readString();
  }
}
