/*
 * Models a car make with an id, a display name and an optional list of models. It is made
 * Parcelable by handing the field work to AutoMarkParcelablePlease. CREATOR builds an empty
 * instance through the no-argument constructor and fills it from the parcel.
 */
package ua.com.britetro.mariupol.auto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

@ParcelablePlease
public class AutoMark extends AbstractModel {
	public static final Parcelable.Creator<AutoMark> CREATOR = new Parcelable.Creator<AutoMark>() {
		@Override
		public AutoMark createFromParcel(Parcel source) {
			AutoMark target = new AutoMark();
			AutoMarkParcelablePlease.readFromParcel(target, source);
			return target;
		}

		@Override
		public AutoMark[] newArray(int size) {
			return new AutoMark[size];
		}
	};

	protected String id;
	protected String name;
	protected ArrayList<AutoModel> models;

	/**
	 * The argument order is name first and then id; the second argument is stored as id.
	 */
	public AutoMark(final String name, final String brandId){
		this.name = name;
		this.id = brandId;
	}

	public AutoMark(){

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		AutoMarkParcelablePlease.writeToParcel(this, dest, flags);
	}

	/**
	 * Reports whether this make carries any models, by negating RTListUtil.isEmpty on the models
	 * list.
	 */
	public boolean withAutoModels() {
		return !RTListUtil.isEmpty(models);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the field itself, so a caller's changes to the list show up in this mark and in
	 * anything later parcelled from it.
	 */
	public ArrayList<AutoModel> getModels() {
		return models;
	}

	public void setModels(ArrayList<AutoModel> models) {
		this.models = models;
	}

}
