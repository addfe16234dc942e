/*
 * Photo report record filled from JSON, where SerializedName maps the key name onto title and
 * place_name and place_id onto the place fields. Besides plain accessors it derives display text:
 * buildSubTitle joins place and date, getShareTitle joins title and url, and withPhoto tells
 * whether any medium photo links exist. Parcelling goes through PhotoreportModelParcelablePlease
 * by way of writeToParcel and CREATOR, and that helper lists each field by hand, so a new field is
 * not parcelled until it is added there too.
 */
package ua.com.britetro.mariupol.photoreports.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ua.com.britetro.mariupol.framework.base.AbstractModel;
import ua.com.britetro.mariupol.main.models.IMainBlockItem;

@ParcelablePlease
public class PhotoreportModel extends AbstractModel implements IMainBlockItem {

    /**
     * The JSON key is "name", not "title"; renaming the Java field keeps the mapping, but changing
     * the annotation value breaks it.
     */
    @SerializedName(value = "name")
    protected String title;

    protected int id;

    protected String icon;

    @SerializedName(value = "place_name")
    protected String placeName;

    @SerializedName(value = "place_id")
    protected String placeId;

    protected String date;

    protected ArrayList<String> mediumPhotos;

    protected String url;

    protected String catalogItemUrl;

    public String getCatalogItemUrl() {
        return catalogItemUrl;
    }

    public void setCatalogItemUrl(String catalogItemUrl) {
        this.catalogItemUrl = catalogItemUrl;
    }

    /**
     * Creates an empty model and has the helper fill every field from the parcel.
     */
    public static final Parcelable.Creator<PhotoreportModel> CREATOR = new Parcelable.Creator<PhotoreportModel>() {
        public PhotoreportModel createFromParcel(Parcel source) {
            PhotoreportModel target = new PhotoreportModel();
            PhotoreportModelParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public PhotoreportModel[] newArray(int size) {
            return new PhotoreportModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PhotoreportModelParcelablePlease.writeToParcel(this, dest, flags);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<String> getMediumPhotos() {
        return mediumPhotos;
    }

    public void setMediumPhotos(ArrayList<String> mediumPhotos) {
        this.mediumPhotos = mediumPhotos;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Appends the place name plus separator only when the place is non-empty, then the date only
     * when non-empty. With separator ", ", place "Park" and a date d this gives "Park, d"; with no
     * date it gives "Park, " with the separator left trailing; with no place it gives just the
     * date; with neither it gives an empty string.
     */
    public String buildSubTitle(final String separator) {
        final StringBuilder storage = new StringBuilder();

        if (!TextUtils.isEmpty(placeName)) {
            storage.append(placeName).append(separator);
        }
        if (!TextUtils.isEmpty(date)) {
            storage.append(date);
        }

        return storage.toString();
    }

    /**
     * Title first, then a newline and the url only when the url is non-empty, so a report without
     * a url is shared as its title alone.
     */
    public String getShareTitle() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getTitle());
        if (!TextUtils.isEmpty(getUrl()))
            stringBuilder.append("\n").append(getUrl());
        return stringBuilder.toString();
    }

    /**
     * False both for a null list and for an empty one, so callers need not null-check
     * getMediumPhotos before asking.
     */
    public boolean withPhoto() {
        return mediumPhotos != null && !mediumPhotos.isEmpty();
    }
}
