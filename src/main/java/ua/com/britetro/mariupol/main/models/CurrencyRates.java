/*
 * Holds one currency's rates for the main screen: a label, an official rate as a number, and buy
 * and sell values kept as strings. It is passed between Android components through Parcel. The
 * Parcel constructor and CREATOR rebuild an instance by reading the fields in the exact order that
 * writeToParcel writes them.
 */
package ua.com.britetro.mariupol.main.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

public class CurrencyRates extends AbstractModel implements IMainBlockItem
{
    private String rateLabel;  // Валюта
    private double official; // Официальный Курс
    private String buyValue;
    private String sellValue;

    public String getRateLabel()
    {
        return rateLabel;
    }

    public double getOfficial()
    {
        return official;
    }

    public String getBuyValue()
    {
        return buyValue;
    }

    public String getSellValue()
    {
        return sellValue;
    }

    /**
     * A rate counts as usable when the official value is positive, or when both buy and sell are
     * non-empty. For example, official 0 with buy "27.1" and sell "" gives false, while official
     * 27.5 with empty buy and sell gives true.
     */
    public boolean isValidState()
    {
        return official > 0 || (!TextUtils.isEmpty(buyValue) && !TextUtils.isEmpty(sellValue));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This write order must match the read order in the Parcel constructor. Changing one
        // without the other shifts every later value into the wrong field.
        dest.writeString(this.rateLabel);
        dest.writeDouble(this.official);
        dest.writeString(this.buyValue);
        dest.writeString(this.sellValue);
    }

    public CurrencyRates()
    {
    }

    protected CurrencyRates(Parcel in)
    {
        this.rateLabel = in.readString();
        this.official = in.readDouble();
        this.buyValue = in.readString();
        this.sellValue = in.readString();
    }

    public static final Parcelable.Creator<CurrencyRates> CREATOR = new Parcelable.Creator<CurrencyRates>()
    {
        @Override
        public CurrencyRates createFromParcel(Parcel source)
        {
            return new CurrencyRates(source);
        }

        @Override
        public CurrencyRates[] newArray(int size)
        {
            return new CurrencyRates[size];
        }
    };

    @Override
    public String toString()
    {
        return "CurrencyRates{" +
                "rateLabel='" + rateLabel + '\'' +
                ", official=" + official +
                ", buyValue='" + buyValue + '\'' +
                ", sellValue='" + sellValue + '\'' +
                '}';
    }
}
