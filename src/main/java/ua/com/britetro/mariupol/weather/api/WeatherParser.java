/*
 * Turns a weather JSON string into a list of WeatherModel objects. parseJSON reads the root object
 * and returns an empty list when "response" is missing or JSON null. Otherwise it maps each array
 * element to a WeatherModel through parseWeatherItem, which uses the inherited GSON instance.
 */
package ua.com.britetro.mariupol.weather.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.framework.base.AbstractParser;
import ua.com.britetro.mariupol.weather.model.WeatherModel;

public class WeatherParser extends AbstractParser<List<WeatherModel>> {
    List<WeatherModel> weatherList;

    @Override public List<WeatherModel> parseJSON(String json) throws Exception{
        weatherList = new ArrayList<WeatherModel>();
        JsonParser parser = new JsonParser();

        JsonObject root = parser.parse(json).getAsJsonObject();

        JsonElement response = root.has("response") && !root.get("response").isJsonNull() ? root.get("response") : null;

        if(response == null){
            return weatherList;
        }
        // If "response" is not an array, Gson throws here. parseJSON declares Exception, so the
        // caller must handle it.
        JsonArray jsonArray = response.getAsJsonArray();

        for(int i = 0; i < jsonArray.size(); i++){
            WeatherModel item = parseWeatherItem(jsonArray.get(i));

            weatherList.add(item);
        }
        return weatherList;
    }

    public static WeatherModel parseWeatherItem(JsonElement element){
        return GSON.fromJson(element.getAsJsonObject(), WeatherModel.class);
    }

}
