/*
 * Holds the query parameters of a GET request to the "catalog" endpoint, whose response is parsed
 * as GetCatalogResponse. The setters turn typed input into strings and choose the palma mode.
 * @RequestParameter maps each parameter field to its wire name. The subcat_id parameter is linked
 * through its rules attribute to the isFullCategoryRequest rule field, which setCategory keeps in
 * step with the subcategory id.
 */
package ua.com.britetro.mariupol.catalog.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.catalog.api.GetCatalogResponse;
import ua.com.britetro.mariupol.common.models.MapRequestForm;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RuleField;

@ParcelablePlease
public class GetCatalogRequestForm extends MapRequestForm {
    public static final Parcelable.Creator<GetCatalogRequestForm> CREATOR = new Parcelable.Creator<GetCatalogRequestForm>() {
        @Override
        public GetCatalogRequestForm createFromParcel(Parcel source) {
            GetCatalogRequestForm target = new GetCatalogRequestForm();
            GetCatalogRequestFormParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public GetCatalogRequestForm[] newArray(int size) {
            return new GetCatalogRequestForm[size];
        }
    };
    /**
     * Value that setAllEntries writes to page in place of a page number.
     */
    private static final String ALL_PAGES = "all";
    /**
     * Subcategory id that setCategory treats as not a full category request.
     */
    private static final String ALL_ID = "0";
    /**
     * Linked to the isFullCategoryRequest rule field by its rules name, so the two strings must
     * stay identical.
     */
    @RequestParameter(name = "subcat_id", rules = "isFullCategoryRequest")
    protected String subCategoryId;
    @RequestParameter(name = "cat_id")
    protected String categoryId;
    @RequestParameter(name = "palma")
    protected String palma;
    @RequestParameter(name = "lat")
    protected String latitude;
    @RequestParameter(name = "lng")
    protected String longitude;
    @RequestParameter(name = "s")
    protected String searchQuery;
    @RequestParameter(name = "page")
    protected String page;
    /**
     * Defaults to false, so a form on which setCategory was never called carries a false rule.
     */
    @RuleField(rule = "isFullCategoryRequest")
    protected boolean isFullCategoryRequest = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        GetCatalogRequestFormParcelablePlease.writeToParcel(this, dest, flags);
    }

    /**
     * Sets the flag to true for any subcategory other than "0": ("5", "0") gives false and ("5",
     * "12") gives true. A null subcategory also gives true, because equalsIgnoreCase(null) returns
     * false.
     */
    public void setCategory(String categoryId, String subCategoryId) {
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        this.isFullCategoryRequest = !ALL_ID.equalsIgnoreCase(subCategoryId);
    }

    /**
     * Stores each coordinate through Double.toString, so 47.1 becomes "47.1", and switches palma
     * to the NEAR mode.
     */
    public void setCoordinates(double latitude, double longitude) {
        this.latitude = Double.toString((latitude));
        this.longitude = Double.toString(longitude);
        this.palma = ApiManager.Catalog.Palma.NEAR.toString();
    }

    public void setPage(int page) {
        this.page = Integer.toString(page);
    }

    /**
     * Shares the page field with setPage, so whichever of the two runs last decides the value
     * sent.
     */
    public void setAllEntries() {
        this.page = ALL_PAGES;
    }

    /**
     * Also overwrites palma with SEARCH, replacing a NEAR mode set by setCoordinates; the reverse
     * happens if setCoordinates runs later.
     */
    public void setSearchRequest(String query) {
        this.searchQuery = query;
        this.palma = ApiManager.Catalog.Palma.SEARCH.toString();
    }

    @Override
    public ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.GET;
    }

    @Override
    public Class getResultClass() {
        return GetCatalogResponse.class;
    }

    @Override
    public String getEndpoint() {
        return "catalog";
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getPalma() {
        return palma;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public String getPage() {
        return page;
    }

    public boolean isFullCategoryRequest() {
        return isFullCategoryRequest;
    }
}
