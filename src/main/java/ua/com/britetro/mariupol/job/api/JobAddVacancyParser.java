/*
 * Returns the success flag found inside the response object of a JSON reply, or false when that
 * object is missing or null.
 */
package ua.com.britetro.mariupol.job.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class JobAddVacancyParser extends AbstractParser<Boolean> {

    @Override
    public Boolean parseJSON(String data) throws Exception {
        JsonObject parent = new JsonParser().parse(data).getAsJsonObject();

        // A response object without a success primitive throws here, and JobAddVacancyResponce
        // records that as an internal error.
        if (hasNotNull(parent, "response")) {
            JsonObject response = parent.get("response").getAsJsonObject();
            return  response.getAsJsonPrimitive("success").getAsBoolean();
        }

        return  false;
    }
}
