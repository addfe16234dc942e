/*
 * Copies a CommentModel to and from an Android Parcel through two static helpers. writeToParcel
 * writes nine strings and then the nested parent comment, and readFromParcel reads them back in
 * exactly the same order. A Parcel stores no field names, so reordering one method without the
 * other would shift every value into the wrong field.
 */
package ua.com.britetro.mariupol.comments.models;

import android.os.Parcel;

public class CommentModelParcelablePlease {

  public static void writeToParcel(CommentModel object, Parcel dest, int flags) {
    dest.writeString(object.id);
    dest.writeString(object.pageId);
    dest.writeString(object.pageType);
    dest.writeString(object.userName);
    dest.writeString(object.text);
    dest.writeString(object.votes);
    dest.writeString(object.date);
    dest.writeString(object.formattedDate);
    dest.writeString(object.photoUrl);
    // The parent is itself a CommentModel, so a reply chain is written recursively; a null parent
    // is written as null and read back as null.
    dest.writeParcelable(object.parentComment, flags);
  }

  public static void readFromParcel(CommentModel object, Parcel source) {
    object.id = source.readString();
    object.pageId = source.readString();
    object.pageType = source.readString();
    object.userName = source.readString();
    object.text = source.readString();
    object.votes = source.readString();
    object.date = source.readString();
    object.formattedDate = source.readString();
    object.photoUrl = source.readString();
    // The class loader lets the Parcel instantiate the nested CommentModel on read.
    object.parentComment = source.readParcelable(CommentModel.class.getClassLoader());
  }
}
