/*
 * Parses the events list JSON. Under "response" it turns "count" into a page total, maps each
 * "afisha" element to an EventSimpleModel and maps each "banners_phone" element to a Banner. The
 * event list is the return value. The page total and banners are kept in fields that a caller
 * reads through the getters after parseJSON returns, so each parser instance holds the side
 * results of its last parse.
 */
package ua.com.britetro.mariupol.events.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class EventsListParser extends AbstractParser<List<EventSimpleModel>> {

    private int mPagesLimit;
    private List<Banner> banners;

    @Override
    public List<EventSimpleModel> parseJSON(String json) throws Exception {
        JsonObject wrapper = new JsonParser().parse(json).getAsJsonObject();

        if (hasNotNull(wrapper, "response")) {
            List<EventSimpleModel> ret = new ArrayList<>();
            JsonObject dataWrapper = wrapper.get("response").getAsJsonObject();
            // The page total comes from the item count before "afisha" is checked, so it is set
            // even when the empty list is returned below.
            mPagesLimit = itemsToPages(dataWrapper.get("count").getAsInt());

            if (hasNotNull(dataWrapper, "afisha")) {
                JsonArray array = dataWrapper.get("afisha").getAsJsonArray();
                for (JsonElement jsonElement : array) {
                    EventSimpleModel model = parseEventItem(jsonElement);
                    ret.add(model);
                }
            }else{
                // Returning here skips the banner block, so banners keeps whatever it held before
                // this call.
                return Collections.<EventSimpleModel>emptyList();
            }

            if (hasNotNull(dataWrapper, "banners_phone")) {
                JsonArray bannersList = dataWrapper.get("banners_phone").getAsJsonArray();
                banners = new ArrayList<>();
                for (JsonElement element : bannersList) {
                    Banner item = GSON.fromJson(element, Banner.class);
                    banners.add(item);
                }
            }else{
                banners = Collections.emptyList();
            }
            return ret;
        }

        return Collections.emptyList();
    }

    /**
     * Rounds up with a page size of 15. For example, 30 items give 2 pages. 31 items give 30/15 =
     * 2 plus one for the remainder of 1, so 3 pages. 0 items give 0 pages.
     */
    private int itemsToPages(int items) {
        int ret = items / 15;
        if (items % 15 != 0) {
            ret++;
        }
        return ret;
    }

    /**
     * Static so other code can map a single event element without a parser instance; the mapping
     * is plain Gson field binding.
     */
    public static EventSimpleModel parseEventItem(JsonElement element) {
        EventSimpleModel model = GSON.fromJson(element, EventSimpleModel.class);
        return model;
    }

    public int getPagesLimit() {
        return mPagesLimit;
    }

    public List<Banner> getBanners() {
        return banners;
    }
}
