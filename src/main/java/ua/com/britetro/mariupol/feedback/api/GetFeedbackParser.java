/*
 * Turns a JSON feedback reply into a list of FeedbackEntity objects and works out how many 50-item
 * pages the total comment count covers. parseJSON reads the "response" object, sets pagesLimit
 * from "commentsCount" when that field is present, then maps each element of "comments" with Gson
 * and sets its feedback flag from "is_feedback". Empty input, a missing response or a missing
 * comments array give an empty list. The page count lives in a field, so getPagesLimit gives a
 * meaningful value only after parseJSON has run on the same instance.
 */
package ua.com.britetro.mariupol.feedback.api;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.feedback.models.FeedbackEntity;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class GetFeedbackParser extends AbstractParser<List<FeedbackEntity>> {

    private static final int ITEMS_ON_ONE_PAGE = 50;
    private int pagesLimit;

    @Override
    public List<FeedbackEntity> parseJSON(String data) throws Exception {
        if (!TextUtils.isEmpty(data)) {
            List<FeedbackEntity> resultList = new ArrayList<FeedbackEntity>();
            JsonObject rootObject = parseAsObject(data);
            if (hasNotNull(rootObject, "response")) {
                JsonObject responseObject = rootObject.get("response").getAsJsonObject();
                if (hasNotNull(responseObject, "commentsCount")) {
                    int itemsLimit = responseObject.get("commentsCount").getAsInt();
                    // pagesLimit changes only when commentsCount is present; otherwise it keeps
                    // its earlier value, which is 0 on a new parser.
                    pagesLimit = itemsToPages(itemsLimit);
                }

                JsonArray commentsArr;
                if (hasNotNull(responseObject, "comments")) {
                    commentsArr = responseObject.get("comments").getAsJsonArray();
                } else {
                    return Collections.emptyList();
                }
                for (JsonElement e : commentsArr) {
                    FeedbackEntity entity = GSON.fromJson(e, FeedbackEntity.class);
                    JsonObject jo = e.getAsJsonObject();
                    // A missing "is_feedback" defaults to "0" before parseBoolean turns the string
                    // into the flag.
                    entity.setFeedback(parseBoolean(optString(jo, "is_feedback", "0")));
                    resultList.add(entity);
                }
                return resultList;
            }
        }
        return Collections.emptyList();
    }

    public int getPagesLimit() {
        return pagesLimit;
    }

    /**
     * Rounds up: 120 items gives 2 full pages plus a remainder of 20, so 3 pages, while 100 gives
     * exactly 2 and 0 gives 0.
     */
    private int itemsToPages(int itemsCount) {
        int pages = itemsCount / ITEMS_ON_ONE_PAGE;
        if (itemsCount % ITEMS_ON_ONE_PAGE != 0) {
            pages = pages + 1;
        }
        return pages;
    }
}
