/*
 * Copies every NewsCommentedEntity field into a Parcel and back in one fixed sequence.
 * readFromParcel must consume exactly the same order and types that writeToParcel produced, so any
 * added or moved field has to change both methods together. Booleans travel as a single byte of 1
 * or 0, string lists go through StringListBagger, and the content list is preceded by a null-flag
 * byte.
 */
package ua.com.britetro.mariupol.news.models;

import android.os.Parcel;

import java.util.ArrayList;

import ua.com.britetro.mariupol.utils.StringListBagger;

public class NewsCommentedEntityParcelablePlease {
  public static void writeToParcel(NewsCommentedEntity object, Parcel dest, int flags) {
    dest.writeLong(object._id);
    dest.writeString(object.id);
    dest.writeString(object.categoryId);
    dest.writeString(object.formattedDate);
    dest.writeString(object.name);
    dest.writeString(object.text);
    dest.writeByte((byte) (object.isCommented ? 1 : 0));
    dest.writeString(object.fishka);
    dest.writeByte((byte) (object.isTopNews ? 1 : 0));
    dest.writeString(object.categoryName);
    dest.writeString(object.photos);
    new StringListBagger().write(object.photosList, dest, flags);
    dest.writeString(object.description);
    dest.writeString(object.icon);
    // Here commentsCount comes before dateUnix, unlike the field declarations; only this call
    // order matters, and the reader matches it.
    dest.writeInt(object.commentsCount);
    dest.writeInt(object.dateUnix);
    dest.writeString(object.videoId);
    dest.writeString(object.url);
    dest.writeByte((byte) (object.isAdvertising ? 1 : 0));
    dest.writeByte((byte) (object.isCompanyNews ? 1 : 0));
    dest.writeByte((byte) (object.isDeleted ? 1 : 0));
    dest.writeString(object.serializedContent);
    // The flag byte lets the reader tell a null list from an empty one, since the list body is
    // written only when the list is present.
    dest.writeByte((byte) (object.content != null ? 1 : 0));
    if (object.content != null) {
      dest.writeList(object.content);
    }
    new StringListBagger().write(object.subjectsList, dest, flags);
    dest.writeString(object.serializedSubjectsList);
    dest.writeByte((byte) (object.needToViewInBrowser ? 1 : 0));
  }

  public static void readFromParcel(NewsCommentedEntity object, Parcel source) {
    object._id = source.readLong();
    object.id = source.readString();
    object.categoryId = source.readString();
    object.formattedDate = source.readString();
    object.name = source.readString();
    object.text = source.readString();
    // Any byte other than 1 reads as false, which matches the 1/0 written for each flag.
    object.isCommented = source.readByte() == 1;
    object.fishka = source.readString();
    object.isTopNews = source.readByte() == 1;
    object.categoryName = source.readString();
    object.photos = source.readString();
    object.photosList = new StringListBagger().read(source);
    object.description = source.readString();
    object.icon = source.readString();
    object.commentsCount = source.readInt();
    object.dateUnix = source.readInt();
    object.videoId = source.readString();
    object.url = source.readString();
    object.isAdvertising = source.readByte() == 1;
    object.isCompanyNews = source.readByte() == 1;
    object.isDeleted = source.readByte() == 1;
    object.serializedContent = source.readString();
    boolean notNull = source.readByte() == 1;
    if (notNull) {
      object.content = new ArrayList<NewsContent>();
      // The class loader lets readList recreate the NewsContent elements; without it, unparceling
      // them can fail.
      source.readList(object.content, NewsContent.class.getClassLoader());
    } else {
      object.content = null;
    }
    object.subjectsList = new StringListBagger().read(source);
    object.serializedSubjectsList = source.readString();
    // Last field read, matching the last byte written; a mismatch anywhere earlier shifts every
    // later value.
    object.needToViewInBrowser = source.readByte() == 1;
  }
}
