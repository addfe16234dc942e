/*
 * Turns a JSON body into PhotoPlaceModel objects. When the root has a non-null "response" field,
 * each element of that array is mapped with the shared GSON instance. Otherwise an empty immutable
 * list is returned.
 */
package ua.com.britetro.mariupol.photoreports.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.framework.base.AbstractParser;
import ua.com.britetro.mariupol.photoreports.model.PhotoPlaceModel;

public class PhotoPlacesParser extends AbstractParser<List<PhotoPlaceModel>> {

    @Override
    public List<PhotoPlaceModel> parseJSON(String value) throws Exception {
        JsonParser jsonParser = new JsonParser();
        // A body that is not a JSON object throws here, and the exception propagates to the
        // caller.
        JsonObject rootObject = jsonParser.parse(value).getAsJsonObject();
        if (hasNotNull(rootObject, "response")) {
            List<PhotoPlaceModel> places = new ArrayList<>();
            // A "response" that is not an array also throws instead of returning an empty list.
            JsonArray array = rootObject.get("response").getAsJsonArray();

            for(int i = 0; i < array.size(); i++) {
                places.add(GSON.fromJson(array.get(i), PhotoPlaceModel.class));
            }

            return places;
        }
        return Collections.emptyList();
    }
}
