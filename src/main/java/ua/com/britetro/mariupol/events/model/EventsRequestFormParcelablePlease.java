/*
 * Packs an EventsRequestForm into a Parcel and restores it: five parameter strings, then the Date
 * as a flagged long in milliseconds, then categoryRule as a byte. The reader rebuilds fields
 * directly, so the shared calendar is not touched.
 */
package ua.com.britetro.mariupol.events.model;

import android.os.Parcel;

import java.util.Date;

public class EventsRequestFormParcelablePlease {

    public static void writeToParcel(EventsRequestForm target, Parcel dest, int flags) {
        dest.writeString(target.page);
        dest.writeString(target.eventType);
        dest.writeString(target.eventId);
        dest.writeString(target.dateParam);
        dest.writeString(target.categoryId);
        // A flag byte comes before the epoch milliseconds, so a null date takes one byte and reads
        // back as null.
        dest.writeByte((byte) (target.date != null ? 1 : 0));
        if (target.date != null) {
            dest.writeLong(target.date.getTime());
        }
        dest.writeByte((byte) (target.categoryRule ? 1 : 0));
    }

    public static void readFromParcel(EventsRequestForm target, Parcel in) {
        target.page = in.readString();
        target.eventType = in.readString();
        target.eventId = in.readString();
        target.dateParam = in.readString();
        target.categoryId = in.readString();
        // The flag has to be read before the long; reading the long unconditionally would misread
        // the categoryRule byte.
        Boolean isNotNullDate = in.readByte() == 1;
        if (isNotNullDate) {
            long date = in.readLong();
            target.date = new Date(date);
        } else {
            target.date = null;
        }
        // Any byte other than 1 reads as false.
        target.categoryRule = in.readByte() == 1;
    }
}
