/*
 * Turns a JSON reply whose top-level object holds a "response" array into ReferenceModel objects.
 * Gson fills only the @Expose fields of each element. The nested address and phone arrays are then
 * read by hand into a name-to-coordinates map and a list of number/comment pairs, which are set on
 * the model. A missing or null "response" yields an empty list. Malformed JSON or a non-object
 * root throws to the caller.
 */
package ua.com.britetro.mariupol.reference.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.framework.base.AbstractParser;
import ua.com.britetro.mariupol.reference.model.ReferenceModel;

public class ReferenceParser extends AbstractParser {
    @Override
    public List<ReferenceModel> parseJSON(String content) throws Exception {
        List<ReferenceModel> items = new ArrayList<>();

        JsonParser parser = new JsonParser();
        // Throws if the content is not valid JSON or its root is not an object; ReferenceResponse
        // turns that into an internal error.
        JsonObject jsonInfo = parser.parse(content).getAsJsonObject();

        // The empty list returned in the else branch is the immutable Collections.emptyList, so
        // callers cannot add to it.
        if (hasNotNull(jsonInfo, "response")) {
            JsonArray jsonArray = jsonInfo.get("response").getAsJsonArray();
            // Only @Expose fields are filled here, which means name and time_work; the address map
            // and phone list are not exposed and are built by hand below.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            for (JsonElement jsonElement : jsonArray) {
                ReferenceModel item = gson.fromJson(jsonElement, ReferenceModel.class);

                HashMap<String, StringPair> address = new HashMap<>();
                if (hasNotNull(jsonElement.getAsJsonObject(), "address")) {
                    JsonArray jsonArrayAddress = jsonElement.getAsJsonObject().get("address").getAsJsonArray();
                    for (JsonElement jsonAddressElement : jsonArrayAddress) {
                        // Missing keys leave empty strings, so an address with no name is stored
                        // under the key "".
                        String name = "";
                        String coordsLong = "";
                        String coordsLat = "";

                        if (hasNotNull(jsonAddressElement.getAsJsonObject(), "name")) {
                            name = jsonAddressElement.getAsJsonObject().get("name").getAsString();
                        }
                        // Coordinates are stored as (longitude, latitude); for example
                        // geo_coord_lng "37.5" and geo_coord_lat "47.1" give the pair ("37.5",
                        // "47.1").
                        if (hasNotNull(jsonAddressElement.getAsJsonObject(), "coordinates") && hasNotNull(jsonAddressElement.getAsJsonObject().get("coordinates").getAsJsonObject(), "geo_coord_lng")) {
                            coordsLong = jsonAddressElement.getAsJsonObject().get("coordinates").getAsJsonObject().get("geo_coord_lng").getAsString();
                        }
                        if (hasNotNull(jsonAddressElement.getAsJsonObject(), "coordinates") && hasNotNull(jsonAddressElement.getAsJsonObject().get("coordinates").getAsJsonObject(), "geo_coord_lat")) {
                            coordsLat = jsonAddressElement.getAsJsonObject().get("coordinates").getAsJsonObject().get("geo_coord_lat").getAsString();
                        }

                        // The map is keyed by name, so a later address with the same name replaces
                        // the earlier one.
                        address.put(name, new StringPair(coordsLong, coordsLat));
                    }
                    // This is set only when the element has an address array; otherwise addressMap
                    // stays null.
                    item.setAddressMap(address);
                }

                ArrayList<StringPair> phones = new ArrayList<>();
                if (hasNotNull(jsonElement.getAsJsonObject(), "phones")) {
                    JsonArray jsonArrayPhones = jsonElement.getAsJsonObject().get("phones").getAsJsonArray();
                    for (JsonElement jsonPhoneElement : jsonArrayPhones) {
                        String number = "";
                        String comment = "";

                        if (hasNotNull(jsonPhoneElement.getAsJsonObject(), "number")) {
                            number = jsonPhoneElement.getAsJsonObject().get("number").getAsString();
                        }

                        if (hasNotNull(jsonPhoneElement.getAsJsonObject(), "comment")) {
                            comment = jsonPhoneElement.getAsJsonObject().get("comment").getAsString();
                        }
                        // Each phone becomes (number, comment), with "" for a missing part;
                        // duplicate phones are kept.
                        phones.add(new StringPair(number, comment));
                    }
                    item.setPhonesList(phones);
                }
                items.add(item);
            }
            return items;
        } else {
            return Collections.emptyList();
        }
    }
}
