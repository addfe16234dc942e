/*
 * Holds the rate a user gave in one category. Gson reads it from the JSON keys rate_id, rate_name
 * and rate, and it is parceled as id, name and then the raw integer rate.
 */
package ua.com.britetro.mariupol.feedback.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

public class UserRateEntity extends AbstractModel {

    @SerializedName("rate_id")
    private String id;

    @SerializedName("rate_name")
    private String name;

    private int rate;

    public UserRateEntity() {
    }

    protected UserRateEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        rate = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Halves the stored integer into a float, so a stored 7 returns 3.5 and a stored 10 returns
     * 5.0. The parcel and toString keep the raw integer, which means parceling does not halve the
     * value twice.
     */
    public float getRate() {
        return rate / 2f;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(rate);
    }

    @Override
    public String toString() {
        return "UserRateEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", rate=" + rate +
                '}';
    }

    public static final Creator<UserRateEntity> CREATOR = new Creator<UserRateEntity>() {
        @Override
        public UserRateEntity createFromParcel(Parcel in) {
            return new UserRateEntity(in);
        }

        @Override
        public UserRateEntity[] newArray(int size) {
            return new UserRateEntity[size];
        }
    };
}
