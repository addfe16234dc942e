/*
 * Copies every field of a NewsLastEntity into a Parcel and back. Both methods follow one fixed
 * order and must keep it identical: adding or moving a field in only one of them shifts every
 * value that follows.
 */
package ua.com.britetro.mariupol.news.models;

import android.os.Parcel;

import java.util.ArrayList;

import ua.com.britetro.mariupol.utils.StringListBagger;

public class NewsLastEntityParcelablePlease {

    /**
     * Booleans go out as one byte each, 1 or 0, and the string lists go through StringListBagger.
     * Both the lists and their packed string forms are written, so parcelling does not depend on
     * pack() having run.
     */
    public static void writeToParcel(NewsLastEntity object, Parcel dest, int flags) {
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
        dest.writeInt(object.commentsCount);
        dest.writeInt(object.dateUnix);
        dest.writeString(object.videoId);
        dest.writeString(object.url);
        dest.writeByte((byte) (object.isAdvertising ? 1 : 0));
        dest.writeByte((byte) (object.isCompanyNews ? 1 : 0));
        dest.writeByte((byte) (object.isDeleted ? 1 : 0));
        dest.writeString(object.serializedContent);
        // A presence byte comes before content because writeList is skipped for null. The reader
        // checks this byte to tell null apart from an empty list.
        dest.writeByte((byte) ((object.content != null) ? 1 : 0));
        if (object.content != null) dest.writeList(object.content);
        new StringListBagger().write(object.subjectsList, dest, flags);
        dest.writeString(object.serializedSubjectsList);
        dest.writeByte((byte) (object.needToViewInBrowser ? 1 : 0));
    }

    public static void readFromParcel(NewsLastEntity object, Parcel source) {
        // Reads must match writeToParcel step for step, and any boolean byte other than 1 reads as
        // false.
        object._id = source.readLong();
        object.id = source.readString();
        object.categoryId = source.readString();
        object.formattedDate = source.readString();
        object.name = source.readString();
        object.text = source.readString();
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
        boolean notnull_content = source.readByte() == 1;
        // readList needs NewsContent's class loader to rebuild the elements. When the presence
        // byte was 0, content is set to null instead.
        if (notnull_content) {
            ArrayList<NewsContent> items = new ArrayList<NewsContent>();
            source.readList(items, NewsContent.class.getClassLoader());
            object.content = items;
        } else {
            object.content = null;
        }
        object.subjectsList = new StringListBagger().read(source);
        object.serializedSubjectsList = source.readString();
        object.needToViewInBrowser = source.readByte() == 1;
    }
}
