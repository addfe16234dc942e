/*
 * A marker item that holds a list slot for an AdMob ad. It carries no data, so parceling writes
 * nothing and reading back creates an empty instance; the banner manager recognizes it only by its
 * class.
 */
package ua.com.britetro.mariupol.banners.admob;

import android.os.Parcel;
import android.os.Parcelable;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

public class AdMobAdapterBanner extends AbstractModel {

    public AdMobAdapterBanner() {
    }

    protected AdMobAdapterBanner(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<AdMobAdapterBanner> CREATOR = new Parcelable.Creator<AdMobAdapterBanner>() {
        @Override
        public AdMobAdapterBanner createFromParcel(Parcel source) {
            return new AdMobAdapterBanner(source);
        }

        @Override
        public AdMobAdapterBanner[] newArray(int size) {
            return new AdMobAdapterBanner[size];
        }
    };
}
