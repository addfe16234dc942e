/*
 * Holds one group of native banners that share a place string. When parcelled, it writes the place
 * first and then the banner list, and each banner goes through Banner.CREATOR and so through
 * BannerParcelablePlease. BannersResponseModel reads place and banners from here and stamps the
 * place onto each banner.
 */
package ua.com.britetro.mariupol.banners.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

/**
 * Native banners lightweight POJO.
 */

public class NativeBannersResponseEntity extends AbstractModel {

    private String place;
    /**
     * Can be null; BannersResponseModel skips a group whose list is null.
     */
    private List<Banner> banners;

    public NativeBannersResponseEntity() {
        /*Intentionally blank*/
    }

    /**
     * The order must match writeToParcel: place first, then the typed banner list. A null list
     * read back stays null.
     */
    protected NativeBannersResponseEntity(Parcel in) {
        place = in.readString();
        banners = in.createTypedArrayList(Banner.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(place);
        dest.writeTypedList(banners);
    }

    /**
     * Returns the field named place, the value copied onto each banner as its placeInApp.
     */
    public String getPlaceInApp() {
        return place;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public static final Parcelable.Creator<NativeBannersResponseEntity> CREATOR =
            new Parcelable.Creator<NativeBannersResponseEntity>() {
                @Override
                public NativeBannersResponseEntity createFromParcel(Parcel in) {
                    return new NativeBannersResponseEntity(in);
                }

                @Override
                public NativeBannersResponseEntity[] newArray(int size) {
                    return new NativeBannersResponseEntity[size];
                }
            };
}
