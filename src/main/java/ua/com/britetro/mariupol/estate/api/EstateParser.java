/*
 * Parses a page of estate listings into EstateModel objects and records how many pages the total
 * count spans. parseJSON reads estateCount, turns it into a page limit, and then hands each
 * element of estates to parseEstateItem. parseEstateItem maps fields with Gson and then adds
 * medium photo URLs and coordinates by hand. getPagesLimit matches a reply only when it is read
 * after parseJSON for that reply.
 */
package ua.com.britetro.mariupol.estate.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.estate.model.EstateModel;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class EstateParser extends AbstractParser<List<EstateModel>> {
    private int mPagesLimit;

    @Override
    public List<EstateModel> parseJSON(String data) throws Exception {
        JsonObject parser = new JsonParser().parse(data).getAsJsonObject();
        if (hasNotNull(parser, "response")) {
            ArrayList<EstateModel> responseList = new ArrayList<>();
            final JsonObject item = parser.get("response").getAsJsonObject();
            // estateCount is required whenever response is present; its absence throws.
            int totalItems = item.get("estateCount").getAsInt();
            mPagesLimit = itemsToPages(totalItems);
            if (hasNotNull(item, "estates")) {
                JsonArray objectList = item.get("estates").getAsJsonArray();
                for (JsonElement el : objectList) {
                    responseList.add(parseEstateItem(el));
                }
            }
            // The list is returned even when estates is absent, empty but with the page limit
            // already set. A reply without response returns an empty list and leaves mPagesLimit
            // at its earlier value.
            return responseList;
        } else
            return Collections.emptyList();
    }

    /**
     * The method is static and uses only the given element, which must be a JSON object.
     */
    public static EstateModel parseEstateItem(JsonElement el) {
        EstateModel model = GSON.fromJson(el, EstateModel.class);

        if(hasNotNull(el.getAsJsonObject(), "photos")) {
            JsonObject mediumObj = el.getAsJsonObject().get("photos").getAsJsonObject();
            if (hasNotNull(mediumObj, "medium")) {
                ArrayList<String> photoUrls = new ArrayList<>();
                JsonArray photoArray = mediumObj.get("medium").getAsJsonArray();
                for (JsonElement photoObj : photoArray) {
                    photoUrls.add(photoObj.getAsString());
                }
                model.setMediumPhotos(photoUrls);
            }
        }

        if(hasNotNull(el.getAsJsonObject(), "coords")) {
            // Both keys must exist inside coords, and the pair stores longitude first, then
            // latitude.
            String lon = el.getAsJsonObject().get("coords").getAsJsonObject().get("geo_coord_lng").getAsString();
            String lat = el.getAsJsonObject().get("coords").getAsJsonObject().get("geo_coord_lat").getAsString();
            model.setCoordinates(new StringPair(lon, lat));
        }

        return model;
    }

    /**
     * Rounds up at 15 items per page: 30 items give 2 pages, 31 give 3, and 0 gives 0.
     */
    private int itemsToPages(int itemsCount) {
        int listLength = 15;
        int result = itemsCount / listLength;
        if ((itemsCount % listLength) != 0) {
            result++;
        }
        return result;
    }

    public int getPagesLimit() {
        return mPagesLimit;
    }
}
