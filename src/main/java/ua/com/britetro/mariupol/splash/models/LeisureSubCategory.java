/*
 * Defines a subcategory record with three mappings at once. Gson fills categoryId, categoryName
 * and parentId from the JSON keys id, name and parent_id. Sorm stores them in the
 * LeisureSubCategory table next to a long _id key. Android parcels carry all four fields through
 * LeisureSubCategoryParcelablePlease. The parentId string links each subcategory to the string id
 * of its parent category.
 */
package ua.com.britetro.mariupol.splash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import eu.livotov.labs.android.sorm.annotations.Column;
import eu.livotov.labs.android.sorm.annotations.Entity;
import eu.livotov.labs.android.sorm.annotations.Id;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

@Entity(table = "LeisureSubCategory")
@ParcelablePlease
public class LeisureSubCategory extends AbstractModel implements ISubCategory {

    private static final String COLUMN_ID = "_ID";
    /**
     * Holds the same text as the column name given to parentId below.
     */
    public static final String PARENT_ID = "parentId";

    /**
     * Row key held in the _ID column. Parcels carry it as well, so a copy keeps its database
     * identity.
     */
    @Column(name = COLUMN_ID)
    @Id
    protected long _id;

    @SerializedName("id")
    @Column(name = "categoryId")
    protected String categoryId;

    @SerializedName("name")
    @Column(name = "categoryName")
    protected String categoryName;

    @SerializedName("parent_id")
    @Column(name = "parentId")
    protected String parentId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The helper writes every field. Flags is passed along, but the helper never reads it.
        LeisureSubCategoryParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Parcelable.Creator<LeisureSubCategory> CREATOR = new Parcelable.Creator<LeisureSubCategory>() {
        // Starts from an empty instance and lets the helper fill the fields in the order they were
        // written.
        public LeisureSubCategory createFromParcel(Parcel source) {
            LeisureSubCategory target = new LeisureSubCategory();
            LeisureSubCategoryParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public LeisureSubCategory[] newArray(int size) {
            return new LeisureSubCategory[size];
        }
    }            ;

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
