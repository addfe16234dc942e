/*
 * A section header entry in a list of reference items, holding a display name and the list
 * position where its section starts. It is parcelable, with field copying delegated to
 * ListHeaderParcelablePlease. CREATOR uses the no-argument constructor before the fields are
 * filled.
 */
package ua.com.britetro.mariupol.reference.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

@ParcelablePlease
public class ListHeader implements ReferenceItem, Parcelable {

	public static final Parcelable.Creator<ListHeader> CREATOR = new Parcelable.Creator<ListHeader>() {
		@Override public ListHeader createFromParcel(Parcel source) {
			ListHeader target = new ListHeader();
			ListHeaderParcelablePlease.readFromParcel(target, source);
			return target;
		}

		@Override public ListHeader[] newArray(int size) {
			return new ListHeader[size];
		}
	};
	
    protected String name;
	/**
	 * Index of the first row of this header's section in the list.
	 */
	protected int sectionFirstPosition;
	
	public ListHeader() {
	}

    public ListHeader(String name, int sectionFirstPosition) {
        this.name = name;
        this.sectionFirstPosition = sectionFirstPosition;
    }

    public int getSectionFirstPosition() {
		return sectionFirstPosition;
	}

	public void setSectionFirstPosition(int sectionFirstPosition) {
		this.sectionFirstPosition = sectionFirstPosition;
	}

    /**
     * Headers have no id, so this is always null.
     */
    @Override
    public String getItemId() {
        return null;
    }

	@Override
	public String getItemName() {
		return name;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		ListHeaderParcelablePlease.writeToParcel(this, dest, flags);
	}

	@Override public int describeContents() {
		return 0;
	}
}
