package ua.com.britetro.mariupol.job.model;

import android.os.Parcel;
import android.os.Parcelable;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

/**
 * A category a vacancy or a resume belongs to, as Gson reads it from the item's "categories"
 * array. Its numeric id picks the list icon (see job.Utils.Mapper).
 */
public class JobCategory extends AbstractModel {

    private int id;
    private String name;

    public JobCategory() {
    }

    public int getId() {
        return id;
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
    }

    protected JobCategory(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<JobCategory> CREATOR = new Parcelable.Creator<JobCategory>() {
        @Override
        public JobCategory createFromParcel(Parcel source) {
            return new JobCategory(source);
        }

        @Override
        public JobCategory[] newArray(int size) {
            return new JobCategory[size];
        }
    };
}
