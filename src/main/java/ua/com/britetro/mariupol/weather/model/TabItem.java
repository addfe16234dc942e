/*
 * Pairs a tab title with an API time parameter and makes the pair Parcelable, so it can be written
 * to and read back from a Parcel.
 */
package ua.com.britetro.mariupol.weather.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

public class TabItem extends Pair<String /*title*/, String /*api time param*/> implements Parcelable {

    public static final Creator<TabItem> CREATOR = new Creator<TabItem>() {
        @Override
        public TabItem createFromParcel(Parcel in){
            return new TabItem(in);
        }

        @Override
        public TabItem[] newArray(int size){
            return new TabItem[size];
        }
    };


    public TabItem(String f, String s){
        super(f, s);
    }

    protected TabItem(Parcel in){
        // The two readString calls must stay in the order writeToParcel uses: title first, then
        // the time parameter. Java evaluates arguments left to right, which preserves that order.
        super(in.readString(), in.readString());
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(first);
        dest.writeString(second);
    }
}
