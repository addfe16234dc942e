/*
 * Turns the lenta response body into a list of LiveEntity plus a page count. Parser exceptions
 * become an internal error, and an empty list is reported as EmptyDataException.
 */
package ua.com.britetro.mariupol.live.api;

import android.util.Log;

import java.util.List;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.live.model.LiveEntity;

public class GetLentaResult extends BaseApiResponse {
    private List<LiveEntity> result;
    private int pagesLimit;

    @Override
    protected void processData(String jsonData) {
        LentaParser parser = new LentaParser();
        try {
            result = parser.parseJSON(jsonData);
            // Read after parseJSON because the parser only sets the count while parsing; it stays
            // 0 when the response has no lentaCount.
            pagesLimit = parser.getPagesLimit();
            // LentaParser returns an empty list, not null, when keys are missing, so that case
            // also ends here as an EmptyDataException.
            if (result == null || result.isEmpty()) {
                setError(new EmptyDataException());
            }
        } catch (Exception ex) {
            if (Config.DEBUG) {
                Log.e("ERROR ", " " + ex.toString());
            }
            setInternalError(ex);
        }
    }

    public List<LiveEntity> getResult() {
        return result;
    }

    public int getPagesLimit() {
        return pagesLimit;
    }
}
