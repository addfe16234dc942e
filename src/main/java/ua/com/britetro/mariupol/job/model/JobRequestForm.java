/*
 * Holds the query parameters for a page of job listings: page number, paid flag, job type,
 * category, search text and palma. Parcelling goes through JobRequestFormParcelablePlease, which
 * writes and reads every field, including the category rule flag. setCategoryId keeps that flag in
 * step with the category id.
 */
package ua.com.britetro.mariupol.job.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RuleField;

@ParcelablePlease
public class JobRequestForm extends BaseRequestForm {

	@RequestParameter(name = "page")
	protected String page;

	@RequestParameter(name = "paid")
	protected String paid;

	@RequestParameter(name = "job_type")
	protected String jobType;

	/**
	 * Names the rule categoryRule for this parameter; the boolean field below supplies that rule's
	 * value.
	 */
	@RequestParameter(name = "cat_id", rules = { "categoryRule" })
	protected String categoryId;

	/**
	 * Becomes false only when setCategoryId receives "-100" and true for any other id; until a
	 * category is set it keeps the default false.
	 */
	@RuleField(rule = "categoryRule")
	protected boolean categoryRule;

	@RequestParameter(name = "s")
	protected String searchQuery;

	@RequestParameter(name = "palma")
	protected String palma;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// All field order lives in the helper class, so writing and reading stay in step as long
		// as the helper does.
		JobRequestFormParcelablePlease.writeToParcel(this, dest, flags);
	}

	public static final Parcelable.Creator<JobRequestForm> CREATOR = new Parcelable.Creator<JobRequestForm>() {
		public JobRequestForm createFromParcel(Parcel source) {
			// Uses the implicit no-arg constructor and then lets the helper fill every field from
			// the parcel.
			JobRequestForm target = new JobRequestForm();
			JobRequestFormParcelablePlease.readFromParcel(target, source);
			return target;
		}

		public JobRequestForm[] newArray(int size) {
			return new JobRequestForm[size];
		}
	};

	public String getPage() {
		return page;
	}

	/**
	 * Stored as a decimal string, so setPage(3) gives "3".
	 */
	public void setPage(int page) {
		this.page = Integer.toString(page);
	}

	public String getPaid() {
		return paid;
	}

	public void setPaid(String paid) {
		this.paid = paid;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		// The rule flag is computed before the id is stored, so a null id throws
		// NullPointerException here and leaves both fields unchanged. "-100" gives false, and any
		// other id, such as "12", gives true.
		this.categoryRule = !categoryId.equalsIgnoreCase("-100");
		this.categoryId = categoryId;
	}

	public String getPalma() {
		return palma;
	}

	public void setPalma(String palma) {
		this.palma = palma;
	}

	public String getSearchQuery() {
		return searchQuery;
	}

	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}

	@Override
	public int describeContents() {
		return 0;
	}


}
