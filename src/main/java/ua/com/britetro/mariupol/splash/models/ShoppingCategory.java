/*
 * Holds a shopping category together with its subcategories. Gson fills categoryId, categoryName,
 * icon and the subCategories list from the JSON keys id, name, mobile_pict and sub_cats. Sorm
 * keeps the scalar fields in the ShoppingCategory table keyed by _id. Parcels carry every field,
 * including the nested list, through ShoppingCategoryParcelablePlease.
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

@Entity(table = "ShoppingCategory")
@ParcelablePlease
public class ShoppingCategory extends AbstractModel implements ICategory {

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
    /**
     * Filled from the mobile_pict JSON key and kept in the icon column. getIcon returns it
     * unchanged.
     */
    @SerializedName("mobile_pict")
    @Column(name = "icon")
    protected String icon;
    /**
     * Unlike the other fields, it carries no Column annotation. It may be null when the JSON lacks
     * sub_cats, and the parcel helper keeps that null separate from an empty list.
     */
    @SerializedName("sub_cats")
    protected List<ShoppingSubCategory> subCategories;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The helper writes the nested list after the scalar fields, with a presence byte in front
        // of it.
        ShoppingCategoryParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Parcelable.Creator<ShoppingCategory> CREATOR = new Parcelable.Creator<ShoppingCategory>() {
        public ShoppingCategory createFromParcel(Parcel source) {
            ShoppingCategory target = new ShoppingCategory();
            ShoppingCategoryParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public ShoppingCategory[] newArray(int size) {
            return new ShoppingCategory[size];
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
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the stored list itself, which may be null, so changes made through it reach this
     * object.
     */
    public List<ShoppingSubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<ShoppingSubCategory> subCategories) {
        this.subCategories = subCategories;
    }
}
