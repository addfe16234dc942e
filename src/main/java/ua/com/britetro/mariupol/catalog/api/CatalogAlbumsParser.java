/*
 * Turns a reply whose "response" field is an array of albums into PhotoreportModel objects. Each
 * album gives its name as the title, its medium photo URLs, its icon and its url. Empty input, or
 * a missing or null "response", yields Collections.emptyList, which cannot be modified.
 */
package ua.com.britetro.mariupol.catalog.api;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.framework.base.AbstractParser;
import ua.com.britetro.mariupol.photoreports.model.PhotoreportModel;

public class CatalogAlbumsParser extends AbstractParser<List<PhotoreportModel>> {
    /**
     * Gson type token that lets the "medium" array be read as an ArrayList of URL strings.
     */
    private static final Type TYPE = new TypeToken<ArrayList<String>>() {}.getType();

    @Override
    public List<PhotoreportModel> parseJSON(String jsonString) throws Exception {
        if (!TextUtils.isEmpty(jsonString)) {
            JsonObject object = parseAsObject(jsonString);

            if (hasNotNull(object, "response")) {
                List<PhotoreportModel> photoreports = new ArrayList<>();
                JsonArray jsonArray = object.get("response").getAsJsonArray();
                for (JsonElement jsonElement : jsonArray) {
                    // Each array element must be an object; otherwise getAsJsonObject throws and
                    // the exception leaves parseJSON.
                    JsonObject photoreportJsonObject = jsonElement.getAsJsonObject();
                    PhotoreportModel photoreport = new PhotoreportModel();
                    photoreport.setTitle(optString(photoreportJsonObject, "name", null));
                    // Without "photos" the medium list stays unset. If "photos" is present,
                    // "medium" must be present too, or getAsJsonArray is called on null.
                    if (hasNotNull(photoreportJsonObject, "photos")) {
                        JsonObject photosObject = photoreportJsonObject.get("photos").getAsJsonObject();
                        JsonArray mediumPhotos = photosObject.get("medium").getAsJsonArray();
                        photoreport.setMediumPhotos((ArrayList<String>) GSON.fromJson(mediumPhotos, TYPE));
                    }
                    photoreport.setIcon(optString(photoreportJsonObject, "icon", null));
                    photoreport.setUrl(optString(photoreportJsonObject, "url", null));

                    photoreports.add(photoreport);
                }
                return photoreports;
            }
        }

        return Collections.emptyList();
    }
}
