/*
 * Holds a news category that Gson parses from the JSON keys id and name. Sorm stores it in the
 * NewsCategory table under a long _id key, and it passes between Android components as a
 * Parcelable through NewsCategoryParcelablePlease. Besides the parsed categories, getLast builds
 * an extra in-memory category that callers can place in a tab list.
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

/**
 * sorm bean/model for news category
 */
@Entity(table = "NewsCategory")
@ParcelablePlease
public class NewsCategory extends AbstractModel {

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
        // Delegates to the helper, which writes _id and then both strings.
        NewsCategoryParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Parcelable.Creator<NewsCategory> CREATOR = new Parcelable.Creator<NewsCategory>() {
        // Fills a fresh instance from the parcel in the same order it was written.
        public NewsCategory createFromParcel(Parcel source) {
            NewsCategory target = new NewsCategory();
            NewsCategoryParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public NewsCategory[] newArray(int size) {
            return new NewsCategory[size];
        }
    };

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
     * method is used to inject tab "last" to tab list
     *
     * @return
     *         category tab, which used as "last"
     */
    public static NewsCategory getLast(){
        // The result is never loaded from JSON or from the table, so _id stays 0 and only the name
        // and the id are set.
        final NewsCategory newsCategory = new NewsCategory();
        // Needs the application context from App to be available, because the label comes from the
        // string resource R.string.last.
        newsCategory.setCategoryName(App.getContext().getString(R.string.last));
        newsCategory.setCategoryId("-100");
        return newsCategory;
    }

}
