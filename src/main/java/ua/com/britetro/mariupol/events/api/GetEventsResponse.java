/*
 * Runs EventsListParser on the response body and copies out its three results: the event list, the
 * page total and the banners. A null or empty list is marked as an empty-data error, while
 * exceptions are logged in debug builds and stored as internal errors.
 */
package ua.com.britetro.mariupol.events.api;

import java.util.List;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class GetEventsResponse extends BaseApiResponse {
    private List<EventSimpleModel> result;
    private List<Banner> banners;
    private int mPagesLimit;

    @Override
    protected void processData(String json) {
        EventsListParser parser = new EventsListParser();
        try{
            result = parser.parseJSON(json);
            // These are read only after parseJSON, since the parser fills the page total and
            // banners as side effects of that call.
            mPagesLimit = parser.getPagesLimit();
            banners = parser.getBanners();

            // An empty list also counts as no data here, while the sessions response checks only
            // for null.
            if (result == null || result.isEmpty()) {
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

    public List<EventSimpleModel> getResult() {
        return result;
    }

    public int getPagesLimit() {
        return mPagesLimit;
    }

    public List<Banner> getBanners() {
        return banners;
    }
}
