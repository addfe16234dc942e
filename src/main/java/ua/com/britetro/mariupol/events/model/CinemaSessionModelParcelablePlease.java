/*
 * Packs a CinemaSessionModel into a Parcel and restores it: five venue strings in fixed order,
 * then the showing list guarded by a presence flag, so null and empty lists come back distinct.
 */
package ua.com.britetro.mariupol.events.model;

import android.os.Parcel;

import java.util.ArrayList;

public class CinemaSessionModelParcelablePlease {

    public static void writeToParcel(CinemaSessionModel target, Parcel dest, int flags) {
        dest.writeString(target.placeName);
        dest.writeString(target.placeId);
        dest.writeString(target.placeUrl);
        dest.writeString(target.placeIsCommented);
        dest.writeString(target.tickets);
        // A byte of 1 marks a list, 0 marks null; without it the reader could not tell a null list
        // from an empty one.
        dest.writeByte((byte) (target.sessionInfoList != null ? 1 : 0));
        if (target.sessionInfoList != null) {
            // writeList stores each SessionInfo as a Parcelable, together with its class name.
            dest.writeList(target.sessionInfoList);
        }
    }

    public static void readFromParcel(CinemaSessionModel target, Parcel in) {
        target.placeName = in.readString();
        target.placeId = in.readString();
        target.placeUrl = in.readString();
        target.placeIsCommented = in.readString();
        target.tickets = in.readString();
        // Reads the presence byte at the same position where writeToParcel put it, after the five
        // strings.
        boolean isNotNullSessionInfoList = in.readByte() == 1;
        if (isNotNullSessionInfoList) {
            ArrayList<CinemaSessionModel.SessionInfo> sessionInfoList = new ArrayList<>();
            // The SessionInfo class loader lets Parcel find the SessionInfo CREATOR when it
            // rebuilds each element.
            in.readList(sessionInfoList, CinemaSessionModel.SessionInfo.class.getClassLoader());
            target.sessionInfoList = sessionInfoList;
        } else {
            target.sessionInfoList = null;
        }
    }
}
