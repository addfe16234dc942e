package ua.com.britetro.mariupol.board.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

/**
 * One tariff of a paid ads service, built by Gson from a "tarif*" array item {id, name, price}.
 * The id goes back to the portal as the chosen tariff.
 */
public class AdsTariff extends AbstractModel {

    private int id;
    private String name;
    private double price;

    public AdsTariff() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.price);
    }

    protected AdsTariff(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.price = in.readDouble();
    }

    public static final Parcelable.Creator<AdsTariff> CREATOR = new Parcelable.Creator<AdsTariff>() {
        @Override
        public AdsTariff createFromParcel(Parcel source) {
            return new AdsTariff(source);
        }

        @Override
        public AdsTariff[] newArray(int size) {
            return new AdsTariff[size];
        }
    };
}
