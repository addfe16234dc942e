/*
 * Turns the raw reply body into a MainScreenEntity by running it through a new MainInfoParser. A
 * parse that yields no entity becomes an EmptyDataException. Any exception thrown while parsing
 * becomes an internal error, so neither case reaches the caller as a thrown exception.
 */
package ua.com.britetro.mariupol.main.api;

import android.util.Log;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.main.models.MainScreenEntity;
import ua.com.britetro.mariupol.utils.Logger;

public class GetMainInfoResponse extends BaseApiResponse {

    private MainScreenEntity result;

    @Override
    protected void processData(String responseString) {
        MainInfoParser parser = new MainInfoParser();
        try {
            result = parser.parseJSON(responseString);
            // The parser returns null when the root object has no "response" member, so a reply
            // without that member is reported as empty data.
            if (result == null) {
                setError(new EmptyDataException());
            }
        } catch (Exception e) {
            Log.d("asd", "asd = " + e.toString());
            e.printStackTrace();
            // The extra logging runs only when the Config.DEBUG flag is set.
            if (Config.DEBUG) {
                Logger.d("ERROR  " + e.toString());
                e.printStackTrace();
            }
            setInternalError(e);
        }
    }

    /**
     * Null after an empty or failed parse, so callers should check the error state first.
     */
    public MainScreenEntity getResult() {
        return result;
    }
}
