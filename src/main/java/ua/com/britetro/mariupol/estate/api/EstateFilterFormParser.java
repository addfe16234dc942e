/*
 * Converts the filter form reply into an EstateFilterFormModel. Gson first maps the response
 * object onto the model. Five option arrays (rayon_id_options, operation_options,
 * currency_id_options, floor and rooms) are then rebuilt as lists of StringPair and set on the
 * model. Each array uses the same loop and differs only in key and setter, and a reply without
 * response returns null.
 */
package ua.com.britetro.mariupol.estate.api;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.estate.model.EstateFilterFormModel;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class EstateFilterFormParser extends AbstractParser<EstateFilterFormModel> {


    @Override
    public EstateFilterFormModel parseJSON(String data) throws Exception {
        JsonObject rootObject = new JsonParser().parse(data).getAsJsonObject();
        if (hasNotNull(rootObject, "response")) {
            final JsonObject responseObject = rootObject.get("response").getAsJsonObject();
            // The setters below run after this Gson mapping, so their lists are what the model
            // holds for those options.
            EstateFilterFormModel model = GSON.fromJson(responseObject, EstateFilterFormModel.class);

            if (hasNotNull(responseObject, "rayon_id_options")) {
                ArrayList<StringPair> areaArray = new ArrayList<>();
                final JsonArray array = responseObject.get("rayon_id_options").getAsJsonArray();
                // Each element must be an object with id and name; if either is missing, get
                // returns null and getAsString throws. Entries whose id or name is null or empty
                // are skipped. A kept entry is stored id first, so {id: 4, name: Center} becomes
                // StringPair(4, Center).
                for (JsonElement el : array) {
                    String id = el.getAsJsonObject().get("id").getAsString();
                    String name = el.getAsJsonObject().get("name").getAsString();
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                        StringPair val = new StringPair(id, name);
                        areaArray.add(val);
                    }
                }
                model.setAreaOptions(areaArray);
            }

            if (hasNotNull(responseObject, "operation_options")) {
                ArrayList<StringPair> areaArray = new ArrayList<>();
                final JsonArray array = responseObject.get("operation_options").getAsJsonArray();
                // Operations follow the same filtering as the district list, even though the list
                // variable is still called areaArray.
                for (JsonElement el : array) {
                    String id = el.getAsJsonObject().get("id").getAsString();
                    String name = el.getAsJsonObject().get("name").getAsString();
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                        StringPair val = new StringPair(id, name);
                        areaArray.add(val);
                    }
                }
                model.setOperationOptions(areaArray);
            }

            if (hasNotNull(responseObject, "currency_id_options")) {
                ArrayList<StringPair> areaArray = new ArrayList<>();
                final JsonArray array = responseObject.get("currency_id_options").getAsJsonArray();
                // Currency pairs follow the same rule, and those with an empty id or name are
                // dropped.
                for (JsonElement el : array) {
                    String id = el.getAsJsonObject().get("id").getAsString();
                    String name = el.getAsJsonObject().get("name").getAsString();
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                        StringPair val = new StringPair(id, name);
                        areaArray.add(val);
                    }
                }
                model.setCurrencyOptions(areaArray);
            }

            if (hasNotNull(responseObject, "floor")) {
                ArrayList<StringPair> areaArray = new ArrayList<>();
                final JsonArray array = responseObject.get("floor").getAsJsonArray();
                // Floor options come from the floor key, which has no _options suffix, but they
                // are built in the same way.
                for (JsonElement el : array) {
                    String id = el.getAsJsonObject().get("id").getAsString();
                    String name = el.getAsJsonObject().get("name").getAsString();
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                        StringPair val = new StringPair(id, name);
                        areaArray.add(val);
                    }
                }
                model.setFloorOptions(areaArray);
            }

            if (hasNotNull(responseObject, "rooms")) {
                ArrayList<StringPair> areaArray = new ArrayList<>();
                final JsonArray array = responseObject.get("rooms").getAsJsonArray();
                // Room options likewise come from the bare rooms key.
                for (JsonElement el : array) {
                    String id = el.getAsJsonObject().get("id").getAsString();
                    String name = el.getAsJsonObject().get("name").getAsString();
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                        StringPair val = new StringPair(id, name);
                        areaArray.add(val);
                    }
                }
                model.setRoomOptions(areaArray);
            }

            return model;
        }
        // A null result makes EstateFilterFormResponse report empty data.
        return null;
    }

}
