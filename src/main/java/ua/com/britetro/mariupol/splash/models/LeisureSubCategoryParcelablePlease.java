/*
 * Copies the four LeisureSubCategory fields into and out of a Parcel. Reading must follow the
 * write order of _id, categoryId, categoryName and parentId, or values land in the wrong fields.
 */
package ua.com.britetro.mariupol.splash.models;

import android.os.Parcel;

public class LeisureSubCategoryParcelablePlease {

    public static void writeToParcel(LeisureSubCategory model, Parcel dest, int flags) {
		dest.writeLong(model._id);
		dest.writeString(model.categoryId);
		dest.writeString(model.categoryName);
		dest.writeString(model.parentId);
	}

	public static void readFromParcel(LeisureSubCategory model, Parcel source) {
		model._id = source.readLong();
		model.categoryId = source.readString();
		model.categoryName = source.readString();
		model.parentId = source.readString();
	}
}
