/*
 * Parses one page of the car listing JSON into AutoEntity objects and records how many pages the
 * total count spans. Each entry is mapped by Gson. When its "photos.medium" array is present, that
 * array is copied into the entity as a list of strings. The page count is set as a side effect of
 * parseJSON, so getPagesLimit means something only after that call.
 */
package ua.com.britetro.mariupol.auto.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.auto.model.AutoEntity;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

class AutoParser extends AbstractParser<List<AutoEntity>> {

    private int mPagesLimit;

    @Override
    public List<AutoEntity> parseJSON(String json) throws Exception {
        JsonParser parser = new JsonParser();
        JsonObject rootObject = parser.parse(json).getAsJsonObject();

        if (hasNotNull(rootObject, "response")) {
            JsonObject responseObject = rootObject.get("response").getAsJsonObject();
            // "count_auto" is read before the "auto" check, so a missing count throws even when no
            // cars follow.
            mPagesLimit = itemsToPages(responseObject.get("count_auto").getAsInt());

            List<AutoEntity> result = new ArrayList<AutoEntity>();
            if (hasNotNull(responseObject, "auto")) {
                JsonArray autoArray = responseObject.get("auto").getAsJsonArray();
                for (JsonElement autoElement : autoArray) {
                    AutoEntity autoEntity = GSON.fromJson(autoElement, AutoEntity.class);
                    if (hasNotNull(autoElement.getAsJsonObject(), "photos")) {
                        if (hasNotNull(autoElement.getAsJsonObject().get("photos").getAsJsonObject(), "medium")) {
                            ArrayList<String> photosList = new ArrayList<String>();
                            JsonArray photoArray = autoElement.getAsJsonObject().get("photos").getAsJsonObject().get("medium").getAsJsonArray();
                            for (JsonElement photoElement : photoArray) {
                                photosList.add(photoElement.getAsString());
                            }
                            autoEntity.setPhotos(photosList);
                        }
                    }
                    result.add(autoEntity);
                }
                // An empty "auto" array still returns this fresh, empty list.
                return result;
            }
        }
        // Without "response" or "auto" an immutable empty list is returned. mPagesLimit changes
        // only when "response" was present.
        return Collections.emptyList();
    }

    // 25 items per page
    private int itemsToPages(int itemsCount) {
        // Integer division plus one extra page for any remainder rounds up. For example, 51 items
        // gives 2 with rest 1, so 3 pages; 50 gives 2; 0 gives 0.
        int pages = itemsCount / 25;
        int rest = itemsCount % 25;
        if (rest != 0) {
            pages++;
        }
        return pages;
    }

    public int getPagesLimit() {
        return mPagesLimit;
    }
}
