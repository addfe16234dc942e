/*
 * Describes one native banner: its image, web link, phone, the place in the app it belongs to and
 * a banner id, each stored as a column of the native banners table. Parcelling is delegated to
 * BannerParcelablePlease, which writes and reads every field, and CREATOR rebuilds a Banner by
 * filling a new empty instance. shouldGiveAChoice and getAllContacts expose the two contact
 * routes, phone and web link, together.
 */
package ua.com.britetro.mariupol.banners.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import eu.livotov.labs.android.sorm.annotations.Column;
import eu.livotov.labs.android.sorm.annotations.Entity;
import eu.livotov.labs.android.sorm.annotations.Id;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

/**
 * Base banner POJO class.
 */

@Entity(table = "Table_Cis_Native_Banners")
@ParcelablePlease
public class Banner extends AbstractModel {

    /**
     * Table key; this is separate from id, which is the banner id stored in the banner_id column.
     */
    @Id
    @Column(name = "_id")
    protected long _id;

    /**
     * Filled from the JSON key picture but stored in the image_url column.
     */
    @SerializedName("picture")
    @Column(name = "image_url")
    protected String bannerImageUrl;

    @SerializedName("link")
    @Column(name = "web_url")
    protected String webUrl;

    @Column(name = "phone_url")
    protected String phone;

    @Column(name = "place")
    protected String placeInApp;

    @Column(name = "banner_id")
    protected long id;

    /**
     * Has the same text as the column name of placeInApp.
     */
    public static final String PLACE_IN_APP = "place";

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String mBannerImageUrl) {
        this.bannerImageUrl = mBannerImageUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String mWebUrl) {
        this.webUrl = mWebUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String mPhone) {
        this.phone = mPhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        BannerParcelablePlease.writeToParcel(this, dest, flags);
    }

    /**
     * True only when both the web link and the phone are non-empty; TextUtils.isEmpty treats null
     * and "" alike, so a banner with a phone and a null link gives false.
     */
    public boolean shouldGiveAChoice() {
        return !TextUtils.isEmpty(webUrl) && !TextUtils.isEmpty(phone);
    }

    /**
     * Phone is always at index 0 and the web link at index 1, and either may be null.
     */
    public String[] getAllContacts() {
        return new String[]{phone, webUrl};
    }

    public long getId() {
        return id;
    }

    public void setId(long mId) {
        this.id = mId;
    }

    public void setPlaceInApp(String mPlaceString) {
        this.placeInApp = mPlaceString;
    }

    public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {

        @Override
        public Banner createFromParcel(Parcel source) {
            // The no-argument constructor leaves every field at its default until readFromParcel
            // overwrites all six.
            Banner target = new Banner();
            BannerParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
