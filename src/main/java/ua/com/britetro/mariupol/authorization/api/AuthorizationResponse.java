/*
 * Turns the raw body of the registration reply into an AuthorizedUserInfo through
 * AuthorizationResultParser, recording an internal error when parsing throws or yields nothing;
 * callers read the outcome through getResult.
 */
package ua.com.britetro.mariupol.authorization.api;

import android.util.Log;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.authorization.models.AuthorizedUserInfo;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;

public class AuthorizationResponse extends BaseApiResponse {

        private AuthorizedUserInfo mResultInfo;

        @Override
        protected void processData(String data) {
            if (Config.DEBUG) Log.d("CISLog", "result data" + data);
            AuthorizationResultParser parser = new AuthorizationResultParser();
            try {
                mResultInfo = parser.parseJSON(data);
            } catch (Exception e) {
                setInternalError(e);
            }
            // This check also runs after an exception, because the catch leaves mResultInfo null,
            // so a failed parse calls setInternalError twice, the second time with
            // EmptyDataException.
            if(mResultInfo == null) {
                setInternalError(new EmptyDataException());
            }
        }

        public AuthorizedUserInfo getResult() {
            return mResultInfo;
        }
    }
