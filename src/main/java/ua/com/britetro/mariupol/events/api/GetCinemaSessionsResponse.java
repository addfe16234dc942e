/*
 * Holds the parsed session list of a cinema sessions call: processData runs
 * GetCinemaSessionsParser on the body and stores the list.
 */
package ua.com.britetro.mariupol.events.api;

import java.util.List;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.events.model.CinemaSessionModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class GetCinemaSessionsResponse extends BaseApiResponse{

    List<CinemaSessionModel> result;

    @Override
    protected void processData(String json) {
        GetCinemaSessionsParser parser = new GetCinemaSessionsParser();
        try{
            result = parser.parseJSON(json);

            // Only null counts as empty data here; an empty list passes, and the fragment decides
            // what to show for it.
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

    public List<CinemaSessionModel> getResult() {
        return result;
    }
}
