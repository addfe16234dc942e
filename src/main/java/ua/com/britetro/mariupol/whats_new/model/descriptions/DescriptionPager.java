/*
 * One page of a pager-style description: icon, title, text and color, all parcelled as strings in
 * the same order on both sides.
 */
package ua.com.britetro.mariupol.whats_new.model.descriptions;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class DescriptionPager implements Parcelable {
    public static final Creator<DescriptionPager> CREATOR = new Creator<DescriptionPager>() {
        @Override
        public DescriptionPager createFromParcel(Parcel in) {
            return new DescriptionPager(in);
        }

        @Override
        public DescriptionPager[] newArray(int size) {
            return new DescriptionPager[size];
        }
    };
    private String icon;
    private String title;
    private String text;
    private String color;

    protected DescriptionPager(Parcel in) {
        icon = in.readString();
        title = in.readString();
        text = in.readString();
        color = in.readString();
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        // Strips Unicode control, format, unassigned and private-use characters from the title. A
        // null title makes replaceAll throw NullPointerException.
        return title.replaceAll("\\p{C}", "");
    }

    /**
     * Same cleanup as getTitle, applied to the text.
     */
    public String getText() {
        return text.replaceAll("\\p{C}", "");
    }

    public int getColor() {
        // color holds hex digits without the leading '#', so "FF8800" parses to 0xFFFF8800. A
        // value parseColor cannot read makes it throw IllegalArgumentException.
        return Color.parseColor("#" + color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(color);
    }

}
