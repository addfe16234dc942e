/*
 * Parses a page of catalog entries, and separately a list of hashtags, from JSON replies.
 * parseJSON reads "response.enterpriseCount" into a page count kept for getPagesLimit. It then
 * maps each element of "response.enterprise" with its logo, addresses and commented flag, but not
 * the social networks that the single-entry parser reads. The page count is kept until a later
 * reply carries a new count.
 */
package ua.com.britetro.mariupol.catalog.api;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.catalog.model.CatalogAddress;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class CatalogListParser extends AbstractParser<List<CatalogModel>> {
    /**
     * Stays 0 until a reply with enterpriseCount is parsed. It is protected so the filtering
     * subclass can set it as well.
     */
    protected int mPagesLimit;

    /**
     * Collects the strings in "response.hashtags" and never returns null. Any parse error is
     * printed and swallowed, and the list keeps whatever was added before the error.
     */
    public ArrayList<String> parseHashTags(String body) {
        ArrayList<String> hashTags = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(body)) {
                // A root that is not a JSON object throws here and is caught below, giving an
                // empty list.
                JsonObject rootObj = parse(body).getAsJsonObject();
                if (hasNotNull(rootObj, "response")) {

                    JsonObject response = rootObj.get("response").getAsJsonObject();
                    if(hasNotNull(response, "hashtags")) {

                        JsonArray hashtags = response.getAsJsonArray("hashtags");

                        if(hashtags != null && hashtags.size() > 0) {
                            for (int i = 0; i < hashtags.size(); i++) {
                                // A non-primitive element throws on getAsString, so the hashtags
                                // before it are still returned.
                                hashTags.add(hashtags.get(i).getAsString());
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return hashTags;
    }

    @Override
    public List<CatalogModel> parseJSON(String jsonString) throws Exception {
        if (!TextUtils.isEmpty(jsonString)) {
            JsonObject object = parseAsObject(jsonString);

            if (hasNotNull(object, "response")) {
                // Here "response" must be an object holding the count and the array, unlike the
                // album reply where it is the array itself.
                JsonObject enterpriseObject = object.get("response").getAsJsonObject();
                if (hasNotNull(enterpriseObject, "enterpriseCount")) {
                    mPagesLimit = itemsToPages(enterpriseObject.get("enterpriseCount").getAsInt());
                }

                // Without "enterprise" the result is empty, even though the page count may already
                // have been updated above.
                if (hasNotNull(enterpriseObject, "enterprise")) {
                    List<CatalogModel> catalogs = new ArrayList<>();

                    JsonArray jsonArray = enterpriseObject.getAsJsonArray("enterprise");
                    for (JsonElement jsonElement : jsonArray) {
                        // Gson maps the plain fields first; logo and addresses below overwrite
                        // what it produced.
                        CatalogModel catalog = GSON.fromJson(jsonElement, CatalogModel.class);

                        JsonObject catalogObject = jsonElement.getAsJsonObject();
                        if (hasNotNull(catalogObject, "logo")) {
                            JsonObject logoObject = catalogObject.get("logo").getAsJsonObject();
                            if (hasNotNull(logoObject, "large")) {
                                catalog.setLogo(logoObject.get("large").getAsString());
                            }
                        }

                        if (hasNotNull(catalogObject, "address")) {
                            JsonArray addressArray = catalogObject.get("address").getAsJsonArray();
                            if (addressArray.size() > 0) {
                                List<CatalogAddress> addressList = new ArrayList<>();
                                for (JsonElement addr : addressArray) {
                                    JsonObject addrObject = addr.getAsJsonObject();
                                    CatalogAddress catalogAddress = new CatalogAddress();
                                    catalogAddress.setName(addrObject.get("name").getAsString());
                                    // The company name comes from the Gson-mapped entry, so it
                                    // must be read after the mapping above.
                                    catalogAddress.setCompanyName(catalog.getName());
                                    if (hasNotNull(addrObject, "coordinates")) {
                                        JsonObject coordinates = addrObject.get("coordinates").getAsJsonObject();
                                        catalogAddress.setLongitude(optString(coordinates, "geo_coord_lng", null));
                                        catalogAddress.setLatitude(optString(coordinates, "geo_coord_lat", null));
                                    }
                                    addressList.add(catalogAddress);
                                }
                                catalog.setCatalogAddresses(addressList);
                            }
                        }

                        // A missing "is_commented" counts as "0".
                        catalog.setIsCommented(parseBoolean(optString(jsonElement.getAsJsonObject(), "is_commented", "0")));

                        catalogs.add(catalog);
                    }

                    return catalogs;
                }
            }
        }
        // Empty input or a missing "response" gives an unmodifiable empty list.
        return Collections.emptyList();
    }

    /**
     * Reflects only the most recent reply that carried enterpriseCount.
     */
    public int getPagesLimit() {
        return mPagesLimit;
    }

    // 25 items per page
    protected int itemsToPages(int items) {
        // Rounds up. For example, 60 items gives 60 / 25 = 2 with remainder 10, so 3 pages; 50
        // items gives exactly 2; 0 items gives 0.
        int pagesLimit = items / 25;
        if (items % 25 != 0) {
            pagesLimit++;
        }
        return pagesLimit;
    }
}
