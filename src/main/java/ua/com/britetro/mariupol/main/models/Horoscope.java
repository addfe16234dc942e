/*
 * Holds one horoscope entry for the main screen and makes it Parcelable. The entry has a sign, a
 * local sign name, days, a date, text and an icon. The six strings are written and read back in
 * one fixed order, so writeToParcel and the Parcel constructor must change together.
 */
package ua.com.britetro.mariupol.main.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

public class Horoscope extends AbstractModel implements IMainBlockItem
{
    private String sign;
    private String signLocal;
    private String days;
    private String date;
    private String text;
    /**
     * Gson fills this field from the JSON key "img" rather than from the field name icon.
     */
    @SerializedName("img") private String icon;

    public String getSign()
    {
        return sign;
    }

    public String getSignLocal()
    {
        return signLocal;
    }

    public String getDays()
    {
        return days;
    }

    public String getDate()
    {
        return date;
    }

    public String getText()
    {
        return text;
    }

    public String getIcon()
    {
        return icon;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order sign, signLocal, days, date, text, icon is mirrored by the Parcel constructor.
        // A new field needs the same position in both places, or later values land in the wrong
        // fields.
        dest.writeString(this.sign);
        dest.writeString(this.signLocal);
        dest.writeString(this.days);
        dest.writeString(this.date);
        dest.writeString(this.text);
        dest.writeString(this.icon);
    }

    public Horoscope()
    {
    }

    protected Horoscope(Parcel in)
    {
        this.sign = in.readString();
        this.signLocal = in.readString();
        this.days = in.readString();
        this.date = in.readString();
        this.text = in.readString();
        this.icon = in.readString();
    }

    public static final Parcelable.Creator<Horoscope> CREATOR = new Parcelable.Creator<Horoscope>()
    {
        @Override
        public Horoscope createFromParcel(Parcel source)
        {
            return new Horoscope(source);
        }

        @Override
        public Horoscope[] newArray(int size)
        {
            return new Horoscope[size];
        }
    };
}
