/*
 * Parcels an AutoModel's three strings in the order markId, id, name and reads them back in that
 * same order. Because this order differs from the order the fields are declared in, both methods
 * must change together.
 */
package ua.com.britetro.mariupol.auto.model;

import android.os.Parcel;

public class AutoModelParcelablePlease {
	public static void writeToParcel(AutoModel target, Parcel dest, int flags) {
		dest.writeString(target.markId);
		dest.writeString(target.id);
		dest.writeString(target.name);
	}

	public static void readFromParcel(AutoModel target, Parcel in) {
		target.markId = in.readString();
		target.id = in.readString();
		target.name = in.readString();
	}
}
