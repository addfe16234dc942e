/*
 * Serializes a GetCommentsRequestForm to a Parcel and back, field by field, in one fixed order
 * that both methods must share.
 */
package ua.com.britetro.mariupol.comments.models;

import android.os.Parcel;

public class GetCommentsRequestFormParcelablePlease {

  public static void writeToParcel(GetCommentsRequestForm object, Parcel dest, int flags) {
    dest.writeString(object.pageType);
    dest.writeString(object.itemId);
    dest.writeString(object.page);
    dest.writeString(object.limit);
    // Each boolean goes out as one byte, 1 or 0, and comes back true only when the byte reads
    // exactly 1.
    dest.writeByte((byte) (object.isLimitedRequest ? 1 : 0));
    dest.writeByte((byte) (object.isPagination ? 1 : 0));
  }

  public static void readFromParcel(GetCommentsRequestForm object, Parcel source) {
    object.pageType = source.readString();
    object.itemId = source.readString();
    object.page = source.readString();
    object.limit = source.readString();
    object.isLimitedRequest = source.readByte() == 1;
    object.isPagination = source.readByte() == 1;
  }
}
