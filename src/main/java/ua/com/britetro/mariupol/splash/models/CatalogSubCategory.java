/*
 * Model for a catalog subcategory that refers to its parent through parentId. It is mapped from
 * the JSON keys "id", "name" and "parent_id", stored in the CatalogSubCategory table and made
 * parcelable through CatalogSubCategoryParcelablePlease. Callers read its id, name and parent id
 * through ISubCategory.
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

@Entity(table = "CatalogSubCategory")
@ParcelablePlease
public class CatalogSubCategory extends AbstractModel implements ISubCategory {
    public static final String PARENT_ID = "parentId";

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

    @SerializedName("parent_id")
    @Column(name = PARENT_ID)
    protected String parentId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CatalogSubCategoryParcelablePlease.writeToParcel(this, dest, flags);
    }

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

    /**
     * Rebuilds a subcategory by reading _id, categoryId, categoryName and parentId in the order
     * they were written.
     */
    public static final Parcelable.Creator<CatalogSubCategory> CREATOR = new Parcelable.Creator<CatalogSubCategory>() {
        public CatalogSubCategory createFromParcel(Parcel source) {
            CatalogSubCategory target = new CatalogSubCategory();
            CatalogSubCategoryParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public CatalogSubCategory[] newArray(int size) {
            return new CatalogSubCategory[size];
        }
    };
}
