/*
 * Parses the reply to an offer submission. It expects a JSON object whose "response" object holds
 * a "success" value, and keeps that value as the status string. A reply without that value is
 * reported through setError with EmptyDataException. Malformed JSON or any other shape that throws
 * is reported through setInternalError.
 */
package ua.com.britetro.mariupol.offer.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.base.AbstractParser;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class OfferResponse extends BaseApiResponse {
    private String status;

    @Override
    protected void processData(String resp) {
        try {
            JsonElement mainResponse = new JsonParser().parse(resp);
            JsonObject mainResponseObj = mainResponse.getAsJsonObject();
            if (AbstractParser.isNotNull(mainResponseObj, "response")) {
                JsonObject response = mainResponseObj.get("response").getAsJsonObject();
                if (AbstractParser.isNotNull(response, "success")) {
                    // getAsString turns a JSON boolean true into "true". A success value that is
                    // an object or array throws and lands in the catch below.
                    status = response.get("success").getAsString();
                }
            }
            if (status == null) {
                setError(new EmptyDataException());
            }
        } catch (Exception e) {
            if (Config.DEBUG) { Logger.d("ERROR  " + e.toString()); e.printStackTrace(); }
            setInternalError(e);
        }
    }

    public String getStatus() {
        return status;
    }
}
