/*
 * Packs the eleven shared event fields into a Parcel and restores them in the same order.
 * CinemaEventModelParcelablePlease repeats this exact sequence as its prefix.
 */
package ua.com.britetro.mariupol.events.model;

import android.os.Parcel;

public class EventSimpleModelParcelablePlease {

    public static void writeToParcel(EventSimpleModel target, Parcel dest, int flags) {
        dest.writeString(target.id);
        dest.writeString(target.name);
        dest.writeString(target.icon);
        dest.writeString(target.resume);
        dest.writeString(target.type);
        dest.writeString(target.videoId);
        dest.writeString(target.place);
        dest.writeString(target.url);
        dest.writeString(target.startDate);
        // commentCount is written as an int in the middle of the strings, so the reader must read
        // an int at this exact position.
        dest.writeInt(target.commentCount);
        dest.writeString(target.ticketsUrl);
    }

    /**
     * Reading in a different order from the writer would silently assign values to the wrong
     * fields.
     */
    public static void readFromParcel(EventSimpleModel target, Parcel in) {
        target.id = in.readString();
        target.name = in.readString();
        target.icon = in.readString();
        target.resume = in.readString();
        target.type = in.readString();
        target.videoId = in.readString();
        target.place = in.readString();
        target.url = in.readString();
        target.startDate = in.readString();
        target.commentCount = in.readInt();
        target.ticketsUrl = in.readString();
    }
}
