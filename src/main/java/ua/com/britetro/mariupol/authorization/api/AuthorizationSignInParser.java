/*
 * Maps the sign-in reply JSON to an AuthorizedUserInfo holding either profile fields or an
 * AuthorizationError. Here "success" is a boolean flag, and the profile fields sit directly in
 * "response" rather than in a nested object. A false or missing flag falls through to the "error"
 * branch, and anything else gets the fixed generic error. The method never returns null.
 */
package ua.com.britetro.mariupol.authorization.api;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.authorization.models.AuthorizationError;
import ua.com.britetro.mariupol.authorization.models.AuthorizedUserInfo;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class AuthorizationSignInParser extends AbstractParser<AuthorizedUserInfo> {

    @Override
    public AuthorizedUserInfo parseJSON(String jsonValue) throws Exception {
        JsonObject json = parseAsObject(jsonValue);
        AuthorizedUserInfo result = new AuthorizedUserInfo();
        if (hasNotNull(json, "response")) {
            JsonObject response = json.getAsJsonObject("response");
            if (hasNotNull(response, "success") && response.get("success").getAsBoolean()) {

                // Every field is optional and defaults to an empty string, so a bare success reply
                // yields an info with an empty token and no error.
                result.setPicture(optString(response, "img", ""));
                result.setAuthToken(optString(response, "token", ""));
                result.setName(optString(response, "name", ""));
                result.setRegType(optString(response, "regtype", ""));
                result.setEmail(optString(response, "email", ""));
            } else if (hasNotNull(response, "error")) {
                // Only the description is filled in this branch, and the error code keeps whatever
                // AuthorizationError starts with. For example, {"email":["already
                // used"],"password":["too short"]} gives the description "already used", taking
                // the first entry in the order Gson keeps.
                AuthorizationError error = new AuthorizationError();
                JsonObject errorObj = response.get("error").getAsJsonObject();
                // The description is the first message of the first error field
                if (!errorObj.entrySet().isEmpty()) {
                    Map.Entry<String, JsonElement> entry = errorObj.entrySet().iterator().next();
                    JsonElement element = entry.getValue();
                    // A value that is not an array, such as a plain string, leaves the description
                    // unset.
                    if (element != null && element.isJsonArray()) {
                        if (element.getAsJsonArray().get(0) != null)
                            error.setErrorDescription(element.getAsJsonArray().get(0).getAsString());
                    }
                }
                result.setAuthorizationError(error);
            } else {
                setCommonAuthError(result);
            }
        } else {
            if (Config.DEBUG) {
                Log.d("CISLog", "Authorization peace of shit");
            }
            setCommonAuthError(result);
        }
        return result;
    }

    private void setCommonAuthError(AuthorizedUserInfo result) {
        AuthorizationError error = new AuthorizationError();
        error.setErrorCode("102");
        error.setErrorDescription("Internal authorization error");
        result.setAuthorizationError(error);
    }
}
