/*
 * Handles the sign-in reply body by running AuthorizationSignInParser over it and keeping the
 * result for getResult, recording an internal error when parsing throws or returns nothing.
 */
package ua.com.britetro.mariupol.authorization.api;

import android.util.Log;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.authorization.models.AuthorizedUserInfo;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;

public class AuthorizationSignInResponse extends BaseApiResponse {

    private AuthorizedUserInfo mResultInfo;

    @Override
    protected void processData(String data) {
        if (Config.DEBUG) Log.d("CISLog", "result data" + data);
        AuthorizationSignInParser parser = new AuthorizationSignInParser();
        try {
            mResultInfo = parser.parseJSON(data);
        } catch (Exception e) {
            setInternalError(e);
        }
        // After an exception mResultInfo is still null here, so the EmptyDataException is reported
        // as well.
        if (mResultInfo == null) {
            setInternalError(new EmptyDataException());
        }
    }

    public AuthorizedUserInfo getResult() {
        return mResultInfo;

    }
}
