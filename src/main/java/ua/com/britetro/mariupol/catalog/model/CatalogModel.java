package ua.com.britetro.mariupol.catalog.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.sorm.annotations.Column;
import eu.livotov.labs.android.sorm.annotations.Entity;
import eu.livotov.labs.android.sorm.annotations.Id;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.common.models.IGeoPointCollection;
import ua.com.britetro.mariupol.framework.base.AbstractModel;
import ua.com.britetro.mariupol.main.models.IMainBlockItem;
import ua.com.britetro.mariupol.main.models.IPromoBlockAssignedObject;
import ua.com.britetro.mariupol.main.search.models.ISearchable;

/**
 * A catalog entry (company). Gson fills the plain fields; the parsers set the logo, the addresses,
 * the social networks and the commented flag by hand. Favorites are stored in the "Catalog" table:
 * lists have no column of their own, so pack() writes them as JSON into the *String columns before
 * saving, and the getters unpack them when the in-memory list is empty. Parcel writing and reading
 * are delegated to CatalogModelParcelablePlease.
 */
@Entity(table = "Catalog")
@ParcelablePlease
public class CatalogModel extends AbstractModel implements IMainBlockItem, IPromoBlockAssignedObject,
        ISearchable, IGeoPointCollection {

    /**
     * A plain Gson for the packed columns, so every field of the packed objects is kept.
     */
    private static final Gson GSON = new Gson();

    private static final Type TYPE_STRINGS = new TypeToken<ArrayList<String>>() {
    }.getType();

    private static final Type TYPE_ADDRESSES = new TypeToken<ArrayList<CatalogAddress>>() {
    }.getType();

    private static final Type TYPE_SOCIAL_NETWORKS = new TypeToken<ArrayList<CatalogSocialNetwork>>() {
    }.getType();

    private static final String STATIC_MAP_URL = "https://maps.googleapis.com/maps/api/staticmap?center=%s,%s&zoom=%d&size=%dx%d&markers=%s,%s";

    private static final String MAPS_API_KEY = "com.google.android.geo.API_KEY";

    public static final Parcelable.Creator<CatalogModel> CREATOR = new Parcelable.Creator<CatalogModel>() {
        @Override
        public CatalogModel createFromParcel(Parcel source) {
            CatalogModel target = new CatalogModel();
            CatalogModelParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public CatalogModel[] newArray(int size) {
            return new CatalogModel[size];
        }
    };

    @Column(name = "_id")
    @Id
    protected long _id;

    @Column(name = "name")
    protected String name;

    @Column(name = "url")
    protected String url;

    /**
     * The portal's id of the entry; favorites are looked up by this column.
     */
    @SerializedName("id")
    @Column(name = "model_id")
    protected String id;

    @Column(name = "icq")
    protected String icq;

    @Column(name = "skype")
    protected String skype;

    /**
     * Not a column: siteString holds it as JSON.
     */
    protected List<String> sites;

    @Column(name = "sites")
    protected String siteString;

    @Column(name = "email")
    protected String email;

    @SerializedName("time_work")
    @Column(name = "time_work")
    protected String timeWork;

    /**
     * Set by the parsers from "is_commented" ("0"/"1"), so it has no JSON name of its own.
     */
    @Column(name = "is_commented")
    protected boolean isCommented;

    @SerializedName("contact")
    @Column(name = "contact_name")
    protected String contactName;

    @Column(name = "summary")
    protected String summary;

    /**
     * The logo URL. The parsers set it from "logo.large".
     */
    @Column(name = "icon")
    protected String icon;

    protected List<String> phones;

    @Column(name = "phones")
    protected String phonesString;

    @Column(name = "rating")
    protected float rating;

    @SerializedName("is_ratable")
    @Column(name = "is_ratable")
    protected boolean isRatable;

    protected List<CatalogAddress> catalogAddresses;

    @Column(name = "addresses")
    protected String addressString;

    protected List<CatalogSocialNetwork> catalogSocialNetworks;

    @Column(name = "social_networks")
    protected String socialNetworkString;

    /**
     * Distance to the entry in metres, as the portal sends it for location-based lists.
     */
    @Column(name = "distance")
    protected String distance;

    @SerializedName("package_type")
    protected CatalogPackageType packageType;

    @Column(name = "package_type")
    protected String packageTypeString;

    @SerializedName("views_count")
    @Column(name = "views_count")
    protected String viewsCount;

    @SerializedName("comments_count")
    @Column(name = "comments_count")
    protected String commentsCount;

    public CatalogModel() {
    }

    public long getPrimaryId() {
        return _id;
    }

    public void setPrimaryId(long primaryId) {
        this._id = primaryId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return icon;
    }

    public void setLogo(String logo) {
        this.icon = logo;
    }

    public boolean hasLogo() {
        return !TextUtils.isEmpty(icon);
    }

    public String getIcq() {
        return icq;
    }

    public boolean hasIcq() {
        return !TextUtils.isEmpty(icq);
    }

    public String getSkype() {
        return skype;
    }

    public boolean hasSkype() {
        return !TextUtils.isEmpty(skype);
    }

    public boolean hasAdditionalContacts() {
        return hasIcq() || hasSkype();
    }

    public String getEmail() {
        return email;
    }

    public boolean hasEmail() {
        return !TextUtils.isEmpty(email);
    }

    public String getTimeWork() {
        return timeWork;
    }

    public boolean hasWorkingHours() {
        return !TextUtils.isEmpty(timeWork);
    }

    public String getContactName() {
        return contactName;
    }

    public boolean hasContactFace() {
        return !TextUtils.isEmpty(contactName);
    }

    public boolean isCommented() {
        return isCommented;
    }

    public void setIsCommented(boolean isCommented) {
        this.isCommented = isCommented;
    }

    public float getRating() {
        return rating;
    }

    public boolean isRatable() {
        return isRatable;
    }

    public String getViewsCount() {
        return viewsCount;
    }

    public String getCommentsCount() {
        return commentsCount;
    }

    /**
     * Rebuilt from its column when the list is empty, as after loading a favorite.
     */
    public List<String> getSites() {
        if ((sites == null || sites.isEmpty()) && !TextUtils.isEmpty(siteString)) {
            sites = GSON.fromJson(siteString, TYPE_STRINGS);
        }
        return sites;
    }

    public boolean hasWebSite() {
        return getSites() != null && !getSites().isEmpty();
    }

    public List<String> getPhones() {
        if ((phones == null || phones.isEmpty()) && !TextUtils.isEmpty(phonesString)) {
            phones = GSON.fromJson(phonesString, TYPE_STRINGS);
        }
        return phones;
    }

    public boolean withPhones() {
        return getPhones() != null && !getPhones().isEmpty();
    }

    public List<CatalogAddress> getCatalogAddresses() {
        if ((catalogAddresses == null || catalogAddresses.isEmpty()) && !TextUtils.isEmpty(addressString)) {
            catalogAddresses = GSON.fromJson(addressString, TYPE_ADDRESSES);
        }
        return catalogAddresses;
    }

    public void setCatalogAddresses(List<CatalogAddress> catalogAddresses) {
        this.catalogAddresses = catalogAddresses;
    }

    public boolean withAddress() {
        return getCatalogAddresses() != null && !getCatalogAddresses().isEmpty();
    }

    /**
     * The addresses nearest first from the given location. Addresses without coordinates go last.
     * Without a location the addresses come in their own order. A new list is returned, the
     * model's list is left as it is.
     */
    public List<CatalogAddress> getSortedCatalogAddresses(final Location location) {
        List<CatalogAddress> addresses = new ArrayList<>();
        if (getCatalogAddresses() != null) {
            addresses.addAll(getCatalogAddresses());
        }
        if (location != null) {
            Collections.sort(addresses, new Comparator<CatalogAddress>() {
                @Override
                public int compare(CatalogAddress first, CatalogAddress second) {
                    return Double.compare(distanceTo(first, location), distanceTo(second, location));
                }
            });
        }
        return addresses;
    }

    private static double distanceTo(CatalogAddress address, Location location) {
        if (!address.isAddressValidForMap()) {
            return Double.MAX_VALUE;
        }
        try {
            float[] results = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    Double.parseDouble(address.getLatitude()), Double.parseDouble(address.getLongitude()), results);
            return results[0];
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    public List<CatalogSocialNetwork> getCatalogSocialNetworks() {
        if ((catalogSocialNetworks == null || catalogSocialNetworks.isEmpty()) && !TextUtils.isEmpty(socialNetworkString)) {
            catalogSocialNetworks = GSON.fromJson(socialNetworkString, TYPE_SOCIAL_NETWORKS);
        }
        return catalogSocialNetworks;
    }

    public void setCatalogSocialNetworks(List<CatalogSocialNetwork> catalogSocialNetworks) {
        this.catalogSocialNetworks = catalogSocialNetworks;
    }

    public boolean withSocial() {
        return getCatalogSocialNetworks() != null && !getCatalogSocialNetworks().isEmpty();
    }

    public CatalogPackageType getPackageType() {
        if (packageType == null && !TextUtils.isEmpty(packageTypeString)) {
            packageType = GSON.fromJson(packageTypeString, CatalogPackageType.class);
        }
        return packageType;
    }

    public boolean hasDistance() {
        return !TextUtils.isEmpty(distance);
    }

    /**
     * Below a kilometre the distance is shown in metres, above it in kilometres: "350" gives
     * "350 м", "2456" gives "2.5 км". A value that is not a number is returned as it came.
     */
    public String getFormattedDistance() {
        if (!hasDistance()) {
            return distance;
        }
        try {
            double metres = Double.parseDouble(distance);
            if (metres < 1000) {
                return App.getContext().getString(R.string.distance_m_mask, Math.round(metres));
            }
            return App.getContext().getString(R.string.distance_km_mask, metres / 1000);
        } catch (NumberFormatException e) {
            return distance;
        }
    }

    /**
     * Map points of every address that has coordinates, each carrying this entry. An ArrayList, so
     * it can go into an intent as it is.
     */
    @Override
    public ArrayList<GeoPoint> getGeoPoints() {
        ArrayList<GeoPoint> geoPoints = new ArrayList<>();
        if (getCatalogAddresses() != null) {
            for (CatalogAddress address : getCatalogAddresses()) {
                if (address.isAddressValidForMap()) {
                    geoPoints.add(address.toGeoPoint(this));
                }
            }
        }
        return geoPoints;
    }

    /**
     * A static map picture of the first address with coordinates, marked, at the given size and
     * zoom. The maps key is taken from the application's manifest meta-data when it has one. Null
     * when no address has coordinates.
     */
    public String getUrlForGoogleMapsScreenShot(int width, int height, int zoom, Context context) {
        if (getCatalogAddresses() == null) {
            return null;
        }
        for (CatalogAddress address : getCatalogAddresses()) {
            if (address.isAddressValidForMap()) {
                String url = String.format(Locale.ENGLISH, STATIC_MAP_URL, address.getLatitude(), address.getLongitude(),
                        zoom, width, height, address.getLatitude(), address.getLongitude());
                String key = getMapsApiKey(context);
                if (!TextUtils.isEmpty(key)) {
                    url = url + "&key=" + key;
                }
                return url;
            }
        }
        return null;
    }

    private static String getMapsApiKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData != null ? metaData.getString(MAPS_API_KEY) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getShareText() {
        return getName() + "\n" + getUrl();
    }

    /**
     * Call this before saving, so the JSON columns hold the lists and the package type. A null or
     * empty list leaves its column unchanged. It returns this for chaining.
     */
    public CatalogModel pack() {
        if (sites != null && !sites.isEmpty()) {
            siteString = GSON.toJson(sites);
        }
        if (phones != null && !phones.isEmpty()) {
            phonesString = GSON.toJson(phones);
        }
        if (catalogAddresses != null && !catalogAddresses.isEmpty()) {
            addressString = GSON.toJson(catalogAddresses);
        }
        if (catalogSocialNetworks != null && !catalogSocialNetworks.isEmpty()) {
            socialNetworkString = GSON.toJson(catalogSocialNetworks);
        }
        if (packageType != null) {
            packageTypeString = GSON.toJson(packageType);
        }
        return this;
    }

    // SEARCH

    @Override
    public String getSearchTitle() {
        return getName();
    }

    @Override
    public String getSearchIconUrl() {
        return getLogo();
    }

    @Override
    public String getSearchSummary() {
        return summary;
    }

    /**
     * Two entries are equal when they have the same portal id, whatever else they hold.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CatalogModel that = (CatalogModel) o;

        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CatalogModelParcelablePlease.writeToParcel(this, dest, flags);
    }
}
