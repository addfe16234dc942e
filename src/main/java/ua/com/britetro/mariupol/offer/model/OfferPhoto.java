/*
 * Represents one picked photo by its Uri plus a random eight-character id, so the same image
 * picked twice still gives two distinct items. equals and hashCode compare both fields. The id is
 * written to the Parcel, so a restored photo still equals the one it was saved from.
 */
package ua.com.britetro.mariupol.offer.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.security.SecureRandom;
import java.util.Random;

public class OfferPhoto implements IOfferPhotoAdapterItem, Parcelable {
    private Uri uri;
    private String id;

    public OfferPhoto(Uri uri) {
        this.uri = uri;
        this.id = generateId(8);
    }

    protected OfferPhoto(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        id = in.readString();
    }

    public static final Creator<OfferPhoto> CREATOR = new Creator<OfferPhoto>() {
        @Override
        public OfferPhoto createFromParcel(Parcel in) {
            return new OfferPhoto(in);
        }

        @Override
        public OfferPhoto[] newArray(int size) {
            return new OfferPhoto[size];
        }
    };

    public Uri getUri() {
        return uri;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OfferPhoto that = (OfferPhoto) o;

        if (uri != null ? !uri.equals(that.uri) : that.uri != null) return false;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    /**
     * Draws each character independently from the 36 uppercase letters and digits using
     * SecureRandom, giving 36^8 possible ids for size 8.
     */
    public String generateId(int size) {
        char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        Random random = new SecureRandom();
        char[] result = new char[size];
        for (int i = 0; i < result.length; i++) {
            result[i] = chars[random.nextInt(chars.length)];
        }
        return new String(result);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal photos hash alike in sets and maps.
        int result = uri != null ? uri.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BoardPhoto{" +
                "uri=" + uri +
                ", id='" + id + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: uri, then id.
        dest.writeParcelable(uri, flags);
        dest.writeString(id);
    }
}
