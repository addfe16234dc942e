/*
 * Holds one bottom-sheet row: an id that is posted when the row is selected, a title, and an icon
 * drawable id, where zero or less shows no icon. It is Parcelable so that lists of it can travel
 * in a fragment's arguments Bundle.
 */
package ua.com.britetro.mariupol.common.BottomSheetDialog;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class DialogElement implements Parcelable {
    private int id;
    private int icon;
    private String title;

    public DialogElement(int id, @NonNull String title, int icon){
        this.id = id;
        this.icon = icon;
        this.title = title;
    }

    /**
     * Reads the fields in the order writeToParcel writes them (id, title, icon); changing one
     * order without the other mixes up the values.
     */
    protected DialogElement(Parcel in) {
        id = in.readInt();
        title = in.readString();
        icon = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR so elements can be rebuilt from a Parcel, for
     * example when a Bundle is read.
     */
    public static final Creator<DialogElement> CREATOR = new Creator<DialogElement>() {
        @Override
        public DialogElement createFromParcel(Parcel in) {
            return new DialogElement(in);
        }

        @Override
        public DialogElement[] newArray(int size) {
            return new DialogElement[size];
        }
    };

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getId(){ return id;}
    public void setTitle(String title){
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(icon);
    }
}
