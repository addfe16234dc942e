/*
 * Turns the JSON reply of the rates endpoint into a list of RateEntity, reading the "response"
 * value as a JSON array with Gson. Empty input or a missing or null response gives an empty,
 * immutable list.
 */
package ua.com.britetro.mariupol.feedback.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.feedback.models.RateEntity;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class GetFeedbackRatesParser extends AbstractParser<List<RateEntity>> {

    public GetFeedbackRatesParser() {
    }

    @Override
    public List<RateEntity> parseJSON(String data) throws Exception {

        if (!TextUtils.isEmpty(data)) {
            final List<RateEntity> resultList;
            JsonObject jsonObject = this.parseAsObject(data);
            if (hasNotNull(jsonObject, "response")) {
                // The anonymous TypeToken keeps the generic List<RateEntity> type for Gson, which
                // a plain class literal cannot express.
                Type type = new TypeToken<List<RateEntity>>() {
                }.getType();
                resultList = GSON.fromJson(jsonObject.get("response"), type);
                return resultList;
            }
        }
        return Collections.emptyList();
    }
}
