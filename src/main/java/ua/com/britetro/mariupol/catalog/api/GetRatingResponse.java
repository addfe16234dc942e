/*
 * Parses the rating options reply into an id-to-name map with GetRatingParser.
 */
package ua.com.britetro.mariupol.catalog.api;

import android.util.Log;

import java.util.HashMap;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;

/**
 * Implementation of response to rating request.
 */
public class GetRatingResponse extends BaseApiResponse {

    private HashMap<Integer, String> mResult;

    @Override
    protected void processData(String data) {
        final GetRatingParser parser = new GetRatingParser();
        try {
            mResult = parser.parseJSON(data);
            // An empty map is reported as EmptyDataException, which includes the empty map the
            // parser returns for blank input.
            if (mResult == null || mResult.isEmpty()) {
                setError(new EmptyDataException());
            }
        } catch (Exception e) {
            if (Config.DEBUG)
                Log.e("ERROR ", " " + e.toString());

            // A thrown exception is logged only in debug builds and then stored as an internal
            // error.
            setInternalError(e);
        }
    }


    public HashMap<Integer, String> getResult() {
        return mResult;
    }
}
