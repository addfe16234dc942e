/*
 * Copies an AutoFilterFormModel's mark list, currency list and years into a Parcel and reads them
 * back. Both methods must visit the fields in the same order, because a Parcel carries no field
 * names. Each list is preceded by a one-byte presence flag, so a null list comes back as null
 * rather than as an empty list.
 */
package ua.com.britetro.mariupol.auto.model;

import android.os.Parcel;

import java.util.ArrayList;

import ua.com.britetro.mariupol.base.StringPair;

public class AutoFilterFormModelParcelablePlease {

	public static void writeToParcel(AutoFilterFormModel target, Parcel dest, int flags) {
		dest.writeByte((byte) (target.autoMarks != null ? 1 : 0));
		if (target.autoMarks != null) dest.writeList(target.autoMarks);
		dest.writeByte((byte) (target.currency != null ? 1 : 0));
		if (target.currency != null) dest.writeList(target.currency);
		dest.writeSerializable(target.years);
	}

	public static void readFromParcel(AutoFilterFormModel target, Parcel in) {
		// A flag of 1 means a list follows. Any other byte leaves the field null, and nothing more
		// is read for it.
		boolean autoMarksHasMoreUnits = in.readByte() == 1;
		if (autoMarksHasMoreUnits) {
			ArrayList<AutoMark> value = new ArrayList<>();
			in.readList(value, AutoMark.class.getClassLoader());
			target.autoMarks = value;
		} else target.autoMarks = null;
		boolean currencyHasMoreUnits = in.readByte() == 1;
		if (currencyHasMoreUnits) {
			ArrayList<StringPair> value = new ArrayList<>();
			in.readList(value, StringPair.class.getClassLoader());
			target.currency = value;
		} else target.currency = null;
		// The years value comes back through Java serialization and is cast to a raw ArrayList, so
		// its element type is not checked here.
		target.years = (ArrayList) in.readSerializable();
	}
}
