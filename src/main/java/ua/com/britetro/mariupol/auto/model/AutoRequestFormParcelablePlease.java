/*
 * Writes the eight form strings to a parcel and reads them back by position. In both methods
 * yearTo comes before yearFrom. It is this shared order, not the order of field declarations, that
 * keeps the two years from swapping after a round trip.
 */
package ua.com.britetro.mariupol.auto.model;

import android.os.Parcel;

public class AutoRequestFormParcelablePlease {
	public static void writeToParcel(AutoRequestForm target, Parcel dest, int flags) {
		dest.writeString(target.page);
		dest.writeString(target.markId);
		dest.writeString(target.modelId);
		dest.writeString(target.priceFrom);
		dest.writeString(target.priceTo);
		dest.writeString(target.yearTo);
		dest.writeString(target.yearFrom);
		dest.writeString(target.currencyId);
	}

	public static void readFromParcel(AutoRequestForm target, Parcel in) {
		target.page = in.readString();
		target.markId = in.readString();
		target.modelId = in.readString();
		target.priceFrom = in.readString();
		target.priceTo = in.readString();
		target.yearTo = in.readString();
		target.yearFrom = in.readString();
		target.currencyId = in.readString();
	}
}
