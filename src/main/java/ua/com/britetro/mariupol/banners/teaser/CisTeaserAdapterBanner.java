/*
 * An empty list item that marks where a teaser banner goes in a list. It writes nothing to a
 * Parcel and reads nothing back, so the two sides stay in step.
 */
package ua.com.britetro.mariupol.banners.teaser;

import android.os.Parcel;
import android.os.Parcelable;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

public class CisTeaserAdapterBanner extends AbstractModel {

    public CisTeaserAdapterBanner() {

    }

    protected CisTeaserAdapterBanner(Parcel in) {
    }

    /**
     * Unparceling always gives a new, empty marker, because no fields are read from the source.
     */
    public static final Parcelable.Creator<CisTeaserAdapterBanner> CREATOR = new Parcelable.Creator<CisTeaserAdapterBanner>() {
        @Override
        public CisTeaserAdapterBanner createFromParcel(Parcel source) {
            return new CisTeaserAdapterBanner(source);
        }

        @Override
        public CisTeaserAdapterBanner[] newArray(int size) {
            return new CisTeaserAdapterBanner[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
