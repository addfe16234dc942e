/*
 * Turns the raw JSON reply to a rating submission into success or failure. A parser result of
 * false records a NetworkException. Any exception thrown while parsing is logged in debug builds
 * and recorded as an internal error.
 */
package ua.com.britetro.mariupol.catalog.api;

import android.util.Log;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.NetworkException;

public class SendRatingResponse extends BaseApiResponse {
    @Override
    protected void processData(String rawJson) {
        SendRatingParser parser = new SendRatingParser();
        try {
            if (!parser.parseJSON(rawJson)) {
                setError(new NetworkException());
            }
        } catch (Exception e) {
            if (Config.DEBUG) {
                Log.e("ERROR ", " " + e.toString());
            }

            setInternalError(e);
        }
    }
}
