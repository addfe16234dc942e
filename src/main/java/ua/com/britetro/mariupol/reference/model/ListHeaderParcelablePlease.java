/*
 * Copies a ListHeader to and from a Parcel, name first, then sectionFirstPosition; readFromParcel
 * must use the same order.
 */
package ua.com.britetro.mariupol.reference.model;

import android.os.Parcel;

public class ListHeaderParcelablePlease {

	public static void writeToParcel(ListHeader target, Parcel dest, int flags) {
		dest.writeString(target.name);
		dest.writeInt(target.sectionFirstPosition);
	}

	public static void readFromParcel(ListHeader target, Parcel in) {
		target.name = in.readString();
		target.sectionFirstPosition = in.readInt();
	}
}
