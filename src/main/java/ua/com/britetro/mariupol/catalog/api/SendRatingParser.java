/*
 * Reads the boolean "success" flag from a vote reply's response object.
 */
package ua.com.britetro.mariupol.catalog.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import ua.com.britetro.mariupol.framework.base.AbstractParser;

/**
 * Parses data to detect result of voting.
 */
class SendRatingParser extends AbstractParser<Boolean> {

    @Override
    public Boolean parseJSON(final String data) throws Exception {
        if (!TextUtils.isEmpty(data)) {

            final JsonObject source = parseAsObject(data);

            if (hasNotNull(source, "response")) {
                final JsonObject response = source.get("response").getAsJsonObject();
                // Once the response object is present, "success" is read unguarded.
                return response.get("success").getAsBoolean();
            }
        }
        // Blank input, or a missing response node, counts as a failed vote.
        return false;
    }

}
