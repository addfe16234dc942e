/*
 * Parses a catalog page like its parent, but drops data using the shared MapRequestFilter
 * singleton. An entry is skipped unless it passes the work-time check. Within a kept entry, only
 * addresses that have coordinates and pass the distance check are kept. The page count still comes
 * from enterpriseCount before any filtering.
 */
package ua.com.britetro.mariupol.catalog.api;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.catalog.model.CatalogAddress;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.catalog.utils.MapRequestFilter;

public class FilteringCatalogListParser extends CatalogListParser {
    @Override
    public List<CatalogModel> parseJSON(String jsonString) throws Exception {
        if (!TextUtils.isEmpty(jsonString)) {
            JsonObject object = parseAsObject(jsonString);

            if (hasNotNull(object, "response")) {
                JsonObject enterpriseObject = object.get("response").getAsJsonObject();
                if (hasNotNull(enterpriseObject, "enterpriseCount")) {
                    mPagesLimit = itemsToPages(enterpriseObject.get("enterpriseCount").getAsInt());
                }

                if (hasNotNull(enterpriseObject, "enterprise")) {
                    List<CatalogModel> catalogs = new ArrayList<>();

                    JsonArray jsonArray = enterpriseObject.getAsJsonArray("enterprise");
                    for (JsonElement jsonElement : jsonArray) {
                        // The Gson mapping runs before the work-time check, so it is done even for
                        // entries that are then skipped.
                        CatalogModel catalog = GSON.fromJson(jsonElement, CatalogModel.class);
                        JsonObject catalogObject = jsonElement.getAsJsonObject();

                        // A skipped entry leaves no trace in the result; its addresses are never
                        // examined.
                        if (!checkWorkTime(catalogObject))
                            continue;

                        if (hasNotNull(catalogObject, "logo")) {
                            JsonObject logoObject = catalogObject.get("logo").getAsJsonObject();
                            if (hasNotNull(logoObject, "large")) {
                                catalog.setLogo(logoObject.get("large").getAsString());
                            }
                        }

                        if (hasNotNull(catalogObject, "address")) {
                            JsonArray addressArray = catalogObject.get("address").getAsJsonArray();
                            // If every address fails the distance check, the entry is still kept
                            // with an empty address list. An empty address array instead keeps
                            // Gson's addresses.
                            if (addressArray.size() > 0) {
                                List<CatalogAddress> addressList = new ArrayList<>();
                                for (JsonElement addr : addressArray) {
                                    JsonObject addrObject = addr.getAsJsonObject();
                                    // Addresses without coordinates are dropped here, whereas the
                                    // parent keeps them with no coordinates.
                                    if (hasNotNull(addrObject, "coordinates")) {
                                        JsonObject coordinates = addrObject.get("coordinates").getAsJsonObject();

                                        if (!checkDistance(coordinates)) {
                                            continue;
                                        }
                                        CatalogAddress catalogAddress = new CatalogAddress();
                                        catalogAddress.setName(addrObject.get("name").getAsString());
                                        catalogAddress.setCompanyName(catalog.getName());

                                        catalogAddress.setLongitude(optString(coordinates, "geo_coord_lng", null));
                                        catalogAddress.setLatitude(optString(coordinates, "geo_coord_lat", null));
                                        addressList.add(catalogAddress);
                                    }
                                }
                                catalog.setCatalogAddresses(addressList);
                            }
                        }

                        // A missing "is_commented" counts as "0", as in the parent.
                        catalog.setIsCommented(parseBoolean(optString(jsonElement.getAsJsonObject(), "is_commented", "0")));

                        catalogs.add(catalog);
                    }
                    return catalogs;
                }
            }
        }
        return Collections.emptyList();
    }

    /**
     * Returns true when the filter asks for no schedule check, and false when the entry has no
     * "work_schedule". Otherwise it builds per-day hour arrays and lets the filter decide.
     */
    private boolean checkWorkTime(JsonObject catalog) {
        MapRequestFilter filter = MapRequestFilter.getInstance();

        if (!filter.needCheckWorkSchedule()) {
            return true;
        }

        if (hasNotNull(catalog, "work_schedule")) {
            JsonObject workSchedule = catalog.getAsJsonObject("work_schedule");

            // Index i holds day i+1, matching keys "day_1_from" through "day_7_to".
            boolean isWorkingDay[] = new boolean[7];
            int ws_hours[] = new int[7];
            int we_hours[] = new int[7];

            // Example: "day_3_from" "09:30" and "day_3_to" "18:00" give ws_hours[2] = 9,
            // we_hours[2] = 18 and mark day 3 as working. The minutes are dropped.
            for (int i = 0; i < 7; i++) {
                if (hasNotNull(workSchedule, String.format("day_%d_from", i + 1))
                        && hasNotNull(workSchedule, String.format("day_%d_to", i + 1))) {
                    String ws = workSchedule.getAsJsonPrimitive(String.format("day_%d_from", i + 1)).getAsString();
                    String we = workSchedule.getAsJsonPrimitive(String.format("day_%d_to", i + 1)).getAsString();

                    try {
                        // A non-numeric hour throws and the catch ignores it. The day stays
                        // non-working because the flag is set only after both hours parse, though
                        // ws_hours may already hold the start hour.
                        ws_hours[i] = Integer.valueOf(ws.split(":")[0]);
                        we_hours[i] = Integer.valueOf(we.split(":")[0]);

                        isWorkingDay[i] = true;
                    } catch (NumberFormatException ex) {
                    }
                } else {
                    isWorkingDay[i] = false;
                }
            }

            return filter.checkWorkTime(ws_hours, we_hours, isWorkingDay);

        }
        return false;
    }

    /**
     * Reads each coordinate with 0 as the default passed to optDouble, then passes latitude before
     * longitude to the filter.
     */
    private boolean checkDistance(JsonObject coordinates) {
        MapRequestFilter filter = MapRequestFilter.getInstance();
        double latitude = optDouble(coordinates, "geo_coord_lat", 0);
        double longitude = optDouble(coordinates, "geo_coord_lng", 0);
        return filter.checkDistance(latitude, longitude);
    }

}
