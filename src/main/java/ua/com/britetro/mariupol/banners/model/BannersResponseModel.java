/*
 * Collects the three parts of a banners response: groups of native banners keyed by place, teaser
 * banners as board models, and AdMob unit ids. Each part can be absent, and the has methods let
 * callers such as the loader task save only the parts that are present. getNativeBanners flattens
 * the groups into one list and stamps each banner with its group's place. The whole model can be
 * passed through a Parcel, with the parts written and read in one fixed order.
 */
package ua.com.britetro.mariupol.banners.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.base.AbstractModel;

public class BannersResponseModel extends AbstractModel {

    private List<NativeBannersResponseEntity> mNativeBannersResponseEntities;
    private List<BoardModel> mTeaserBanners;
    private AdMobBannersInfo mAdMobBannersInfo;

    public BannersResponseModel() {
        /*Intentionally blank*/
    }

    /**
     * Reads in the order writeToParcel writes: native groups, teasers, then AdMob info. A null
     * list written by writeTypedList comes back as null here, not as an empty list.
     */
    protected BannersResponseModel(Parcel in) {
        mNativeBannersResponseEntities = in.createTypedArrayList(NativeBannersResponseEntity.CREATOR);
        mTeaserBanners = in.createTypedArrayList(BoardModel.CREATOR);
        mAdMobBannersInfo = in.readParcelable(AdMobBannersInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mNativeBannersResponseEntities);
        dest.writeTypedList(mTeaserBanners);
        // A null mAdMobBannersInfo is written as null and read back as null, so
        // hasAdMobBannersInfo stays false after the round trip.
        dest.writeParcelable(mAdMobBannersInfo, flags);
    }

    public void setNativeBannersResponseEntities(
            List<NativeBannersResponseEntity> mNativeBannersResponseEntities) {
        this.mNativeBannersResponseEntities = mNativeBannersResponseEntities;
    }

    public void setTeaserBanners(List<BoardModel> mTeaserBanners) {
        this.mTeaserBanners = mTeaserBanners;
    }

    public void setAdMobBannersInfo(AdMobBannersInfo mAdMobBannersInfo) {
        this.mAdMobBannersInfo = mAdMobBannersInfo;
    }

    public boolean hasNativeBanners(){
        return !RTListUtil.isEmpty(mNativeBannersResponseEntities);
    }

    public boolean hasTeaserBanners(){
        return !RTListUtil.isEmpty(mTeaserBanners);
    }

    public boolean hasAdMobBannersInfo() {
        return mAdMobBannersInfo != null;
    }

    /**
     * Never returns null: a null or empty group list gives an immutable empty list.
     */
    @NonNull
    public List<Banner> getNativeBanners(){
        if(RTListUtil.isEmpty(mNativeBannersResponseEntities)) {
            return Collections.emptyList();
        }

        // Example: groups ("top", [a, null, b]) and ("side", null) give [a, b], both with place
        // "top"; the null banner and the null list are dropped.
        List<Banner> banners = new ArrayList<>();
        String placeInApp;
        // Entities with a null banner list are skipped. The Banner objects are
        // changed in place and not copied, so setPlaceInApp also changes the entity's own banners.
        for(NativeBannersResponseEntity entity : mNativeBannersResponseEntities) {
            if(entity.getBanners() == null) {
                continue;
            }
            placeInApp = entity.getPlaceInApp();
            for(Banner banner : entity.getBanners()) {
                if(banner != null){
                    banner.setPlaceInApp(placeInApp);
                    banners.add(banner);
                }
            }
        }
        return banners;
    }

    /**
     * Unlike getNativeBanners, this returns the stored list as is, which may be null.
     */
    public List<BoardModel> getTeaserBanners() {
        return mTeaserBanners;
    }

    public AdMobBannersInfo getAdMobBannersInfo() {
        return mAdMobBannersInfo;
    }

    public static final Parcelable.Creator<BannersResponseModel> CREATOR = new Parcelable.Creator<BannersResponseModel>() {
        @Override
        public BannersResponseModel createFromParcel(Parcel in) {
            return new BannersResponseModel(in);
        }

        @Override
        public BannersResponseModel[] newArray(int size) {
            return new BannersResponseModel[size];
        }
    };
}
