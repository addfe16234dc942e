/*
 * Copies every field declared in NewsVideoEntity into and out of a Parcel in one fixed sequence.
 * readFromParcel must take values in exactly the order writeToParcel put them, so adding or moving
 * a field means changing both methods at the same position, or every later value is read into the
 * wrong field.
 */
package ua.com.britetro.mariupol.news.models;

import android.os.Parcel;

import java.util.ArrayList;

import ua.com.britetro.mariupol.utils.StringListBagger;

public class NewsVideoEntityParcelablePlease {

	public static void writeToParcel(NewsVideoEntity object, Parcel dest, int flags) {
		dest.writeLong(object._id);
		dest.writeString(object.id);
		dest.writeString(object.categoryId);
		dest.writeString(object.formattedDate);
		dest.writeString(object.name);
		dest.writeString(object.text);
		// Each boolean takes one byte, 1 for true and 0 for false; the reader counts only 1 as
		// true.
		dest.writeByte((byte) (object.isCommented ? 1 : 0));
		dest.writeString(object.fishka);
		dest.writeByte((byte) (object.isTopNews ? 1 : 0));
		dest.writeString(object.categoryName);
		dest.writeString(object.photos);
		// The same bagger class reads this list back at the matching spot in readFromParcel.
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
		// A presence byte comes before content, so a null list survives the trip; writeList runs
		// only for a non-null list.
		dest.writeByte((byte) (object.content != null ? 1 : 0));
		if (object.content != null) dest.writeList(object.content);
		new StringListBagger().write(object.subjectsList, dest, flags);
		dest.writeString(object.serializedSubjectsList);
		dest.writeByte((byte) (object.needToViewInBrowser ? 1 : 0));
	}

	public static void readFromParcel(NewsVideoEntity object, Parcel source) {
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
		if (source.readByte() == 1) {
			ArrayList<NewsContent> list = new ArrayList<NewsContent>();
			// NewsContent's class loader lets the Parcel create the list elements when it rebuilds
			// them.
			source.readList(list, NewsContent.class.getClassLoader());
			object.content = list;
		} else {
			// With a flag of 0 no list data was written, so nothing is read and the field is set
			// to null.
			object.content = null;
		}
		object.subjectsList = new StringListBagger().read(source);
		object.serializedSubjectsList = source.readString();
		object.needToViewInBrowser = source.readByte() == 1;
	}
}
