/*
 * Holds the three AdMob unit ids from the banners response, which arrive under their JSON keys and
 * are stored one column each in the AdMob info table. It also travels through a Parcel as three
 * strings in a fixed order.
 */
package ua.com.britetro.mariupol.banners.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.livotov.labs.android.sorm.annotations.Column;
import eu.livotov.labs.android.sorm.annotations.Entity;
import eu.livotov.labs.android.sorm.annotations.Id;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

/**
 * AdMob banners info lightweight POJO.
 */
@Entity(table = "Table_Cis_AdMob_Banners_Info")
public class AdMobBannersInfo extends AbstractModel {

    /**
     * Table key, with no JSON key of its own.
     */
    @Id
    @Column(name = "_id")
    protected long _id;

    @SerializedName("admob_app_unit_id")
    @Column(name = "admob_app_unit_id")
    private String mAppUnitId;

    @SerializedName("admob_ads_express_unit_id")
    @Column(name = "admob_ads_express_unit_id")
    private String mAdsExpressUnitId;

    @SerializedName("admob_ad_unit_id")
    @Column(name = "admob_ad_unit_id")
    private String mAdUnitId;

    public AdMobBannersInfo() {

    }

    public String getAppUnitId() {
        return mAppUnitId;
    }

    public String getAdsExpressUnitId() {
        return mAdsExpressUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them. Changing one order
     * without the other would silently swap the ids, for example the app unit id landing in
     * mAdsExpressUnitId.
     */
    protected AdMobBannersInfo(Parcel in) {
        mAppUnitId = in.readString();
        mAdsExpressUnitId = in.readString();
        mAdUnitId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (app unit, express, ad unit) must match the Parcel constructor above.
        dest.writeString(mAppUnitId);
        dest.writeString(mAdsExpressUnitId);
        dest.writeString(mAdUnitId);
    }

    /**
     * Used by Parcel.readParcelable and typed-list reads to rebuild instances through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<AdMobBannersInfo> CREATOR =
            new Parcelable.Creator<AdMobBannersInfo>() {
                @Override
                public AdMobBannersInfo createFromParcel(Parcel in) {
                    return new AdMobBannersInfo(in);
                }

                @Override
                public AdMobBannersInfo[] newArray(int size) {
                    return new AdMobBannersInfo[size];
                }
            };
}
