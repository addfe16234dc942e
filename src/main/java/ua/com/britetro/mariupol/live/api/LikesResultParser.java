/*
 * Reads response.action and response.likes into a LikeResult, returning null if the body is empty
 * or lacks a response object.
 */
package ua.com.britetro.mariupol.live.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import ua.com.britetro.mariupol.framework.base.AbstractParser;
import ua.com.britetro.mariupol.live.model.LikeResult;

public class LikesResultParser extends AbstractParser<LikeResult> {

    @Override
    public LikeResult parseJSON(String jsonData) throws Exception {
        if (!TextUtils.isEmpty(jsonData)) {
            JsonObject json = parseAsObject(jsonData);
            if (hasNotNull(json, "response")) {
                json = json.get("response").getAsJsonObject();
                LikeResult result = new LikeResult();
                // A missing action defaults to "dislike", so the result is unliked unless the
                // server says "like", ignoring case.
                String action = optString(json, "action", "dislike");
                result.setIsLiked("like".equalsIgnoreCase(action));
                // The count stays a string and falls back to "0" when absent.
                result.setLikesCount(optString(json, "likes", "0"));
                return result;
            }
        }
        return null;
    }
}
