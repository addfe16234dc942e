/*
 * Flattens an OtherEventModel into an Android Parcel and restores it. The string fields, the
 * comment count, an optional sessions list and then the sessions map are written in one fixed
 * sequence. readFromParcel must consume values in exactly the order writeToParcel produced them,
 * because a Parcel carries no field names; adding, removing or reordering a field on one side only
 * shifts every later read.
 */
package ua.com.britetro.mariupol.events.model;

import android.os.Parcel;

import java.util.ArrayList;

public class OtherEventModelParcelablePlease {
  public static void writeToParcel(OtherEventModel model, Parcel dest, int flags) {
    dest.writeString(model.id);
    dest.writeString(model.name);
    dest.writeString(model.icon);
    dest.writeString(model.resume);
    dest.writeString(model.type);
    dest.writeString(model.videoId);
    dest.writeString(model.place);
    dest.writeString(model.url);
    dest.writeString(model.startDate);
    dest.writeInt(model.commentCount);
    dest.writeString(model.ticketsUrl);
    dest.writeString(model.description);
    dest.writeString(model.iconForBlur);
    // A presence byte precedes the list, so a null sessions field comes back as null rather than
    // as an empty list.
    dest.writeByte((byte) (model.sessions != null ? 1 : 0));
    if (model.sessions != null) {
      dest.writeList(model.sessions);
    }
    // The map is written last, through write on a freshly created OtherEventModel; its read
    // counterpart in readFromParcel has to stay the final read.
    new OtherEventModel().write(model.sessionsMap, dest, flags);
  }

  public static void readFromParcel(OtherEventModel model, Parcel in) {
    model.id = in.readString();
    model.name = in.readString();
    model.icon = in.readString();
    model.resume = in.readString();
    model.type = in.readString();
    model.videoId = in.readString();
    model.place = in.readString();
    model.url = in.readString();
    model.startDate = in.readString();
    model.commentCount = in.readInt();
    model.ticketsUrl = in.readString();
    model.description = in.readString();
    model.iconForBlur = in.readString();
    // Only a byte equal to 1 restores a list; any other value leaves sessions null.
    boolean sessions_is_not_null = in.readByte() == 1;
    if (sessions_is_not_null) {
      ArrayList<OtherSessionModel> sessionsTmp = new ArrayList<>();
      // Elements are unparceled with OtherSessionModel's class loader, matching the writeList call
      // on the writing side.
      in.readList(sessionsTmp, OtherSessionModel.class.getClassLoader());
      model.sessions = sessionsTmp;
    } else {
      model.sessions = null;
    }
    model.sessionsMap = new OtherEventModel().read(in);
  }
}
