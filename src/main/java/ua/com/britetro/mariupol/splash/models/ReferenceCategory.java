/*
 * Describes a reference category with three parallel mappings. Gson reads categoryId and
 * categoryName from the JSON keys id and name, and sorm keeps them in the ReferenceCategory table
 * keyed by a long _id. Parcels carry all three fields through ReferenceCategoryParcelablePlease.
 * Through ReferenceItem it exposes the same id and name under the item getters.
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
import ua.com.britetro.mariupol.reference.model.ReferenceItem;

@Entity(table = "ReferenceCategory")
@ParcelablePlease
public class ReferenceCategory extends AbstractModel implements ReferenceItem {

    private static final String COLUMN_ID = "_ID";

    /**
     * Row key in the _ID column, kept apart from the string categoryId that comes from JSON.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates to the helper, so the write layout is defined in one place.
        ReferenceCategoryParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Parcelable.Creator<ReferenceCategory> CREATOR = new Parcelable.Creator<ReferenceCategory>() {
        public ReferenceCategory createFromParcel(Parcel source) {
            // Builds an empty category and fills it from the parcel in write order.
            ReferenceCategory target = new ReferenceCategory();
            ReferenceCategoryParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public ReferenceCategory[] newArray(int size) {
            return new ReferenceCategory[size];
        }
    }            ;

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
     * Mirrors categoryName, just as getItemId mirrors categoryId.
     */
    @Override
    public String getItemName() {
        return categoryName;
    }

    @Override
    public String getItemId() {
        return categoryId;
    }
}
