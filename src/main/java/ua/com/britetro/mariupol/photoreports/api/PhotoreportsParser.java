/*
 * Parses a paged photo report response. Under a non-null "response" object, it turns the total
 * "count_report" into a page count, then maps each "reports" entry to a PhotoreportModel.
 * parsePhotoItem is static and can be used on its own. It lets GSON fill the model, then copies
 * the "photos.medium" string array into it separately. getPagesLimit reflects only the last
 * parseJSON call on this instance.
 */
package ua.com.britetro.mariupol.photoreports.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.framework.base.AbstractParser;
import ua.com.britetro.mariupol.photoreports.model.PhotoreportModel;

public class PhotoreportsParser extends AbstractParser<List<PhotoreportModel>> {

    /**
     * Set only as a side effect of parseJSON, and stays 0 when the root lacks "response".
     */
    private int mPagesLimit;

    @Override
    public List<PhotoreportModel> parseJSON(String value) throws Exception {
        JsonParser jsonParser = new JsonParser();
        JsonObject rootObject = jsonParser.parse(value).getAsJsonObject();
        if (hasNotNull(rootObject, "response")) {
            List<PhotoreportModel> photos = new ArrayList<>();
            JsonObject array = rootObject.get("response").getAsJsonObject();
            // count_report is read without a presence check, so a missing value makes parsing
            // throw.
            mPagesLimit = itemsToPages(array.get("count_report").getAsInt());
            // Without "reports", the result is still an empty mutable list, and the page count is
            // already set.
            if (hasNotNull(array, "reports")) {
                for (JsonElement obj : array.get("reports").getAsJsonArray()) {
                    photos.add(parsePhotoItem(obj));
                }
            }
            return photos;
        }
        return Collections.emptyList();
    }

    public static PhotoreportModel parsePhotoItem(JsonElement obj) {
        PhotoreportModel model = GSON.fromJson(obj, PhotoreportModel.class);
        // GSON does not fill the medium URLs here; they are copied by hand, and other keys under
        // "photos" are ignored.
        if (hasNotNull(obj.getAsJsonObject(), "photos")) {
            JsonObject photosObject = obj.getAsJsonObject().get("photos").getAsJsonObject();
            if (hasNotNull(photosObject, "medium")) {
                ArrayList<String> medium = new ArrayList<>();
                for (JsonElement photo : photosObject.get("medium").getAsJsonArray()) {
                    medium.add(photo.getAsString());
                }
                model.setMediumPhotos(medium);
            }
        }
        return model;
    }

    public int getPagesLimit() {
        return mPagesLimit;
    }

    /**
     * Ceiling division by a fixed page size of 15: 30 items give 2 pages, 31 give 3, and 0 give 0.
     */
    private int itemsToPages(int count){
        int minimum = 15;
        int result = count / minimum;
        if (count % minimum != 0) {
            result++;
        }
        return result;
    }
}
