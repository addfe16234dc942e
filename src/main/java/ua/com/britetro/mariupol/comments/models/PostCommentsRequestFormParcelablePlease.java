/*
 * Writes a PostCommentsRequestForm's six strings and then its parent comment to a Parcel, and
 * reads them back in the same order.
 */
package ua.com.britetro.mariupol.comments.models;

import android.os.Parcel;

public class PostCommentsRequestFormParcelablePlease {

  public static void writeToParcel(PostCommentsRequestForm object, Parcel dest, int flags) {
    dest.writeString(object.userToken);
    dest.writeString(object.pageId);
    dest.writeString(object.pageType);
    dest.writeString(object.userName);
    dest.writeString(object.commentText);
    dest.writeString(object.parentCommnetId);
    dest.writeParcelable(object.parentComment, flags);
  }

  public static void readFromParcel(PostCommentsRequestForm object, Parcel source) {
    object.userToken = source.readString();
    object.pageId = source.readString();
    object.pageType = source.readString();
    object.userName = source.readString();
    object.commentText = source.readString();
    // The reply id and the parent are restored separately, bypassing setParentComment, so the form
    // comes back exactly as written even if the two were set apart.
    object.parentCommnetId = source.readString();
    // The CommentModel class loader is needed to rebuild the nested parent object.
    object.parentComment = source.readParcelable(CommentModel.class.getClassLoader());
  }
}
