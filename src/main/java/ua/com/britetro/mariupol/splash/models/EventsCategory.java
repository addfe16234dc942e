/*
 * Model for an events category that holds only a server id and a name. It is mapped from the JSON
 * keys "id" and "name", stored in the EventsCategory table and made parcelable through
 * EventsCategoryParcelablePlease. Unlike BoardCategory and JobCategory it has no getLast helper.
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

@Entity(table = "EventsCategory")
@ParcelablePlease
public class EventsCategory extends AbstractModel {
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

    /**
     * Returns 0 because none of the parceled fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        EventsCategoryParcelablePlease.writeToParcel(this, dest, flags);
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
     * Rebuilds an instance by reading _id, categoryId and categoryName in writing order.
     */
    public static final Parcelable.Creator<EventsCategory> CREATOR = new Parcelable.Creator<EventsCategory>() {
        public EventsCategory createFromParcel(Parcel source) {
            EventsCategory target = new EventsCategory();
            EventsCategoryParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public EventsCategory[] newArray(int size) {
            return new EventsCategory[size];
        }
    };
}
