/*
 * Builds a VKUser from the first element of the "response" array, using empty strings for any
 * missing id, name or photo field, and keeps that user for getResult.
 */
package ua.com.britetro.mariupol.authorization.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONException;

import ua.com.britetro.mariupol.authorization.models.VKUser;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class VKUserParser extends AbstractParser<VKUser> {

    private VKUser mUser;

    @Override
    public VKUser parseJSON(String jsonValue) throws JSONException {
        JsonObject main = parseAsObject(jsonValue);
        if(main != null && hasNotNull(main, "response")) {
            JsonArray response = main.getAsJsonArray("response");
            JsonObject userInfo = response.get(0).getAsJsonObject();
            mUser = new VKUser(optString(userInfo, "id", "")
                    , optString(userInfo, "first_name", "")
                    , optString(userInfo, "last_name", "")
                    , optString(userInfo, "photo_200", ""));
            return mUser;
        }
        // Returns null when "response" is absent or null but leaves mUser as it was, so getResult
        // may still return a user from an earlier call on the same parser.
        return null;
    }

    public VKUser getResult() {
        return mUser;
    }
}
