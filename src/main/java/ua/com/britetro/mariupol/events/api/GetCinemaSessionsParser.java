/*
 * Turns a sessions response into a list of CinemaSessionModel by binding each element of the
 * "response" array with Gson; a missing or null "response" gives an empty list, not null.
 */
package ua.com.britetro.mariupol.events.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.events.model.CinemaSessionModel;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class GetCinemaSessionsParser extends AbstractParser<List<CinemaSessionModel>> {

    @Override
    public List<CinemaSessionModel> parseJSON(String json) throws Exception {
        JsonObject wrapper = new JsonParser().parse(json).getAsJsonObject();
        if (hasNotNull(wrapper, "response")) {
            // Here "response" must be an array; an object in its place makes getAsJsonArray throw,
            // and the exception reaches the caller of parseJSON.
            JsonArray sessions = wrapper.get("response").getAsJsonArray();

            List<CinemaSessionModel> models = new ArrayList<>();
            for (JsonElement session : sessions) {
                CinemaSessionModel model = GSON.fromJson(session, CinemaSessionModel.class);
                models.add(model);
            }
            return models;
        }
        return Collections.emptyList();
    }
}
