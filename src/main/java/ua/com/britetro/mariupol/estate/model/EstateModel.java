/*
 * Holds one property advert and derives the text the screens show from its optional fields.
 * buildTitle and buildDate each join two fields and fall back to whichever one is present.
 * getShareText puts the title above the advert's url, and getFormattedDescription renders the HTML
 * description. The coordinates pair is tested by isValidDataForMap and then fed to
 * createDataForMap, which builds a map point that carries this model and its phone list. Presence
 * tests use TextUtils.isEmpty or null-and-empty list checks, so a blank string counts the same as
 * a missing one.
 */
package ua.com.britetro.mariupol.estate.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.common.models.GeoPointUIBindingOptions;
import ua.com.britetro.mariupol.framework.base.AbstractModel;
import ua.com.britetro.mariupol.main.models.IPromoBlockAssignedObject;

/**
 * A property advert. Gson fills the plain fields; EstateParser sets the photos (from
 * "photos.medium") and the coordinates (from "coords") by hand. Parcel writing and reading are
 * delegated to EstateModelParcelablePlease.
 */
@ParcelablePlease
public class EstateModel extends AbstractModel implements IPromoBlockAssignedObject {

    /**
     * Rebuilds an advert from a parcel. A blank instance is filled by the generated reader, which
     * must read the fields in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<EstateModel> CREATOR = new Parcelable.Creator<EstateModel>() {
        @Override
        public EstateModel createFromParcel(Parcel source) {
            EstateModel target = new EstateModel();
            EstateModelParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public EstateModel[] newArray(int size) {
            return new EstateModel[size];
        }
    };

    @SerializedName("main_image")
    protected String previewImage;

    protected String price;

    /**
     * "1" marks an urgent advert.
     */
    protected String urgent;

    protected ArrayList<String> mediumPhotos;

    protected ArrayList<String> phones;

    protected String email;

    @SerializedName("contact")
    protected String contactName;

    protected String date;

    @SerializedName("number_order")
    protected String number;

    @SerializedName("estate_type")
    protected String estateType;

    protected String type;

    @SerializedName("district")
    protected String region;

    @SerializedName("rooms")
    protected String roomsCount;

    @SerializedName("area")
    protected String totalArea;

    protected String operation;

    protected String address;

    /**
     * Longitude first, then latitude.
     */
    protected StringPair coordinates;

    protected String condition;

    protected String floor;

    protected String description;

    protected String building;

    protected String destination;

    protected String url;

    /**
     * CREATOR builds a blank instance with this constructor and then fills it, so every field
     * starts out null.
     */
    public EstateModel() {
    }

    public String getPreviewImage() {
        return previewImage;
    }

    /**
     * Both a null and an empty main_image give false, so a blank value is treated as no preview.
     */
    public boolean hasPreviewImage() {
        return !TextUtils.isEmpty(previewImage);
    }

    public String getPrice() {
        return price;
    }

    /**
     * Only the exact string "1" counts as urgent; null, "0" or "true" all give false.
     */
    public boolean isUrgent() {
        return "1".equals(urgent);
    }

    /**
     * The list itself is returned, not a copy, so a caller's changes show up in this model.
     */
    public ArrayList<String> getMediumPhotos() {
        return mediumPhotos;
    }

    public void setMediumPhotos(ArrayList<String> mediumPhotos) {
        this.mediumPhotos = mediumPhotos;
    }

    /**
     * Both a null list and an empty list mean there is no photo.
     */
    public boolean hasPhoto() {
        return mediumPhotos != null && !mediumPhotos.isEmpty();
    }

    public List<String> getPhones() {
        return phones;
    }

    /**
     * The phone list is handed on to the map marker in createDataForMap, so this check tells
     * whether that dialog has numbers to show.
     */
    public boolean hasPhones() {
        return phones != null && !phones.isEmpty();
    }

    public String getEmail() {
        return email;
    }

    public String getContactName() {
        return contactName;
    }

    public String getNumber() {
        return number;
    }

    public String getEstateType() {
        return estateType;
    }

    public String getType() {
        return type;
    }

    public String getRegion() {
        return region;
    }

    public String getRoomsCount() {
        return roomsCount;
    }

    public String getTotalArea() {
        return totalArea;
    }

    public String getOperation() {
        return operation;
    }

    public String getAddress() {
        return address;
    }

    public void setCoordinates(StringPair coordinates) {
        this.coordinates = coordinates;
    }

    public String getCondition() {
        return condition;
    }

    public String getFloor() {
        return floor;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns null for a null or empty description; otherwise the HTML is rendered to styled text,
     * e.g. "<b>Sea view</b>" becomes a bold "Sea view".
     */
    public CharSequence getFormattedDescription() {
        if (!TextUtils.isEmpty(description)) {
            return Html.fromHtml(description);
        }
        return null;
    }

    public String getBuilding() {
        return building;
    }

    public String getDestination() {
        return destination;
    }

    /**
     * The property type and the price, for example "Flat, 45 000 $". Either part alone when
     * the other is empty, null when both are.
     */
    public String buildTitle() {
        String title = null;
        // Both parts present are joined by a comma, e.g. estateType "Flat" and price "45 000 $";
        // with price "" the result is just "Flat".
        if (!TextUtils.isEmpty(this.estateType) && !TextUtils.isEmpty(this.price)) {
            title = String.format("%s, %s", this.estateType, this.price);
        } else if (!TextUtils.isEmpty(this.estateType)) {
            title = this.estateType;
        } else if (!TextUtils.isEmpty(this.price)) {
            title = this.price;
        }
        return title;
    }

    /**
     * "date | number", or whichever of the two is present, or null.
     */
    public String buildDate() {
        String date = null;
        // Both parts present are joined by " | "; with only the number "345" set the result is
        // just "345".
        if (!TextUtils.isEmpty(this.date) && !TextUtils.isEmpty(this.number)) {
            date = String.format("%s | %s", this.date, this.number);
        } else if (!TextUtils.isEmpty(this.date)) {
            date = this.date;
        } else if (!TextUtils.isEmpty(this.number)) {
            date = this.number;
        }
        return date;
    }

    public String getShareText() {
        StringBuilder builder = new StringBuilder();
        // A null or empty title adds no line, so the shared text may be the url alone.
        if (!TextUtils.isEmpty(buildTitle())) {
            builder.append(buildTitle()).append("\n");
        }
        builder.append(this.url);
        return builder.toString();
    }

    /**
     * True when both coordinates are present, so createDataForMap gives a point.
     */
    public boolean isValidDataForMap() {
        // Both halves must be non-empty. A missing pair, or a pair with only one half set, fails
        // the test.
        return coordinates != null && !TextUtils.isEmpty(coordinates.getFirst()) && !TextUtils.isEmpty(coordinates.getSecond());
    }

    /**
     * The advert's map point, named by its title and carrying the advert, with its phones for the
     * marker's dialog. Check isValidDataForMap() first.
     */
    public GeoPoint createDataForMap() {
        // Null title and address become "" before reaching GeoPoint.from. The coordinates are
        // passed in their stored order, longitude first. With coordinates unset, this line throws
        // NullPointerException.
        String title = buildTitle();
        return GeoPoint.from(coordinates.getFirst(), coordinates.getSecond(), title != null ? title : "",
                address != null ? address : "", this, false)
                .addUIOptions(new GeoPointUIBindingOptions.Builder().withPhones(phones).build());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        EstateModelParcelablePlease.writeToParcel(this, dest, flags);
    }
}
