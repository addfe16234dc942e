/*
 * Receives one JSON payload that groups category lists under keys such as newscat, shopcat, areas
 * and jobcat, plus a contacts object, all filled by Gson through the SerializedName keys. Each
 * list getter returns Collections.emptyList() when its key was absent or null, so callers can loop
 * without null checks. getContacts has no such fallback and can return null.
 */
package ua.com.britetro.mariupol.splash.models;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class UpdatesEntity {

    /**
     * Gson matches the key in the annotation, so a field can be renamed freely, but the key string
     * must match the incoming JSON.
     */
    @SerializedName("newscat")
    private List<NewsCategory> newsCategoryList;
    @SerializedName("afishacat")
    private List<EventsCategory> eventsCategoryList;
    @SerializedName("catalogcat")
    private List<CatalogCategory> catalogCategoryList;
    @SerializedName("dosugcat")
    private List<LeisureCategory> leisureCategoryList;
    @SerializedName("shopcat")
    private List<ShoppingCategory> shoppingCategoryList;
    @SerializedName("spravkacat")
    private List<ReferenceCategory> referenceCategoryList;
    @SerializedName("areas")
    private List<ReferenceArea> referenceAreaList;
    @SerializedName("doskacat")
    private List<BoardCategory> boardCategoryList;
    @SerializedName("jobcat")
    private List<JobCategory> jobCategoryList;
    @SerializedName("contacts")
    private Contacts contacts;

    public List<NewsCategory> getNewsCategoryList() {
        if (newsCategoryList == null) {
            // The shared empty list is immutable, so adding to a returned value throws
            // UnsupportedOperationException when the key was missing. A list that Gson parsed is
            // returned as it is.
            return Collections.emptyList();
        }
        return newsCategoryList;
    }

    public List<EventsCategory> getEventsCategoryList() {
        if (eventsCategoryList == null) {
            return Collections.emptyList();
        }
        return eventsCategoryList;
    }

    public List<CatalogCategory> getCatalogCategoryList() {
        if (catalogCategoryList == null) {
            return Collections.emptyList();
        }
        return catalogCategoryList;
    }

    public List<LeisureCategory> getLeisureCategoryList() {
        if (leisureCategoryList == null) {
            return Collections.emptyList();
        }
        return leisureCategoryList;
    }

    public List<ShoppingCategory> getShoppingCategoryList() {
        if (shoppingCategoryList == null) {
            return Collections.emptyList();
        }
        return shoppingCategoryList;
    }

    public List<ReferenceCategory> getReferenceCategoryList() {
        if (referenceCategoryList == null) {
            return Collections.emptyList();
        }
        return referenceCategoryList;
    }

    public List<ReferenceArea> getReferenceAreaList() {
        if (referenceAreaList == null) {
            return Collections.emptyList();
        }
        return referenceAreaList;
    }

    public List<BoardCategory> getBoardCategoryList() {
        if (boardCategoryList == null) {
            return Collections.emptyList();
        }
        return boardCategoryList;
    }

    public List<JobCategory> getJobCategoryList() {
        if (jobCategoryList == null) {
            return Collections.emptyList();
        }
        return jobCategoryList;
    }

    /**
     * Returns null when the JSON had no contacts object.
     */
    public Contacts getContacts() {
        return contacts;
    }
}
