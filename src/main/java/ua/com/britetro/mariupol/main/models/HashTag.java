/*
 * Wraps a single hash tag string as a main screen item and makes it Parcelable by writing and
 * reading that one string.
 */
package ua.com.britetro.mariupol.main.models;

import android.os.Parcel;
import android.os.Parcelable;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

public class HashTag extends AbstractModel implements IMainBlockItem
{
    private String hashTag;

    /**
     * The tag is stored as given. A null tag stays null, and Parcel writes and reads it back as
     * null.
     */
    public HashTag(String tag)
    {
        this.hashTag = tag;
    }

    /**
     * Returns the hash tag itself
     *
     * @return hash tag
     */
    @Override
    public String getTag()
    {
        return hashTag;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.hashTag);
    }

    /**
     * Leaves the tag null, so getTag returns null on an instance built this way.
     */
    public HashTag()
    {
    }

    protected HashTag(Parcel in)
    {
        // Reads back the single string that writeToParcel wrote.
        this.hashTag = in.readString();
    }

    public static final Parcelable.Creator<HashTag> CREATOR = new Parcelable.Creator<HashTag>()
    {
        @Override
        public HashTag createFromParcel(Parcel source)
        {
            return new HashTag(source);
        }

        @Override
        public HashTag[] newArray(int size)
        {
            return new HashTag[size];
        }
    };

    @Override
    public String toString()
    {
        return "HashTag{" +
                "hashTag='" + hashTag + '\'' +
                '}';
    }
}
