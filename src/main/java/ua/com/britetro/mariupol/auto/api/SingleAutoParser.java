/*
 * Maps JSON text holding a single car under "response" into an AutoEntity. Gson fills the
 * annotated fields, and the nested photos list is then copied in by hand.
 */
package ua.com.britetro.mariupol.auto.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import ua.com.britetro.mariupol.auto.model.AutoEntity;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class SingleAutoParser extends AbstractParser<AutoEntity> {

    @Override
    public AutoEntity parseJSON(String data) throws Exception {
        // A body that is not a JSON object makes getAsJsonObject throw; GetSingleAutoResponse
        // catches that as an internal error.
        JsonObject rootObject = new JsonParser().parse(data).getAsJsonObject();
        if (hasNotNull(rootObject, "response")) {
            return parseAutoItem(rootObject.get("response").getAsJsonObject());
        }
        return null;
    }

    /**
     * Public and static, so a car object that has already been pulled out of a larger JSON tree
     * can be mapped without a parser instance.
     */
    public static AutoEntity parseAutoItem(JsonObject rootObject) {
        AutoEntity autoEntity = GSON.fromJson(rootObject, AutoEntity.class);
        // The photo list is set only when both "photos" and its "medium" child pass the hasNotNull
        // check; otherwise mediumPhotos keeps whatever Gson assigned.
        if (hasNotNull(rootObject, "photos") && hasNotNull(rootObject.get("photos").getAsJsonObject(), "medium")) {
            ArrayList<String> list = new ArrayList<>();
            // Each element of the medium array is read with getAsString, so the array must hold
            // plain strings.
            for (JsonElement element : rootObject.get("photos").getAsJsonObject().get("medium").getAsJsonArray()) {
                list.add(element.getAsString());
            }
            autoEntity.setPhotos(list);
        }
        return autoEntity;
     }
}
