/*
 * Parses the reply to a like request into a LikeResult. A missing response object is reported as
 * EmptyDataException, and a parser exception becomes an internal error.
 */
package ua.com.britetro.mariupol.live.api;

import android.util.Log;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.live.model.LikeResult;

public class LikeResponse extends BaseApiResponse {
    private LikeResult result;
    @Override
    protected void processData(String jsonData) {
        LikesResultParser parser = new LikesResultParser();
        try {
            result = parser.parseJSON(jsonData);
            // LikesResultParser returns null when the body is empty or has no response object.
            if (result == null) {
                setError(new EmptyDataException());
            }
        } catch (Exception ex) {
            if (Config.DEBUG) {
                Log.e("ERROR ", " " + ex.toString());
            }
            setInternalError(ex);
        }
    }

    public LikeResult getResult() {
        return result;
    }
}
