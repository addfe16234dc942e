package ua.com.britetro.mariupol.catalog.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.catalog.model.GetCatalogRequestForm;
import ua.com.britetro.mariupol.catalog.utils.MapRequestFilter;
import ua.com.britetro.mariupol.common.models.MapRequestForm;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RuleField;

public class GetMapFilterRequestForm extends MapRequestForm {

    /**
     * The page value for loading all entries.
     */
    private static final String ALL_PAGES = "all";
    /**
     * Rebuilds the form through the Parcel constructor, so both sides must keep one field order.
     */
    public static final Parcelable.Creator<GetMapFilterRequestForm> CREATOR = new Parcelable.Creator<GetMapFilterRequestForm>() {
        public GetMapFilterRequestForm createFromParcel(Parcel source) {
            return new GetMapFilterRequestForm(source);
        }

        public GetMapFilterRequestForm[] newArray(int size) {
            return new GetMapFilterRequestForm[size];
        }
    };
    /**
     * Sub-category id that means "all": it turns off isFullCategoryRequest in setCategory.
     */
    private static final String ALL_ID = "0";
    /**
     * The category id.
     */
    @RequestParameter(name = "cat_id")
    protected String categoryId;
    /**
     * The sub category id.
     */
    @RequestParameter(name = "subcat_id", rules = "isFullCategoryRequest")
    protected String subCategoryId;
    /**
     * The current endpoint for loading data.
     */
    @RequestParameter(name = "palma")
    protected String palma;
    /**
     * Current latitude.
     */

    @RequestParameter(name = "lat")
    protected String latitude;
    /**
     * Current longitude.
     */
    @RequestParameter(name = "lng")
    protected String longitude;
    /**
     * Search query string.
     */
    @RequestParameter(name = "search_query")
    protected String searchQuery;
    /**
     * The page.
     */
    @RequestParameter(name = "page")
    protected String page;
    /**
     * Distance to users location.
     */
    @RequestParameter(name = "distance")
    protected String distance;
    /**
     * Show only items with photos?
     */
    @RequestParameter(name = "with_photo")
    protected String withPhoto;
    /**
     * Show only items with some phones?
     */

    @RequestParameter(name = "with_phones")
    protected String withPhone;
    /**
     * Requests data for the map.
     */

    @RequestParameter(name = "for_map")
    protected String forMap = "true";
    /**
     * Work time from
     */
    protected int mWorkTimeFrom;
    /**
     * Work time up to
     */
    protected int mWorkTimeUpTo;
    /**
     * Work days
     */
    protected boolean[] mWorkDays;
    /**
     * Check work time
     */
    protected boolean mCheckWorkTime;
    /**
     * Checks whether sub item is specified in this request.
     */
    @RuleField(rule = "isFullCategoryRequest")
    protected boolean isFullCategoryRequest = false;

    /**
     * Leaves every filter field null, including withPhone and withPhoto, which getWithPhone and
     * getWithPhoto then cannot read.
     */
    public GetMapFilterRequestForm() {
        super();
    }

    /**
     * Copies the list request, then applies the same map defaults as resetToDefault: 5 distance,
     * phones on, photos off, 9 to 18, time check off.
     */
    public GetMapFilterRequestForm(final GetCatalogRequestForm pageForm) {
        super();
        categoryId = pageForm.getCategoryId();
        subCategoryId = pageForm.getSubCategoryId();
        palma = pageForm.getPalma();
        latitude = pageForm.getLatitude();
        longitude = pageForm.getLongitude();
        searchQuery = pageForm.getSearchQuery();
        page = pageForm.getPage();
        isFullCategoryRequest = pageForm.isFullCategoryRequest();
        distance = Integer.toString(MapRequestFilter.DEFAULT_REMOTNESS);
        setWithPhone(true);
        setWithPhoto(false);
        mWorkDays = MapRequestFilter.DEFAULT_WORK_DAYS;
        mWorkTimeFrom = MapRequestFilter.DEFAULT_WORK_TIME_FROM;
        mWorkTimeUpTo = MapRequestFilter.DEFAULT_WORK_TIME_UP_TO;
        mCheckWorkTime = false;
    }

    /**
     * Reads in exactly the order of writeToParcel. Adding, removing or reordering a field on one
     * side only shifts every later value. Booleans travel as one byte each.
     */
    protected GetMapFilterRequestForm(Parcel in) {
        super();
        categoryId = in.readString();
        subCategoryId = in.readString();
        palma = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        searchQuery = in.readString();
        page = in.readString();
        distance = in.readString();
        withPhoto = in.readString();
        withPhone = in.readString();
        forMap = in.readString();
        mWorkTimeFrom = in.readInt();
        mWorkTimeUpTo = in.readInt();
        mWorkDays = in.createBooleanArray();
        mCheckWorkTime = in.readByte() != 0;
        isFullCategoryRequest = in.readByte() != 0;
    }

