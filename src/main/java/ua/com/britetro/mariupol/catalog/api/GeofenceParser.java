/*
 * Turns a JSON payload into a flat list of geofence points, one for each address that has both
 * coordinates. It walks response, then the enterprise array, then each enterprise's address array,
 * then its coordinates, and copies the enterprise's id, name, rating flag and comment flag onto
 * every point it emits. An enterprise with three geocoded addresses gives three models with the
 * same id, and one with none gives nothing. Empty input, or a response or enterprise node that
 * hasNotNull rejects, gives an empty list, never null.
 */
package ua.com.britetro.mariupol.catalog.api;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.catalog.geofence.GeofenceModel;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

/**
 * Implementation of JSON data parsed for geofence list.
 */
public class GeofenceParser extends AbstractParser<List<GeofenceModel>> {

    @Override
    public ArrayList<GeofenceModel> parseJSON(final String data) throws Exception {
        if (!TextUtils.isEmpty(data)) {
            final JsonObject source = parseAsObject(data);

            if (hasNotNull(source, "response")) {
                final JsonObject rootResponseNode = source.get("response").getAsJsonObject();

                if (hasNotNull(rootResponseNode, "enterprise")) {
                    ArrayList<GeofenceModel> resultList = new ArrayList<>();

                    for (JsonElement enterpriseNode : rootResponseNode.getAsJsonArray("enterprise")) {
                        JsonObject node = enterpriseNode.getAsJsonObject();

                        // Name and id are read without any presence check, so a payload lacking
                        // either throws out of parseJSON and no partial list is returned.
                        String title = node.get("name").getAsString();
                        int id = node.get("id").getAsInt();

                        // Unlike the other flags, the rate flag has a fallback: when hasNotNull
                        // rejects the key, the enterprise counts as rateable.
                        boolean isRateAvailable = hasNotNull(node, "is_rate_available")
                                ? node.get("is_rate_available").getAsBoolean() : true;

                        // Any positive integer counts as commented, so 2 gives true and 0 gives
                        // false; this key is read unguarded.
                        boolean isCommented = node.get("is_commented").getAsInt() > 0;
                        if (hasNotNull(node, "address")) {

                            JsonArray addressesNode = node.get("address").getAsJsonArray();
                            if (addressesNode.size() > 0) {
                                for (JsonElement addressNode : addressesNode) {
                                    JsonObject address = addressNode.getAsJsonObject();

                                    if (hasNotNull(address, "coordinates")) {
                                        JsonObject coordinatesNode = address.get("coordinates").getAsJsonObject();
                                        // An address without coordinates, or with only one of the
                                        // two, is skipped, and the enterprise's other addresses
                                        // are still processed.
                                        if (hasNotNull(coordinatesNode, "geo_coord_lat") && hasNotNull(coordinatesNode, "geo_coord_lng")) {
                                            double latitude = coordinatesNode.get("geo_coord_lat").getAsDouble();
                                            double longitude = coordinatesNode.get("geo_coord_lng").getAsDouble();

                                            resultList.add(new GeofenceModel(id, title, latitude, longitude, isRateAvailable, isCommented));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Once the enterprise node exists, this list is returned even when no address
                    // yielded a point.
                    return resultList;
                }
            }

        }

        return new ArrayList<>();
    }
}
