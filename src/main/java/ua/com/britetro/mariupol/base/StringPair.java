/*
 * Pairs two strings, either of which may be null, and carries them through Android parcels and
 * Java serialization. equals and hashCode compare both strings with null-aware checks, so pairs
 * work as map keys and set elements. The parcel constructor reads the strings in the same order
 * writeToParcel writes them.
 */
package ua.com.britetro.mariupol.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Two strings, e.g. an option's id and its name, or a point's longitude and latitude. Two pairs
 * with equal strings are equal.
 */
public class StringPair implements Parcelable, Serializable {

    /**
     * Serialization checks this against the stored value when reading, so changing it makes
     * earlier serialized pairs unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    protected StringPair(Parcel in) {
        // Reads first and then second, the order writeToParcel uses; swapping either side would
        // swap the fields.
        first = in.readString();
        second = in.readString();
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StringPair)) return false;
        StringPair other = (StringPair) o;
        return (first == null ? other.first == null : first.equals(other.first))
                && (second == null ? other.second == null : second.equals(other.second));
    }

    @Override
    public int hashCode() {
        // For example, (null, null) hashes to 0, and ("a", null) hashes to 31 times
        // "a".hashCode(), so equal pairs always get equal hashes.
        return 31 * (first == null ? 0 : first.hashCode()) + (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "StringPair{" + first + ", " + second + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(first);
        dest.writeString(second);
    }

    public static final Parcelable.Creator<StringPair> CREATOR = new Parcelable.Creator<StringPair>() {
        @Override
        public StringPair createFromParcel(Parcel source) {
            return new StringPair(source);
        }

        @Override
        public StringPair[] newArray(int size) {
            return new StringPair[size];
        }
    };
}
