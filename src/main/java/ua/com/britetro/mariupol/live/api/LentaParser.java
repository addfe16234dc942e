/*
 * Parses the lenta JSON, reading response.lenta into LiveEntity objects with Gson and
 * response.lentaCount into a page count. Call parseJSON before getPagesLimit, since only parsing
 * sets the count. Empty input or missing keys give an empty list.
 */
package ua.com.britetro.mariupol.live.api;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.framework.base.AbstractParser;
import ua.com.britetro.mariupol.live.model.LiveEntity;

public class LentaParser extends AbstractParser<List<LiveEntity>> {

    private int pagesLimit;

    @Override
    public List<LiveEntity> parseJSON(String jsonData) throws Exception {
        if (!TextUtils.isEmpty(jsonData)) {
            JsonObject json = parseAsObject(jsonData);
            if (hasNotNull(json, "response")) {
                json = json.get("response").getAsJsonObject();
                if (hasNotNull(json, "lentaCount")) {
                    // For example, a lentaCount of 25 gives 25 / 12 = 2 with remainder 1, so 3
                    // pages.
                    pagesLimit = itemsToPages(json.get("lentaCount").getAsInt());
                }
                if (hasNotNull(json, "lenta")) {
                    JsonArray results = json.getAsJsonArray("lenta");
                    List<LiveEntity> entries = new ArrayList<>();
                    for (JsonElement element : results) {
                        LiveEntity entity = GSON.fromJson(element, LiveEntity.class);
                        // is_liked is read separately from the Gson mapping; only a value equal to
                        // "like", ignoring case, marks the entity liked, and a missing value gives
                        // false.
                        String isLiked = optString(element.getAsJsonObject(), "is_liked", null);
                        entity.setIsLiked(!TextUtils.isEmpty(isLiked) && "like".equalsIgnoreCase(isLiked));
                        entries.add(entity);
                    }
                    return entries;
                }
            }
        }

        return Collections.emptyList();
    }

    public int getPagesLimit() {
        return pagesLimit;
    }

    // 12 items per page, rounded up
    private int itemsToPages(int items) {
        // Zero items give zero pages; for example, 24 items give exactly 2, with no rounding step.
        int pages = items / 12;
        if (items % 12 != 0) {
            pages++;
        }
        return pages;
    }
}
