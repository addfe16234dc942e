/*
 * Writes a JobVacancyModel to a Parcel and reads it back field by field in the same fixed order,
 * so the two methods must change together. It follows the same layout as the resume helper but
 * inserts address, employment, sex and description among the strings. After the strings come
 * categories as a Parcelable array, emails as a Serializable and phones with a length prefix.
 */
package ua.com.britetro.mariupol.job.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

public class JobVacancyModelParcelablePlease {

	public static void writeToParcel(JobVacancyModel object, Parcel dest, int flags) {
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
		// address and employment go between email and experience, and sex and description around
		// url; readFromParcel keeps exactly these positions.
		dest.writeString(object.address);
		dest.writeString(object.employment);
		dest.writeString(object.experience);
		dest.writeString(object.education);
		dest.writeString(object.age);
		dest.writeString(object.sex);
		dest.writeString(object.url);
		dest.writeString(object.description);
		dest.writeSerializable(object.emails);
		// Writes -1 for a null array, otherwise its length, before the array itself; for three
		// phones it writes 3 and then the array.
		dest.writeInt((object.phones != null) ? object.phones.length : -1);
		if (object.phones != null) {
			dest.writeStringArray(object.phones);
		}
	}

	public static void readFromParcel(JobVacancyModel object, Parcel in) {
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
		object.address = in.readString();
		object.employment = in.readString();
		object.experience = in.readString();
		object.education = in.readString();
		object.age = in.readString();
		object.sex = in.readString();
		object.url = in.readString();
		object.description = in.readString();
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
