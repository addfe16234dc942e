/*
 * Model for a board category, filled from the JSON keys "id" and "name", stored as a row of the
 * BoardCategory table and passed between Android components as a Parcelable. Both writeToParcel
 * and CREATOR hand the work to BoardCategoryParcelablePlease, so the order of the parceled fields
 * is kept in one place. getLast builds one extra category that comes from neither JSON nor the
 * table.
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

@Entity(table = "BoardCategory")
@ParcelablePlease
public class BoardCategory extends AbstractModel {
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
        BoardCategoryParcelablePlease.writeToParcel(this, dest, flags);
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
     * Builds an unsaved category whose name is the string resource R.string.last and whose id is
     * the fixed text "-100", while _id stays 0. App.getContext() must already be set up before
     * this is called.
     */
    public static BoardCategory getLast() {
        BoardCategory lastCategory = new BoardCategory();
        lastCategory.setCategoryName(App.getContext().getString(R.string.last));
        lastCategory.setCategoryId("-100");
        return lastCategory;
    }

    /**
     * Rebuilds an instance by reading the fields in the same order that writeToParcel wrote them.
     */
    public static final Parcelable.Creator<BoardCategory> CREATOR = new Parcelable.Creator<BoardCategory>() {
        public BoardCategory createFromParcel(Parcel source) {
            BoardCategory target = new BoardCategory();
            BoardCategoryParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public BoardCategory[] newArray(int size) {
            return new BoardCategory[size];
        }
    };
}
