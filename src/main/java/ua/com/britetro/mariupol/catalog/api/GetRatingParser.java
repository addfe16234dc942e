/*
 * Reads the response array of rating options into a map from integer id to display name. Empty
 * input, or a response node that hasNotNull rejects, gives an empty map.
 */
package ua.com.britetro.mariupol.catalog.api;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;

import ua.com.britetro.mariupol.framework.base.AbstractParser;

/**
 * Implementation of JSON data parsed for rating list.
 */
public class GetRatingParser extends AbstractParser<HashMap<Integer, String>> {

    @Override
    public HashMap<Integer, String> parseJSON(final String data) throws Exception {
        if (!TextUtils.isEmpty(data)) {
            final JsonObject source = parseAsObject(data);

            if (hasNotNull(source, "response")) {
                final HashMap<Integer, String> mResultRatingMap = new HashMap<>();

                // The response must be an array of objects, each with "id" and "name".
                final JsonArray ratingNodes = source.get("response").getAsJsonArray();
                for (int iterator = 0; iterator < ratingNodes.size(); iterator++) {

                    int id = ratingNodes.get(iterator).getAsJsonObject().get("id").getAsInt();
                    String text = ratingNodes.get(iterator).getAsJsonObject().get("name").getAsString();

                    // A duplicate id overwrites the earlier one. For example,
                    // [{id:1,name:"A"},{id:1,name:"B"}] gives {1:"B"}.
                    mResultRatingMap.put(id, text);
                }
                return mResultRatingMap;
            }

        }

        return new HashMap<>();
    }

}