    /**
     * Resets easy filter to default.
     */
    public void resetToDefault() {
        // Keeps category, coordinates, palma and page. Only the easy filter goes back to defaults,
        // with an empty rather than null query.
        searchQuery = "";
        distance = Integer.toString(MapRequestFilter.DEFAULT_REMOTNESS);
        setWithPhone(true);
        setWithPhoto(false);
        mWorkDays = MapRequestFilter.DEFAULT_WORK_DAYS;
        mWorkTimeFrom = MapRequestFilter.DEFAULT_WORK_TIME_FROM;
        mWorkTimeUpTo = MapRequestFilter.DEFAULT_WORK_TIME_UP_TO;
        mCheckWorkTime = false;
    }

    public void setDistance(int distance) {
        // Stored as text, so 10 becomes "10".
        this.distance = Integer.toString(distance);
    }

    public void setWithPhoto(boolean withPhoto) {
        // Sent as "1" or "0". The getter reads "1" as true.
        this.withPhoto = withPhoto ? "1" : "0";
    }

    public void setWithPhone(boolean withPhone) {
        this.withPhone = withPhone ? "1" : "0";
    }

    /**
     * Sets category request.
     *
     * @param categoryId    the category id
     * @param subCategoryId the sub category id
     */
    public void setCategory(final String categoryId, final String subCategoryId) {
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        // "0" in any case means all sub-categories. A null id compares as not equal, so it sets
        // the flag to true.
        this.isFullCategoryRequest = !ALL_ID.equalsIgnoreCase(subCategoryId);
    }

    /**
     * Sets the coordinates.
     *
     * @param latitude  the latitude
     * @param longitude the longitude
     */
    public void setCoordinates(double latitude, double longitude) {
        // Also switches palma to NEAR. Whichever of this and setSearchRequest runs last decides
        // palma.
        this.latitude = Double.toString(latitude);
        this.longitude = Double.toString(longitude);
        this.palma = ApiManager.Catalog.Palma.NEAR.toString();
    }

    public void setPage(final int page) {
        this.page = Integer.toString(page);
    }

    /**
     * Sets the list request to all entries.
     */
    public void setAllEntries() {
        // "all" replaces a page number until setPage is called again.
        this.page = ALL_PAGES;
    }

    /**
     * Sets the search request.
     *
     * @param searchQuery the search query
     */
    public void setSearchRequest(String searchQuery) {
        this.searchQuery = searchQuery;
        // Overrides palma, including a NEAR set by setCoordinates.
        this.palma = ApiManager.Catalog.Palma.SEARCH.toString();
    }

    public void setWorkTimeFrom(int workTimeFrom) {
        mWorkTimeFrom = workTimeFrom;
    }

    public void setWorkTimeUpTo(int workTimeUpTo) {
        mWorkTimeUpTo = workTimeUpTo;
    }

    public void setWorkDays(boolean[] workDays) {
        mWorkDays = workDays;
    }

    @Override
    public ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.GET;
    }

    @Override
    public Class getResultClass() {
        return GetFilteredCatalogResponse.class;
    }

    /**
     * Gets the work time from.
     *
     * @return the work time from
     */
    public int getWorkTimeFrom() {
        return mWorkTimeFrom;
    }

    /**
     * Gets the work time up to.
     *
     * @return the work time up to
     */
    public int getWorkTimeUpTo() {
        return mWorkTimeUpTo;
    }

    /**
     * Gets the work days.
     *
     * @return the work days
     */
    public boolean[] getWorkDays() {
        return mWorkDays;
    }

    /**
     * Gets the search query.
     *
     * @return the search query
     */
    public String getSearchQuery() {
        return searchQuery;
    }

    /**
     * Gets the distance.
     *
     * @return the distance
     */
    public String getDistance() {
        return distance;
    }

    /**
     * Gets the with phone.
     *
     * @return the with phone
     */
    public boolean getWithPhone() {
        // Requires withPhone to be set. It is null after the no-argument constructor.
        return withPhone.equalsIgnoreCase("1");
    }

    /**
     * Gets the with photo.
     *
     * @return the with photo
     */
    public boolean getWithPhoto() {
        // Requires withPhoto to be set. It is null after the no-argument constructor.
        return withPhoto.equalsIgnoreCase("1");
    }

    /**
     * Gets the check work time.
     *
     * @return true, if check work time is set.
     */
    public boolean needCheckWorkTime() {
        return mCheckWorkTime;
    }

    /**
     * Sets the check work time.
     *
     * @param checkWorkTime the new check work time
     */
    public void setCheckWorkTime(boolean checkWorkTime) {
        mCheckWorkTime = checkWorkTime;
    }

    /**
     * Returns coordinates.
     *
     * @return an object representing users coordinates location.
     */
    public LatLng getCoordinates() {
        // Requires coordinates set as numeric text, for example by setCoordinates. Null or other
        // text throws here.
        return new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
    }

    @Override
    public String getEndpoint() {
        return "catalog/map";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the contract read back by the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(subCategoryId);
        dest.writeString(palma);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(searchQuery);
        dest.writeString(page);
        dest.writeString(distance);
        dest.writeString(withPhoto);
        dest.writeString(withPhone);
        dest.writeString(forMap);
        dest.writeInt(mWorkTimeFrom);
        dest.writeInt(mWorkTimeUpTo);
        dest.writeBooleanArray(mWorkDays);
        dest.writeByte(mCheckWorkTime ? (byte) 1 : (byte) 0);
        dest.writeByte(isFullCategoryRequest ? (byte) 1 : (byte) 0);
    }
}
