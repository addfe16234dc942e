/*
 * Reads a comment post reply and marks it successful only when the top-level response value is the
 * string "success", in any letter case.
 */
package ua.com.britetro.mariupol.comments.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;

public class PostCommentResponse extends BaseApiResponse {

    private boolean success;

    @Override
    protected void processData(String data) {
        try {
            JsonParser parser = new JsonParser();
            JsonObject root = parser.parse(data).getAsJsonObject();
            // A missing or JSON-null response leaves success at its default of false.
            if (root.has("response") && !root.get("response").isJsonNull())
                success = "success".equalsIgnoreCase(root.get("response").getAsString());
        } catch (Throwable e) {
            success = false;
            setError(e);
        }
    }

    public boolean isSuccess() {
        return success;
    }
}
