/*
 * Holds one company address with its name and its coordinates, which are kept as strings, and can
 * be written to a Parcel. isAddressValidForMap only checks that both coordinates are non-empty.
 * toGeoPoint builds a map point from those strings. When a CatalogModel is given, the point also
 * gets UI options for logo, phones, social networks and working times. Parceling is delegated to
 * CatalogAddressParcelablePlease, with CREATOR pairing an empty instance with its read method.
 */
package ua.com.britetro.mariupol.catalog.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.common.models.GeoPointUIBindingOptions;
import ua.com.britetro.mariupol.framework.base.AbstractModel;

/**
 * The fields are protected so that CatalogAddressParcelablePlease, in the same package, can read
 * and write them directly.
 */
@ParcelablePlease

public class CatalogAddress extends AbstractModel {

    protected String companyName;
    protected String name;
    protected String latitude;
    protected String longitude;

    /**
     * The arguments take longitude before latitude, which is the reverse of the field order.
     */
    public CatalogAddress(String companyName, String name, String longitude, String latitude) {
        setCompanyName(companyName);
        setName(name);
        setLatitude(latitude);
        setLongitude(longitude);
    }

    /**
     * CREATOR uses this constructor and leaves every field null until readFromParcel fills it.
     */
    public CatalogAddress() {

    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        CatalogAddressParcelablePlease.writeToParcel(this, dest, flags);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Only emptiness is tested, not whether the strings are numbers. For example, "47.1" and ""
     * give false, while "abc" and "x" give true.
     */
    public boolean isAddressValidForMap() {
        boolean isValid;

        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            isValid = true;
        } else {
            isValid = false;
        }
        return isValid;
    }

    public GeoPoint toGeoPoint(CatalogModel catalogModel) {
        // The marker is actionable exactly when a catalog model is given, and the UI options are
        // null without one.
        return GeoPoint.from(longitude, latitude, companyName, name, catalogModel, catalogModel != null).addUIOptions(buildUIOptions(catalogModel));
    }

    public GeoPoint toGeoPoint(CatalogModel catalogModel, boolean actionbleMarker) {
        return GeoPoint.from(longitude, latitude, companyName, name, catalogModel, actionbleMarker).addUIOptions(buildUIOptions(catalogModel));
    }

    private GeoPointUIBindingOptions buildUIOptions(final CatalogModel catalogModel) {
        // The logo URL is passed only when hasLogo is true, otherwise null.
        return catalogModel != null ? new GeoPointUIBindingOptions.Builder().withIconImageUrl(catalogModel.hasLogo() ? catalogModel.getLogo() : null)
                .withPhones(catalogModel.getPhones())
                .withSocialNetworks(catalogModel.getCatalogSocialNetworks())
                .withWorkingTimes(catalogModel.getTimeWork())
                .build() : null;
    }

    public static final Parcelable.Creator<CatalogAddress> CREATOR = new Parcelable.Creator<CatalogAddress>() {
        public CatalogAddress createFromParcel(Parcel source) {
            CatalogAddress target = new CatalogAddress();
            CatalogAddressParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public CatalogAddress[] newArray(int size) {
            return new CatalogAddress[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override public int describeContents() {
        return 0;
    }
}
