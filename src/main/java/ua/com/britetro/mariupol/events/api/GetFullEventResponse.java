/*
 * Runs GetFullEventParser on the body and keeps the single event model. A null result, which the
 * parser gives for a missing response or an unmatched type, is marked as an empty-data error. A
 * thrown exception is logged in debug builds and stored as an internal error.
 */
package ua.com.britetro.mariupol.events.api;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.events.model.IEventModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class GetFullEventResponse extends BaseApiResponse {

    private IEventModel result;

    @Override
    protected void processData(String json) {
        GetFullEventParser parser = new GetFullEventParser();
        try{
            result = parser.parseJSON(json);
            if (result == null) {
                setError(new EmptyDataException());
            }
        }catch (Exception e){
            if (Config.DEBUG) {
                Logger.d("ERROR  " + e.toString());
                e.printStackTrace();
            }
            setInternalError(e);
        }
    }

    public IEventModel getResult() {
        return result;
    }
}
