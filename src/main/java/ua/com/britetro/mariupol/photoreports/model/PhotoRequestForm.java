/*
 * Request form for a photo listing whose fields palma, placeId and page carry request parameter
 * names, while placeName travels with the form without such an annotation. The form is Parcelable:
 * writeToParcel and CREATOR both delegate to PhotoRequestFormParcelablePlease, so a form passed
 * through a Bundle or Intent comes back with all four fields.
 */
package ua.com.britetro.mariupol.photoreports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;

@ParcelablePlease
public class PhotoRequestForm extends BaseRequestForm {

    @RequestParameter(name = "palma")
    protected String palma;

    /**
     * The selected place's name, kept for the title; the request sends the place's id (placeId).
     */
    protected String placeName;

    @RequestParameter(name = "place_id")
    protected String placeId;

    @RequestParameter(name = "page")
    protected String page;

    /**
     * Rebuilds a form by creating an empty instance and letting the helper fill its fields in the
     * order the helper wrote them.
     */
    public static final Parcelable.Creator<PhotoRequestForm> CREATOR = new Parcelable.Creator<PhotoRequestForm>() {
        public PhotoRequestForm createFromParcel(Parcel source) {
            PhotoRequestForm target = new PhotoRequestForm();
            PhotoRequestFormParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public PhotoRequestForm[] newArray(int size) {
            return new PhotoRequestForm[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PhotoRequestFormParcelablePlease.writeToParcel(this, dest, flags);
    }

    public String getPalma() {
        return palma;
    }

    public void setPalma(String palma) {
        this.palma = palma;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getPage() {
        return page;
    }

    /**
     * The page is stored as text, so setPage(2) keeps "2" and getPage returns that string; before
     * any call it stays null.
     */
    public void setPage(int page) {
        this.page = Integer.toString(page);
    }
}
