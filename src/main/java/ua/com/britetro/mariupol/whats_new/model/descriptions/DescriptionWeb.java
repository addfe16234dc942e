/*
 * Web-style description holding one URL string, the only value written to and read from its
 * parcel.
 */
package ua.com.britetro.mariupol.whats_new.model.descriptions;

import android.os.Parcel;
import android.os.Parcelable;

public class DescriptionWeb implements Parcelable {
    public static final Creator<DescriptionWeb> CREATOR = new Creator<DescriptionWeb>() {
        @Override
        public DescriptionWeb createFromParcel(Parcel in) {
            return new DescriptionWeb(in);
        }

        @Override
        public DescriptionWeb[] newArray(int size) {
            return new DescriptionWeb[size];
        }
    };
    private String url;

    /**
     * The only constructor is protected, so outside this package instances come from CREATOR or a
     * subclass.
     */
    protected DescriptionWeb(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

}
