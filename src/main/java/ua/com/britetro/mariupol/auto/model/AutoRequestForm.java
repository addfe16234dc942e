/*
 * Holds the search filters for a car listing request as strings, each tagged with the query
 * parameter name it is sent under. The form can be parcelled through
 * AutoRequestFormParcelablePlease. Setters fill single filters, and setPage turns a page number
 * into text. clear resets the whole form so that the next search starts with no leftover filters.
 */
package ua.com.britetro.mariupol.auto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;

@ParcelablePlease
public class AutoRequestForm extends BaseRequestForm {
	public static final Parcelable.Creator<AutoRequestForm> CREATOR = new Parcelable.Creator<AutoRequestForm>() {
		@Override
		public AutoRequestForm createFromParcel(Parcel source) {
			AutoRequestForm target = new AutoRequestForm();
			AutoRequestFormParcelablePlease.readFromParcel(target, source);
			return target;
		}

		@Override
		public AutoRequestForm[] newArray(int size) {
			return new AutoRequestForm[size];
		}
	};

	/**
	 * Kept as text and filled by setPage; for example, setPage(3) stores "3". A null value means
	 * no page has been set.
	 */
	@RequestParameter(name = "page")
	protected String page;

	@RequestParameter(name = "mark_id")
	protected String markId;

	@RequestParameter(name = "model_id")
	protected String modelId;

	@RequestParameter(name = "price_from")
	protected String priceFrom;

	@RequestParameter(name = "price_to")
	protected String priceTo;

	@RequestParameter(name = "year_from")
	protected String yearFrom;

	@RequestParameter(name = "year_to")
	protected String yearTo;

	@RequestParameter(name = "currency_id")
	protected String currencyId;


	public String getPage() {
		return page;
	}

	/**
	 * Integer.toString turns 2 into "2" and -1 into "-1"; no range is checked.
	 */
	public void setPage(int page) {
		this.page = Integer.toString(page);
	}

	public void setMarkId(String markId) {
		this.markId = markId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public void setPriceFrom(String priceFrom) {
		this.priceFrom = priceFrom;
	}

	public void setPriceTo(String priceTo) {
		this.priceTo = priceTo;
	}

	public void setYearTo(String yearTo) {
		this.yearTo = yearTo;
	}

	public void setYearFrom(String yearFrom) {
		this.yearFrom = yearFrom;
	}

	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}

	public String getMarkId() {
		return markId;
	}

	public String getModelId() {
		return modelId;
	}

	public String getPriceFrom() {
		return priceFrom;
	}

	public String getPriceTo() {
		return priceTo;
	}

	public String getYearTo() {
		return yearTo;
	}

	public String getYearFrom() {
		return yearFrom;
	}

	public String getCurrencyId() {
		return currencyId;
	}

	/**
	 * Sets all eight filters, page included, to null. Each of them reads back as null after
	 * parcelling, since Parcel's writeString and readString carry null values.
	 */
	public void clear() {
		page = null;
		markId = null;
		modelId = null;
		priceFrom = null;
		priceTo = null;
		yearFrom = null;
		yearTo = null;
		currencyId = null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		AutoRequestFormParcelablePlease.writeToParcel(this, dest, flags);
	}
}
