/*
 * Writes a JobResumeModel to a Parcel and reads it back field by field in the same fixed order, so
 * any field added to one method must be added at the same position in the other. The strings go
 * first, then categories as a Parcelable array, then emails as a Serializable and phones as a
 * length-prefixed string array.
 */
package ua.com.britetro.mariupol.job.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

public class JobResumeModelParcelablePlease {

	public static void writeToParcel(JobResumeModel object, Parcel dest, int flags) {
		dest.writeString(object.icon);
		dest.writeString(object.id);
		dest.writeString(object.title);
		dest.writeString(object.payment);
		dest.writeString(object.dateNumber);
		dest.writeString(object.contactName);
		// A null array is written as such, and readParcelableArray then returns null, which is
		// kept as null categories.
		dest.writeParcelableArray(object.categories, flags);
		dest.writeString(object.phone);
		dest.writeString(object.email);
		dest.writeString(object.experience);
		dest.writeString(object.education);
		dest.writeString(object.age);
		dest.writeString(object.url);
		dest.writeSerializable(object.emails);
		// Writes -1 for a null array, otherwise its length, before the array itself; for two
		// phones it writes 2 and then the array.
		dest.writeInt((object.phones != null) ? object.phones.length : -1);
		if (object.phones != null) {
			dest.writeStringArray(object.phones);
		}
	}

	public static void readFromParcel(JobResumeModel object, Parcel in) {
		object.icon = in.readString();
		object.id = in.readString();
		object.title = in.readString();
		object.payment = in.readString();
		object.dateNumber = in.readString();
		object.contactName = in.readString();
		// readParcelableArray returns a plain Parcelable[], which cannot be cast to JobCategory[],
		// so Arrays.copyOf copies it into an array of the right type.
		Parcelable[] tmpCategories = in.readParcelableArray(JobCategory.class.getClassLoader());
		if (tmpCategories != null) {
			object.categories = Arrays.copyOf(tmpCategories, tmpCategories.length, JobCategory[].class);
		} else {
			object.categories = null;
		}
		object.phone = in.readString();
		object.email = in.readString();
		object.experience = in.readString();
		object.education = in.readString();
		object.age = in.readString();
		object.url = in.readString();
		// emails comes back through Java serialization as a raw ArrayList; the cast is unchecked.
		object.emails = (ArrayList) in.readSerializable();
		// -1 restores null phones. Otherwise an array of exactly the written length is allocated,
		// because readStringArray fills a caller-supplied array whose length must match the stored
		// one.
		int phonesCnt = in.readInt();
		if (phonesCnt >= 0) {
			object.phones = new String[phonesCnt];
			in.readStringArray(object.phones);
		} else {
			object.phones = null;
		}
	}

}
