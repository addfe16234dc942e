/*
 * Model for a job category, filled from the JSON keys "id" and "name", stored in the JobCategory
 * table and made parcelable through JobCategoryParcelablePlease. Both writeToParcel and CREATOR
 * delegate to that helper, so the field order lives in one place. getLast builds an extra entry
 * that comes from neither JSON nor the table.
 */
package ua.com.britetro.mariupol.splash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import eu.livotov.labs.android.sorm.annotations.Column;
import eu.livotov.labs.android.sorm.annotations.Entity;
import eu.livotov.labs.android.sorm.annotations.Id;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.base.AbstractModel;

@Entity(table = "JobCategory")
@ParcelablePlease
public class JobCategory extends AbstractModel {
    /**
     * Name of the local row-key column; the server's id is held apart in categoryId.
     */
    private static final String COLUMN_ID = "_ID";

    @Column(name = COLUMN_ID)
    @Id
    protected long _id;

    @SerializedName("id")
    @Column(name = "categoryId")
    protected String categoryId;

    @SerializedName("name")
    @Column(name = "categoryName")
    protected String categoryName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JobCategoryParcelablePlease.writeToParcel(this, dest, flags);
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Builds an unsaved category named by the string resource R.string.last with the fixed id
     * "-100", while _id stays 0. App.getContext() must be ready before this is called.
     */
    public static JobCategory getLast() {
        JobCategory lastCategory = new JobCategory();
        lastCategory.setCategoryName(App.getContext().getString(R.string.last));
        lastCategory.setCategoryId("-100");
        return lastCategory;
    }

    /**
     * Rebuilds an instance by reading fields in the same order writeToParcel used.
     */
    public static final Parcelable.Creator<JobCategory> CREATOR = new Parcelable.Creator<JobCategory>() {
        public JobCategory createFromParcel(Parcel source) {
            JobCategory target = new JobCategory();
            JobCategoryParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public JobCategory[] newArray(int size) {
            return new JobCategory[size];
        }
    };
}
