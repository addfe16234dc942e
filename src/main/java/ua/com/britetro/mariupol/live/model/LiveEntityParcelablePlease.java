/*
 * Copies every LiveEntity field into an Android Parcel and reads it back in the same fixed order.
 * A Parcel has no field names, so the read sequence must match the write sequence exactly. Any
 * field added to one method must go in the same position in the other.
 */
package ua.com.britetro.mariupol.live.model;

import android.os.Parcel;

public class LiveEntityParcelablePlease {
    public static void writeToParcel(LiveEntity object, Parcel dest, int flags) {
        dest.writeString(object.id);
        dest.writeString(object.userId);
        dest.writeString(object.userName);
        dest.writeString(object.text);
        dest.writeString(object.image);
        dest.writeString(object.likesCount);
        dest.writeString(object.date);
        dest.writeString(object.formattedDate);
        dest.writeString(object.userPhoto);
        // The boolean goes in as one byte, 1 for true and 0 for false.
        dest.writeByte(object.isLiked ? (byte) 1 : (byte) 0);
        dest.writeString(object.url);
        dest.writeInt(object.commentsCount);
    }

    public static void readFromParcel(LiveEntity object, Parcel source) {
        object.id = source.readString();
        object.userId = source.readString();
        object.userName = source.readString();
        object.text = source.readString();
        object.image = source.readString();
        object.likesCount = source.readString();
        object.date = source.readString();
        object.formattedDate = source.readString();
        object.userPhoto = source.readString();
        // Only the byte 1 reads back as true; 0 or any other value gives false.
        object.isLiked = source.readByte() == 1;
        object.url = source.readString();
        object.commentsCount = source.readInt();
    }
}
