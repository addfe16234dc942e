/*
 * Copies every NewsFavoriteEntity field into and out of an Android Parcel in one fixed sequence.
 * writeToParcel and readFromParcel must list the fields in the same order and with matching types,
 * since a Parcel carries no field names and any mismatch shifts every later read. Lists of strings
 * go through StringListBagger, and booleans travel as single bytes of 1 or 0.
 */
package ua.com.britetro.mariupol.news.models;

import android.os.Parcel;

import ua.com.britetro.mariupol.utils.StringListBagger;

public class NewsFavoriteEntityParcelablePlease
{
    public static void writeToParcel (NewsFavoriteEntity object, Parcel dest, int flags)
    {
        dest.writeLong (object._id);
        dest.writeString (object.id);
        dest.writeString (object.categoryId);
        dest.writeString (object.formattedDate);
        dest.writeString (object.name);
        dest.writeString (object.text);
        // Booleans are written as bytes, 1 for true and 0 for false; the reader treats only 1 as
        // true.
        dest.writeByte ((byte) (object.isCommented ? 1 : 0));
        dest.writeString (object.fishka);
        dest.writeByte ((byte) (object.isTopNews ? 1 : 0));
        dest.writeString (object.categoryName);
        dest.writeString (object.photos);
        // The bagger writes photosList, then description is written on the same line, matching the
        // reader's order.
        new StringListBagger().write(object.photosList, dest, flags);        dest.writeString(object.description);
        dest.writeString (object.icon);
        dest.writeInt (object.commentsCount);
        dest.writeInt (object.dateUnix);
        dest.writeString (object.videoId);
        dest.writeString (object.url);
        dest.writeByte ((byte) (object.isAdvertising ? 1 : 0));
        dest.writeByte ((byte) (object.isCompanyNews ? 1 : 0));
        dest.writeByte ((byte) (object.isDeleted ? 1 : 0));
        dest.writeString (object.serializedContent);
        // This presence flag lets a null content list be told apart from an empty one on read.
        dest.writeByte ((byte) (object.content != null ? 1 : 0));
        if (object.content != null)
        {
            dest.writeList (object.content);
        }
        // subjectsList goes through the bagger, then its joined string follows, both in the
        // reader's order.
        new StringListBagger().write(object.subjectsList, dest, flags);        dest.writeString (object.serializedSubjectsList);
        dest.writeByte ((byte) (object.needToViewInBrowser ? 1 : 0));
    }

    public static void readFromParcel (NewsFavoriteEntity object, Parcel source)
    {
        object._id = source.readLong ();
        object.id = source.readString ();
        object.categoryId = source.readString ();
        object.formattedDate = source.readString ();
        object.name = source.readString ();
        object.text = source.readString ();
        object.isCommented = source.readByte () == 1;
        object.fishka = source.readString ();
        object.isTopNews = source.readByte () == 1;
        object.categoryName = source.readString ();
        object.photos = source.readString ();
        object.photosList = new StringListBagger().read(source);        object.description = source.readString ();
        object.icon = source.readString ();
        object.commentsCount = source.readInt ();
        object.dateUnix = source.readInt ();
        object.videoId = source.readString ();
        object.url = source.readString ();
        object.isAdvertising = source.readByte () == 1;
        object.isCompanyNews = source.readByte () == 1;
        object.isDeleted = source.readByte () == 1;
        object.serializedContent = source.readString ();
        // Flag 1 means a list was written; otherwise content is restored as null.
        boolean hasContent = source.readByte () == 1;
        if (hasContent)
        {
            object.content = new java.util.ArrayList<ua.com.britetro.mariupol.news.models.NewsContent>();
            // The NewsContent class loader lets readList find the Parcelable creator for each
            // element.
            source.readList (object.content, ua.com.britetro.mariupol.news.models.NewsContent.class.getClassLoader ());
        }
        else
        {
            object.content = null;
        }
        object.subjectsList = new StringListBagger().read(source);        object.serializedSubjectsList = source.readString ();
        object.needToViewInBrowser = source.readByte () == 1;
    }
}
