/*
 * Parses one catalog entry from the "response" object of a reply. Gson first maps the plain fields
 * into CatalogModel. parseCatalogItem then replaces the logo with its "large" URL and builds
 * addresses from the "address" array, tagged with the company name. It also collects the non-null
 * "social" entries as key and value pairs and reads the "is_commented" flag. parseCatalogItem is
 * static and needs no parser instance.
 */
package ua.com.britetro.mariupol.catalog.api;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ua.com.britetro.mariupol.catalog.model.CatalogAddress;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.catalog.model.CatalogSocialNetwork;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class CatalogFullParser extends AbstractParser<CatalogModel> {

    @Override
    public CatalogModel parseJSON(String jsonString) throws Exception {
        if (!TextUtils.isEmpty(jsonString)) {
            JsonObject object = parseAsObject(jsonString);

            if (hasNotNull(object, "response")) {
                JsonObject entityObject = object.get("response").getAsJsonObject();
                return parseCatalogItem(entityObject);
            }
        }
        // Empty input or a missing "response" returns null, not an empty model, so callers must
        // check.
        return null;
    }

    public static CatalogModel parseCatalogItem(JsonObject jsonObject){
        // Gson fills the model first; the steps below only overwrite the parts whose JSON shape
        // needs reshaping.
        CatalogModel model = GSON.fromJson(jsonObject, CatalogModel.class);

        if (hasNotNull(jsonObject, "logo")) {
            JsonObject logoObject = jsonObject.get("logo").getAsJsonObject();
            if (hasNotNull(logoObject, "large")) {
                model.setLogo(logoObject.get("large").getAsString());
            }
        }

        if (hasNotNull(jsonObject, "address")) {
            JsonArray addressArray = jsonObject.get("address").getAsJsonArray();
            // An empty address array leaves the addresses as Gson's mapping set them.
            if (addressArray.size() > 0) {
                List<CatalogAddress> addressList = new ArrayList<>();
                for (JsonElement addr : addressArray) {
                    JsonObject addrObject = addr.getAsJsonObject();
                    CatalogAddress catalogAddress = new CatalogAddress();
                    // Each address needs a "name"; without it get returns null and getAsString
                    // throws.
                    catalogAddress.setName(addrObject.get("name").getAsString());
                    // The company name is read from the model that Gson filled above, so this step
                    // must follow that mapping.
                    catalogAddress.setCompanyName(model.getName());

                    if (hasNotNull(addrObject, "coordinates")) {
                        JsonObject coordinates = addrObject.get("coordinates").getAsJsonObject();
                        // Coordinates stay strings, and an address without "coordinates" keeps
                        // them unset.
                        catalogAddress.setLongitude(optString(coordinates, "geo_coord_lng", null));
                        catalogAddress.setLatitude(optString(coordinates, "geo_coord_lat", null));
                    }

                    addressList.add(catalogAddress);
                }
                model.setCatalogAddresses(addressList);
            }
        }

        if (hasNotNull(jsonObject, "social")) {
            JsonObject socialObject = jsonObject.get("social").getAsJsonObject();
            List<CatalogSocialNetwork> socialList = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : socialObject.entrySet()) {
                // JSON null values are skipped, so {"a":"u1","b":null} yields one entry. Any other
                // value must be a primitive, or getAsJsonPrimitive throws.
                if (!entry.getValue().isJsonNull()) {
                    socialList.add(new CatalogSocialNetwork(entry.getKey(), entry.getValue().getAsJsonPrimitive().getAsString()));
                }
            }
            model.setCatalogSocialNetworks(socialList);
        }

        // A missing "is_commented" defaults to "0" before it is turned into the flag.
        model.setIsCommented(parseBoolean(optString(jsonObject.getAsJsonObject(), "is_commented", "0")));

        return model;
    }
}
