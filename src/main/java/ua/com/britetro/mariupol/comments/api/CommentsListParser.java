/*
 * Turns a comments list JSON body into CommentModel objects via Gson, reading the array at
 * response.comments. It also records how many pages of comments exist, taken from
 * response.commentsCount. When the body, the response object or the comments array is missing, it
 * returns an empty list.
 */
package ua.com.britetro.mariupol.comments.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.comments.models.CommentModel;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class CommentsListParser extends AbstractParser<List<CommentModel>> {

    /**
     * Stays 0 when commentsCount is absent, and is only valid after parseJSON has run.
     */
    private int pagesLimit;

    @Override
    public List<CommentModel> parseJSON(final String data) throws Exception {

        if (!TextUtils.isEmpty(data)) {

            final JsonObject aJsonObject = parseAsObject(data);

            if (hasNotNull(aJsonObject, "response")) {
                final JsonObject responseJsonObject = aJsonObject.get("response").getAsJsonObject();

                if (hasNotNull(responseJsonObject, "commentsCount")) {
                    int itemsCount = responseJsonObject.get("commentsCount").getAsInt();
                    pagesLimit = itemsToPages(itemsCount);
                }

                if (hasNotNull(responseJsonObject, "comments")) {
                    Type listType = new TypeToken<List<CommentModel>>() {
                    }.getType();
                    // Gson needs the TypeToken to keep the element type of the generic list.
                    return GSON.fromJson(responseJsonObject.get("comments"), listType);
                }
            }
        }
        // An empty result means the body held no usable comments; the list returned is immutable.
        return Collections.emptyList();
    }

    public int getPagesLimit() {
        return pagesLimit;
    }

    // 50 comments per page, a partial page counts as a full one
    private int itemsToPages(int itemsCount) {
        // For example, 120 comments gives 2 full pages with a remainder of 20, so the result is 3.
        int result = itemsCount / 50;
        if (itemsCount % 50 != 0)
            result++;
        return result;
    }
}
