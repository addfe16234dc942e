/*
 * Holds one block of a news article's body, such as text, a quote, an image or a header, as it
 * arrives from JSON through Gson or is built in code, and carries it between Android components as
 * a Parcelable. The raw type string is kept alongside a resolved Type enum, and getContentType
 * turns the string into the enum on its first call and caches it. The Parcel constructor reads the
 * fields in the same order that writeToParcel writes them, so the two must change together.
 */
package ua.com.britetro.mariupol.news.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import ua.com.britetro.mariupol.framework.base.AbstractModel;

public class NewsContent extends AbstractModel
{
    /**
     * Raw type name as given in JSON; it is kept so the enum can still be derived when only this
     * field was filled.
     */
    private String type;
    private String value;
    /**
     * Resolved form of type; null when only type was set, until getContentType fills it in.
     */
    private Type contentType;

    @SerializedName ("string_array")
    private String[] stringArray;

    /**
     * Filled from the JSON key "size"; it travels through the Parcel but is not part of equals or
     * hashCode.
     */
    @SerializedName ("size")
    private String headerSize;

    public enum Type
    {
        DESCRIPTION ("description"),
        TEXT ("text"),
        QUOTE ("quote"),
        IMAGE ("image"),
        VIDEO ("video"),
        WEB ("web"),
        COMMENTS("comments"),
        UNKNOWN("no"),
        BANNER("banner"),
        HTML("html"),
        HASH_TAG("hashtag"),
        SUBJECTS("subjects"),
        HEADER("header"),
        VIEW_IN_BROWSER("view_in_browser");

        private String typeName;

        Type (String typeName)
        {
            this.typeName = typeName;
        }

        /**
         * Scans every constant and compares case-insensitively, so "Image" gives IMAGE. A name
         * with no match, or null, gives UNKNOWN, and so does "no", which is UNKNOWN's own name.
         */
        public static Type forName (String name)
        {
            for (Type type : values())
            {
                if (type.typeName.equalsIgnoreCase (name))
                {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }


    /**
     * Takes both type and contentType from the enum so they agree; stringArray and headerSize stay
     * null.
     */
    public NewsContent(Type type, String value)
    {
        this.type = type.typeName;
        this.value = value;
        this.contentType = type;
    }

    /**
     * Array variant of the constructor above; value and headerSize stay null.
     */
    public NewsContent(Type type, String[] stringArray)
    {
        this.type = type.typeName;
        this.stringArray = stringArray;
        this.contentType = type;
    }

    public String getValue()
    {
        return value;
    }

    public String[] getStringArray()
    {
        return stringArray;
    }

    public String getHeaderSize()
    {
        return headerSize;
    }

    /**
     * An object filled by Gson has type but no enum, so the first call looks the enum up with
     * forName and later calls reuse the cached result.
     */
    public Type getContentType()
    {
        if (contentType == null)
        {
            contentType = Type.forName (type);
        }

        return contentType;
    }

    /**
     * Reads in writeToParcel's order: type, value, contentType, stringArray, headerSize.
     */
    protected NewsContent (Parcel in)
    {
        this.type = in.readString();
        this.value = in.readString();
        this.contentType = (Type) in.readSerializable();
        this.stringArray = in.createStringArray();
        this.headerSize = in.readString();
    }

    /**
     * Concatenates onto value in place and returns this so calls can chain; the other fields are
     * untouched.
     */
    public NewsContent append(String value)
    {
        this.value+=value;
        return this;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeString(type);
        dest.writeString(value);
        dest.writeSerializable(contentType);
        dest.writeStringArray(stringArray);
        dest.writeString(headerSize);
    }

    public static final Parcelable.Creator<NewsContent> CREATOR = new Parcelable.Creator<NewsContent>()
    {
        @Override
        public NewsContent createFromParcel (Parcel in)
        {
            return new NewsContent(in);
        }

        @Override
        public NewsContent[] newArray (int size)
        {
            return new NewsContent[size];
        }
    };

    /**
     * Equality covers type, value, contentType, and stringArray compared element by element.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        NewsContent that = (NewsContent) o;

        if (type != null ? !type.equals(that.type) : that.type != null)
        {
            return false;
        }

        if (value != null ? !value.equals(that.value) : that.value != null)
        {
            return false;
        }

        if (contentType != that.contentType)
        {
            return false;
        }

        return Arrays.equals(stringArray, that.stringArray);

    }

    @Override
    public int hashCode()
    {
        // Mixes the same four fields as equals with the usual multiplier of 31, so equal objects
        // get equal hashes.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(stringArray);
        return result;
    }

    @Override
    public String toString()
    {
        return "NewsContent{" +
                "type='" + type + '\'' +
                ", value='" + value + '\'' +
                ", stringArray='" + Arrays.toString(stringArray)  + '\'' +
                ", contentType=" + contentType +
                ", headerSize=" + headerSize +
                '}';
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
