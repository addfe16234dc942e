/*
 * Turns a raw server reply into one AutoEntity by handing the text to SingleAutoParser. A null
 * parse result is reported as an EmptyDataException, and any thrown exception is reported as an
 * internal error. getResult then returns the entity, or null after either failure.
 */
package ua.com.britetro.mariupol.auto.api;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.auto.model.AutoEntity;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class GetSingleAutoResponse extends BaseApiResponse {

    private AutoEntity result;

    @Override
    protected void processData(String rawData) {
        SingleAutoParser singleAutoParser = new SingleAutoParser();
        try {
            result = singleAutoParser.parseJSON(rawData);
            // A null result means the parser found no usable "response" object, so it counts as
            // empty data and not as a crash.
            if (result == null){
                setError(new EmptyDataException());
            }
        } catch (Exception ex) {

            // The exception is logged and its stack trace printed only in debug builds; it is
            // reported as an error in every build.
            if (Config.DEBUG) {
                Logger.d("ERROR  " + ex.toString());
                ex.printStackTrace();
            }

            setInternalError(ex);
        }
    }

    public AutoEntity getResult() {
        return result;
    }
}
