/*
 * Stateless marker item that occupies the slot in a content list where a native banner view is
 * shown; the banner manager detects it with instanceof. It writes and reads no Parcel data, so a
 * parceled copy is just a new empty marker.
 */
package ua.com.britetro.mariupol.banners.cisnative;

import android.os.Parcel;
import android.os.Parcelable;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

/**
 * Placeholder list item marking the position of a native banner in an adapter.
 */

public class CisNativeAdapterBanner extends AbstractModel {

    public CisNativeAdapterBanner() {

    }

    protected CisNativeAdapterBanner(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CisNativeAdapterBanner> CREATOR = new Parcelable.Creator<CisNativeAdapterBanner>() {
        @Override
        public CisNativeAdapterBanner createFromParcel(Parcel source) {
            return new CisNativeAdapterBanner(source);
        }

        @Override
        public CisNativeAdapterBanner[] newArray(int size) {
            return new CisNativeAdapterBanner[size];
        }
    };
}
