/*
 * Builds the relative URL for a reference request in one of three modes: entries of an area,
 * entries of a category, or a text search. The two-argument constructor sets the id modes and the
 * String constructor sets the search mode. The form travels as a Parcelable through
 * ReferenceRequestFormParcelablePlease.
 */
package ua.com.britetro.mariupol.reference.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.splash.models.ReferenceArea;
import ua.com.britetro.mariupol.splash.models.ReferenceCategory;

@ParcelablePlease
public class ReferenceRequestForm extends BaseRequestForm {

	public static final Parcelable.Creator<ReferenceRequestForm> CREATOR =
			new Parcelable.Creator<ReferenceRequestForm>() {
				@Override public ReferenceRequestForm createFromParcel(Parcel source) {
					ReferenceRequestForm target = new ReferenceRequestForm();
					ReferenceRequestFormParcelablePlease.readFromParcel(target, source);
					return target;
				}

				@Override public ReferenceRequestForm[] newArray(
						int size) {
					return new ReferenceRequestForm[size];
				}
			};

	/**
	 * Chooses the mode by identity comparison with ReferenceArea or ReferenceCategory; any other
	 * class falls through to the search check.
	 */
	protected Class mModelClass;
	protected String mItemId;
	protected String mSearchQuery;


	public ReferenceRequestForm() {
	}

	public ReferenceRequestForm(Class modelClass, String itemId) {
		this.mModelClass = modelClass;
		this.mItemId = itemId;
	}

	public ReferenceRequestForm(String searchQuery) {
		this.mSearchQuery = searchQuery;
	}

	/**
	 * Area wins over category, and category over search. For example, area with id "7" gives
	 * spravka/area/7, category with "3" gives spravka/3, and query "park" gives spravka/s/park.
	 */
	public String getUrl() {
		if (mModelClass != null && mModelClass == ReferenceArea.class) {
			return String
					.format("%s/%s/%s", "spravka", "area", mItemId);
		} else if (mModelClass != null && mModelClass == ReferenceCategory.class) {
			return String.format("%s/%s", "spravka", mItemId);
		} else if (!TextUtils.isEmpty(mSearchQuery)) {
			return String.format("%s/%s/%s", "spravka", "s", mSearchQuery);
		} else {
			return null;
		}
	}

	public String getSearchQuery() {
		return mSearchQuery;
	}

	/**
	 * The query affects getUrl only when no area or category class is set.
	 */
	public void setSearchQuery(String mSearchQuery) {
		this.mSearchQuery = mSearchQuery;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		ReferenceRequestFormParcelablePlease.writeToParcel(this, dest, flags);
	}

	@Override public int describeContents() {
		return 0;
	}
}
