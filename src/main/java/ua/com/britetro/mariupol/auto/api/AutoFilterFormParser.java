/*
 * Parses the filter form JSON into an AutoFilterFormModel holding car marks with their models and
 * a currency list. Marks under "cars" and models under each mark's "sub_cats" are mapped by Gson.
 * Currencies become id/name pairs. Returns null when the root has no "response", which
 * AutoFilterFormResponse reports as empty data.
 */
package ua.com.britetro.mariupol.auto.api;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import ua.com.britetro.mariupol.auto.model.AutoFilterFormModel;
import ua.com.britetro.mariupol.auto.model.AutoMark;
import ua.com.britetro.mariupol.auto.model.AutoModel;
import ua.com.britetro.mariupol.base.StringPair;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class AutoFilterFormParser extends AbstractParser<AutoFilterFormModel> {

    @Override
    public AutoFilterFormModel parseJSON(String json) throws Exception {
        JsonParser parser = new JsonParser();
        JsonObject responseObject = parser.parse(json).getAsJsonObject();

        if (hasNotNull(responseObject, "response")) {
            JsonObject mainFormObject = responseObject.get("response").getAsJsonObject();
            AutoFilterFormModel model = new AutoFilterFormModel();
            if (hasNotNull(mainFormObject, "cars")) {
                ArrayList<AutoMark> marks = new ArrayList<AutoMark>();
                // Marks keep the JSON array order. A mark without "sub_cats" is added without
                // setModels being called.
                JsonArray marksArray = mainFormObject.get("cars").getAsJsonArray();
                for (JsonElement markElement : marksArray) {
                    AutoMark mark = GSON.fromJson(markElement, AutoMark.class);
                    if (hasNotNull(markElement.getAsJsonObject(), "sub_cats")) {
                        ArrayList<AutoModel> models = new ArrayList<AutoModel>();
                        JsonArray modelsArray = markElement.getAsJsonObject().get("sub_cats").getAsJsonArray();
                        for (JsonElement modelElement : modelsArray) {
                            models.add(GSON.fromJson(modelElement, AutoModel.class));
                        }
                        mark.setModels(models);
                    }
                    marks.add(mark);
                }
                model.setAutoMarks(marks);
            }
            // The key is matched exactly as spelled here. A payload using any other spelling
            // leaves the currency list unset.
            if (hasNotNull(mainFormObject, "currnecy")) {
                ArrayList<StringPair> currency = new ArrayList<StringPair>();
                JsonArray currencyArray = mainFormObject.get("currnecy").getAsJsonArray();
                for (JsonElement curElement : currencyArray) {
                   String id = curElement.getAsJsonObject().get("id").getAsString();
                   String name = curElement.getAsJsonObject().get("name").getAsString();
                    // Entries with an empty id or name are dropped, e.g. {id:"",name:"UAH"} adds
                    // nothing. A missing key throws instead, because get returns null.
                    if (!TextUtils.isEmpty(id)
                            && !TextUtils.isEmpty(name)) {
                        currency.add(new StringPair(id, name));
                    }
                }
                model.setCurrency(currency);
            }
            return model;
        }
        return null;
    }

}
