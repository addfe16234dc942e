/*
 * Writes a ReferenceRequestForm's model class (as a Serializable), item id and search query to a
 * Parcel and reads them back in that same order.
 */
package ua.com.britetro.mariupol.reference.model;

import android.os.Parcel;

public class ReferenceRequestFormParcelablePlease {

	public static void writeToParcel(ReferenceRequestForm target, Parcel dest, int flags) {
		dest.writeSerializable(target.mModelClass);
		dest.writeString(target.mItemId);
		dest.writeString(target.mSearchQuery);
	}

	public static void readFromParcel(ReferenceRequestForm target, Parcel in) {
		target.mModelClass = (Class) in.readSerializable();
		target.mItemId = in.readString();
		target.mSearchQuery = in.readString();
	}
}
