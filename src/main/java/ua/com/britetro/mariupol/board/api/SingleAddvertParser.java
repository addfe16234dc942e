/*
 * Turns the JSON text of a single advert into a BoardModel. Gson first binds the whole "response"
 * object onto BoardModel. Three nested blocks are then read by hand and stored through setters:
 * the values of the "cat_name" object become the category list, the "name" of the "firm_id" object
 * becomes the contact, and the "medium" array under "photos" becomes the photo URL list. Empty
 * input, or a root without "response", gives null.
 */
package ua.com.britetro.mariupol.board.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Map;

import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class SingleAddvertParser extends AbstractParser<BoardModel> {

    @Override
    public BoardModel parseJSON(String jsonString) throws Exception {

        if (!TextUtils.isEmpty(jsonString)) {
            JsonParser jsonParser = new JsonParser();
            JsonObject rootJsonObject = jsonParser.parse(jsonString).getAsJsonObject();

            if (rootJsonObject != null && rootJsonObject.has("response")) {
                JsonObject responseObject = rootJsonObject.get("response").getAsJsonObject();
                BoardModel model = new Gson().fromJson(responseObject, BoardModel.class);

                // Only the values of cat_name are kept, in the object's entry order, and its keys
                // are dropped, so {"3":"Cars","7":"Trucks"} yields [Cars, Trucks].
                if (hasNotNull(responseObject, "cat_name")) {
                    JsonObject cat_name = responseObject.get("cat_name").getAsJsonObject();
                    ArrayList<String> categoriesArrayList = new ArrayList<String>();

                    for (Map.Entry<String, JsonElement> entry : cat_name.entrySet()) {
                        categoriesArrayList.add(entry.getValue().getAsJsonPrimitive().getAsString());
                    }

                    model.setCategories(categoriesArrayList);
                }

                if (hasNotNull(responseObject, "firm_id")) {
                    JsonObject firm_id = responseObject.get("firm_id").getAsJsonObject();
                    model.setContact(firm_id.get("name").getAsString());
                }

                // Both levels are checked, so an advert that has "photos" but no "medium" key
                // inside it leaves setMediumPhotos uncalled.
                if (hasNotNull(responseObject, "photos") && hasNotNull(responseObject.get("photos").getAsJsonObject(), "medium")) {
                    JsonArray photos_object = responseObject.get("photos").getAsJsonObject().get("medium").getAsJsonArray();
                    ArrayList<String> photo_urls_array_list = new ArrayList<String>();
                    
                    for (int i = 0; i < photos_object.size(); i++) {
                        photo_urls_array_list.add(photos_object.get(i).getAsString());
                    }

                    model.setMediumPhotos(photo_urls_array_list);
                }

                return model;
            }
        }

        return null;
    }
}
