/*
 * Model for a leisure category with an icon and nested LeisureSubCategory items. It is mapped from
 * the JSON keys "id", "name", "mobile_pict" and "sub_cats", stored in the LeisureCategory table
 * and made parcelable through LeisureCategoryParcelablePlease. It serves its id, name and icon
 * through ICategory. Unlike CatalogCategory, its setCategoryId takes the id as text.
 */
package ua.com.britetro.mariupol.splash.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import eu.livotov.labs.android.sorm.annotations.Column;
import eu.livotov.labs.android.sorm.annotations.Entity;
import eu.livotov.labs.android.sorm.annotations.Id;

import java.util.List;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

@Entity(table = "LeisureCategory")
@ParcelablePlease
public class LeisureCategory extends AbstractModel implements ICategory {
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

    @SerializedName("mobile_pict")
    @Column(name = "icon")
    protected String icon;

    @SerializedName("sub_cats")
    protected List<LeisureSubCategory> subCategories;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        LeisureCategoryParcelablePlease.writeToParcel(this, dest, flags);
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<LeisureSubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<LeisureSubCategory> subCategories) {
        this.subCategories = subCategories;
    }

    /**
     * Reads the fields back in writing order, including the null marker that comes before the
     * subcategory list.
     */
    public static final Parcelable.Creator<LeisureCategory> CREATOR = new Parcelable.Creator<LeisureCategory>() {
        public LeisureCategory createFromParcel(Parcel source) {
            LeisureCategory target = new LeisureCategory();
            LeisureCategoryParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public LeisureCategory[] newArray(int size) {
            return new LeisureCategory[size];
        }
    };
}
