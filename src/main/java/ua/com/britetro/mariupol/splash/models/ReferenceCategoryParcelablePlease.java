/*
 * Writes a ReferenceCategory as a long and two strings, then reads them back in that exact order,
 * since a Parcel has no field names to match on.
 */
package ua.com.britetro.mariupol.splash.models;

import android.os.Parcel;

public class ReferenceCategoryParcelablePlease {

	public static void writeToParcel(ReferenceCategory model, Parcel dest, int flags) {
		dest.writeLong(model._id);
		dest.writeString(model.categoryId);
		dest.writeString(model.categoryName);
	}

	public static void readFromParcel(ReferenceCategory model, Parcel source) {
		model._id = source.readLong();
		model.categoryId = source.readString();
		model.categoryName = source.readString();
	}

}
