/*
 * Serializes a NewsTopEntity into an Android Parcel and restores it, with readFromParcel taking
 * values in the same order writeToParcel wrote them: primary key, string fields, one byte per
 * boolean, two ints, then the content and subject data. Both the list forms and their "#"-joined
 * or JSON string forms are written, so a received entity has its lists and strings without a pack
 * or unpack step. Any change to the sequence in one method needs the same change in the other, or
 * every later field is read from the wrong offset.
 */
package ua.com.britetro.mariupol.news.models;

import android.os.Parcel;

import java.util.ArrayList;

import ua.com.britetro.mariupol.utils.StringListBagger;

public class NewsTopEntityParcelablePlease {

  public static void writeToParcel(NewsTopEntity target, Parcel dest, int flags) {
    dest.writeLong(target._id);
    dest.writeString(target.id);
    dest.writeString(target.categoryId);
    dest.writeString(target.formattedDate);
    dest.writeString(target.name);
    dest.writeString(target.text);
    dest.writeByte((byte) (target.isCommented ? 1 : 0));
    dest.writeString(target.fishka);
    dest.writeByte((byte) (target.isTopNews ? 1 : 0));
    dest.writeString(target.categoryName);
    dest.writeString(target.photos);
    // One StringListBagger writes the list here, and another instance reads it back at the
    // matching point in readFromParcel.
    new StringListBagger().write(target.photosList, dest, flags);

    dest.writeString(target.description);
    dest.writeString(target.icon);
    dest.writeInt(target.commentsCount);
    dest.writeInt(target.dateUnix);
    dest.writeString(target.videoId);
    dest.writeString(target.url);

    dest.writeByte((byte) (target.isAdvertising ? 1 : 0));
    dest.writeByte((byte) (target.isCompanyNews ? 1 : 0));
    dest.writeByte((byte) (target.isDeleted ? 1 : 0));

    dest.writeString(target.serializedContent);

    // A byte of 1 means a content list follows and 0 means none does, so the reader can restore
    // null instead of an empty list.
    dest.writeByte((byte) (target.content != null ? 1 : 0));
    if (target.content != null) dest.writeList(target.content);

    new StringListBagger().write(target.subjectsList, dest, flags);
    dest.writeString(target.serializedSubjectsList);
    dest.writeByte((byte) (target.needToViewInBrowser ? 1 : 0));
  }

  public static void readFromParcel(NewsTopEntity target, Parcel in) {
    target._id = in.readLong();
    target.id = in.readString();
    target.categoryId = in.readString();
    target.formattedDate = in.readString();
    target.name = in.readString();
    target.text = in.readString();
    target.isCommented = in.readByte() == 1;
    target.fishka = in.readString();
    target.isTopNews = in.readByte() == 1;
    target.categoryName = in.readString();
    target.photos = in.readString();
    target.photosList = new StringListBagger().read(in);
    target.description = in.readString();
    target.icon = in.readString();
    target.commentsCount = in.readInt();
    target.dateUnix = in.readInt();
    target.videoId = in.readString();
    target.url = in.readString();
    target.isAdvertising = in.readByte() == 1;
    target.isCompanyNews = in.readByte() == 1;
    target.isDeleted = in.readByte() == 1;
    target.serializedContent = in.readString();

    // Only a flag of 1 leads to readList; a 0 sets content to null and reads no list data, which
    // keeps the subject fields that follow aligned.
    boolean hasContent = in.readByte() == 1;
    if (hasContent){
      target.content = new ArrayList<>();
      in.readList(target.content, NewsContent.class.getClassLoader());
    } else {
      target.content = null;
    }

    target.subjectsList = new StringListBagger().read(in);
    target.serializedSubjectsList = in.readString();
    target.needToViewInBrowser = in.readByte() == 1;
  }
}
