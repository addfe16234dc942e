/*
 * Reads the reply to a posted entry and reports whether its "response.success" flag is true. A
 * missing or null response leaves success false. Any parse failure, including a missing success
 * field, sets success false and records the error.
 */
package ua.com.britetro.mariupol.feedback.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;

public class PostFeedbackResponse extends BaseApiResponse {
    private boolean success;

    public PostFeedbackResponse() {
    }

    protected void processData(String data) {
        JsonParser parser = new JsonParser();

        try {
            JsonObject jEl = parser.parse(data).getAsJsonObject();
            if (jEl.has("response") && !jEl.get("response").isJsonNull()) {
                success = jEl.get("response").getAsJsonObject().get("success").getAsBoolean();
            }
        } catch (Throwable th) {
            success = false;
            this.setError(th);
        }
    }

    public boolean isSuccess() {
        return success;
    }
}
