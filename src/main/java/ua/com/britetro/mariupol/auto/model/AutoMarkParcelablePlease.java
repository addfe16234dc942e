/*
 * Writes an AutoMark as name, id, a presence byte and then the model list, and reads them back in
 * exactly that order. Changing the order in one method but not the other would shift every later
 * field. Nested models are read with AutoModel's class loader so the parcel can rebuild AutoModel
 * entries.
 */
package ua.com.britetro.mariupol.auto.model;

import android.os.Parcel;

import java.util.ArrayList;

public class AutoMarkParcelablePlease {
	public static void writeToParcel(AutoMark target, Parcel dest, int flags) {
		dest.writeString(target.name);
		dest.writeString(target.id);
		dest.writeByte((byte) (target.models != null ? 1 : 0));
		if (target.models != null) dest.writeList(target.models);
	}

	public static void readFromParcel(AutoMark target, Parcel in) {
		target.name = in.readString();
		target.id = in.readString();
		boolean modelsHasMoreUnits = in.readByte() == 1;
		if (modelsHasMoreUnits) {
			ArrayList<AutoModel> value = new ArrayList<>();
			in.readList(value, AutoModel.class.getClassLoader());
			target.models = value;
		} else target.models = null;
	}
}
