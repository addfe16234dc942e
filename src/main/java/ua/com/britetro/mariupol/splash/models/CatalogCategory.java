/*
 * Model for a top-level catalog category with an icon and nested subcategories. It is mapped from
 * the JSON keys "id", "name", "mobile_pict" and "sub_cats", stored in the CatalogCategory table
 * and made parcelable through CatalogCategoryParcelablePlease. Callers can read its id, name and
 * icon through ICategory, and the class also implements IMainBlockItem.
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
import ua.com.britetro.mariupol.main.models.IMainBlockItem;

@Entity(table = "CatalogCategory")
@ParcelablePlease
public class CatalogCategory extends AbstractModel implements ICategory, IMainBlockItem {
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
    protected List<CatalogSubCategory> subCategories;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CatalogCategoryParcelablePlease.writeToParcel(this, dest, flags);
    }

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Takes an int and stores its decimal text, so setCategoryId(42) makes getCategoryId() return
     * "42".
     */
    public void setCategoryId(int id) {
        this.categoryId = String.valueOf(id);
    }

    @Override
    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<CatalogSubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<CatalogSubCategory> subCategories) {
        this.subCategories = subCategories;
    }

    /**
     * Reads the fields back in writing order, including the null marker that comes before the
     * subcategory list.
     */
    public static final Parcelable.Creator<CatalogCategory> CREATOR = new Parcelable.Creator<CatalogCategory>() {
        public CatalogCategory createFromParcel(Parcel source) {
            CatalogCategory target = new CatalogCategory();
            CatalogCategoryParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public CatalogCategory[] newArray(int size) {
            return new CatalogCategory[size];
        }
    };
}
