/*
 * Describes one rating category by id and name, together with the value the user picked for it,
 * and is parceled in the order id, name, value. Equality and hashing use only id and name. Two
 * instances for the same category with different userRateValue therefore count as equal, and a
 * category is treated as one entry in hashed collections whatever value was chosen.
 */
package ua.com.britetro.mariupol.feedback.models;

import android.os.Parcel;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

public class RateEntity extends AbstractModel {

    private String id;
    private String name;

    private int userRateValue;

    public RateEntity() {
    }

    protected RateEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        userRateValue = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getUserRateValue() {
        return userRateValue;
    }

    /**
     * The value is stored as given; no range is enforced here.
     */
    public void setUserRateValue(int userRateValue) {
        this.userRateValue = userRateValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(userRateValue);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RateEntity that = (RateEntity) o;

        // Null-safe comparison: two entities that both have a null id are equal if their names are
        // equal, and the same holds for null names.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal entities always hash alike;
        // a null field contributes 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RateEntity> CREATOR = new Creator<RateEntity>() {
        @Override
        public RateEntity createFromParcel(Parcel in) {
            return new RateEntity(in);
        }

        @Override
        public RateEntity[] newArray(int size) {
            return new RateEntity[size];
        }
    };
}
