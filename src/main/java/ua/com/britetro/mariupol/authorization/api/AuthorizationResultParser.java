/*
 * Maps the registration reply JSON to an AuthorizedUserInfo that carries either the user's profile
 * and token or an AuthorizationError. A "response" object must be present, and inside it a
 * "success" object is checked before an "error" object. When neither is present, or "response"
 * itself is missing or null, a fixed generic error is attached instead. The method returns a
 * result or throws and never returns null, so callers tell the outcomes apart by checking the
 * error on the result.
 */
package ua.com.britetro.mariupol.authorization.api;

import android.util.Log;

import com.google.gson.JsonObject;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.authorization.models.AuthorizationError;
import ua.com.britetro.mariupol.authorization.models.AuthorizedUserInfo;
import ua.com.britetro.mariupol.framework.base.AbstractParser;

public class AuthorizationResultParser extends AbstractParser<AuthorizedUserInfo> {

    @Override
    public AuthorizedUserInfo parseJSON(String jsonValue) throws Exception {
        JsonObject main = parseAsObject(jsonValue);
        AuthorizedUserInfo result = new AuthorizedUserInfo();
        if (hasNotNull(main, "response")) {
            JsonObject response = main.getAsJsonObject("response");
            if (hasNotNull(response, "success")) {
                JsonObject success = response.getAsJsonObject("success");
                // In debug builds the name is logged with the same optString default used below.
                if (Config.DEBUG) { Log.d("CISLog", "Authorization Success: " + optString(success, "name", "")); }
                result.setName(optString(success, "name", ""));
                result.setPicture(optString(success, "photo", "empty"));
                result.setEmail(optString(success, "email", ""));
                // Unlike the optional fields above, token, regtype and id are required: Gson's get
                // returns null for a missing key, so the call throws and the exception reaches the
                // caller, which records it as an internal error.
                result.setAuthToken(success.get("token").getAsString());
                result.setRegType(success.get("regtype").getAsString());
                result.setUserId(success.get("id").getAsString());
            } else if (hasNotNull(response, "error")) {
                AuthorizationError error = new AuthorizationError();
                JsonObject errorObj = response.get("error").getAsJsonObject();
                if (Config.DEBUG) { Log.d("CISLog", "Authorization Error: " + errorObj.get("errorText").getAsString()); }
                // Both errorCode and errorText must be present here for the same reason, or the
                // parse throws.
                error.setErrorCode(errorObj.get("errorCode").getAsString());
                error.setErrorDescription(errorObj.get("errorText").getAsString());
                result.setAuthorizationError(error);
            } else {
                setCommonAuthError(result);
            }
        } else {
            if (Config.DEBUG) { Log.d("CISLog", "Authorization peace of shit"); }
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
