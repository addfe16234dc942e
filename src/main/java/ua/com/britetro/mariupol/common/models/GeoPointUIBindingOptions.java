/*
 * Holds the optional display details for a map point: an icon given as a URL or a drawable
 * resource, working hours, phone numbers and social network links. Because the field constructor
 * is private, values are assembled through the nested Builder. They are sent across components as
 * a Parcelable. The parcel constructor reads the five fields in exactly the order writeToParcel
 * writes them, so adding a field means changing both together.
 */
package ua.com.britetro.mariupol.common.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import java.util.List;

import ua.com.britetro.mariupol.catalog.model.CatalogSocialNetwork;
import ua.com.britetro.mariupol.framework.base.AbstractModel;

public class GeoPointUIBindingOptions extends AbstractModel implements Parcelable {

    @Nullable
    private String imageUrl;

    /**
     * Is 0 when the Builder got no drawable, since an unset int defaults to 0.
     */
    @DrawableRes
    private int imageResource;

    @Nullable
    private String workingTimes;

    @Nullable
    private List<String> phones;

    @Nullable
    private List<CatalogSocialNetwork> socialNetworks;

    /**
     * Stores the lists by reference, so later edits to a caller's list show through the getters.
     */
    private GeoPointUIBindingOptions(@Nullable String imageUrl,
                                     @DrawableRes int imageResource,
                                     @Nullable String workingTimes,
                                     @Nullable List<String> phones,
                                     @Nullable List<CatalogSocialNetwork> socialNetworks) {
        this.imageUrl = imageUrl;
        this.imageResource = imageResource;
        this.workingTimes = workingTimes;
        this.phones = phones;
        this.socialNetworks = socialNetworks;
    }

    protected GeoPointUIBindingOptions(Parcel in) {
        imageUrl = in.readString();
        imageResource = in.readInt();
        workingTimes = in.readString();
        // A list that was written as null comes back as null, not as an empty list.
        phones = in.createStringArrayList();
        // Social networks are rebuilt through CatalogSocialNetwork.CREATOR, matching the
        // writeTypedList call in writeToParcel.
        socialNetworks = in.createTypedArrayList(CatalogSocialNetwork.CREATOR);
    }

    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageResource() {
        return imageResource;
    }

    @Nullable
    public String getWorkingTimes() {
        return workingTimes;
    }

    @Nullable
    public List<String> getPhones() {
        return phones;
    }

    @Nullable
    public List<CatalogSocialNetwork> getSocialNetworks() {
        return socialNetworks;
    }

    /**
     * The order here is the wire format that the parcel constructor reads: string, int, string,
     * string list, then typed list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeInt(imageResource);
        dest.writeString(workingTimes);
        dest.writeStringList(phones);
        dest.writeTypedList(socialNetworks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GeoPointUIBindingOptions> CREATOR = new Parcelable.Creator<GeoPointUIBindingOptions>() {
        @Override
        public GeoPointUIBindingOptions createFromParcel(Parcel in) {
            return new GeoPointUIBindingOptions(in);
        }

        @Override
        public GeoPointUIBindingOptions[] newArray(int size) {
            return new GeoPointUIBindingOptions[size];
        }
    };

    /**
     * Collects optional values through chained with* calls. Anything left unset stays null, or 0
     * for the drawable.
     */
    public static class Builder {

        private String iconImageUrl;

        @DrawableRes
        private int iconDrawableResource;

        private String workingTimes;

        private List<String> phones;

        private List<CatalogSocialNetwork> socialNetworks;

        public Builder withIconImageUrl(String iconImageUrl) {
            this.iconImageUrl = iconImageUrl;
            return this;
        }

        public Builder withIconDrawable(@DrawableRes int iconDrawableResource) {
            this.iconDrawableResource = iconDrawableResource;
            return this;
        }

        public Builder withWorkingTimes(String workingTimes) {
            this.workingTimes = workingTimes;
            return this;
        }

        public Builder withPhones(List<String> phones) {
            this.phones = phones;
            return this;
        }

        public Builder withSocialNetworks(List<CatalogSocialNetwork> socialNetworks) {
            this.socialNetworks = socialNetworks;
            return this;
        }

        /**
         * Performs no checks, so both an image URL and a drawable, or neither, may be set. Calling
         * build() twice gives two objects that share the same lists.
         */
        public GeoPointUIBindingOptions build() {
            return new GeoPointUIBindingOptions(iconImageUrl, iconDrawableResource, workingTimes, phones,
                    socialNetworks);
        }
    }
}
