/*
 * Models one model of a car make, holding its own id, the id of the make it belongs to and its
 * name. It is made Parcelable through AutoModelParcelablePlease, with a CREATOR that fills a fresh
 * instance made by the implicit no-argument constructor.
 */
package ua.com.britetro.mariupol.auto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

@ParcelablePlease
public class AutoModel extends AbstractModel {
	public static final Parcelable.Creator<AutoModel> CREATOR = new Parcelable.Creator<AutoModel>() {
		@Override
		public AutoModel createFromParcel(Parcel source) {
			AutoModel target = new AutoModel();
			AutoModelParcelablePlease.readFromParcel(target, source);
			return target;
		}

		@Override
		public AutoModel[] newArray(int size) {
			return new AutoModel[size];
		}
	};

	protected String id;

	/**
	 * Gson maps the JSON key mark_id onto this field. The id and name fields use their own field
	 * names as keys.
	 */
	@SerializedName("mark_id")
	protected String markId;

	protected String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		AutoModelParcelablePlease.writeToParcel(this, dest, flags);
	}
}
