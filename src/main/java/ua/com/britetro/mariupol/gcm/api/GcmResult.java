/*
 * Parses the server's JSON reply into a success flag. {"response":{"success":true}} gives true,
 * while a missing response or success key leaves the default false. Gson throws if the root or the
 * response value is not a JSON object.
 */
package ua.com.britetro.mariupol.gcm.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;

public class GcmResult extends BaseApiResponse {

    private boolean success = false;

    @Override
    protected void processData(String data) {
        JsonObject rootObj = new JsonParser().parse(data).getAsJsonObject();
        if (rootObj.has("response")) {
            JsonObject responseObj = rootObj.get("response").getAsJsonObject();
            if (responseObj.has("success")) {
                success = responseObj.get("success").getAsBoolean();
            }
        }
    }

    public boolean isSuccess() {
        return success;
    }
}
