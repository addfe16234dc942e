/*
 * Runs PhotoreportsParser over a report list body and keeps both the parsed reports and the page
 * count for callers. An empty result is reported as EmptyDataException. Parse exceptions go to
 * setInternalError after being logged in debug builds.
 */
package ua.com.britetro.mariupol.photoreports.api;

import java.util.List;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.photoreports.model.PhotoreportModel;
import ua.com.britetro.mariupol.utils.Logger;

public class PhotoreportsResponse extends BaseApiResponse {

    private List<PhotoreportModel> result;
    private int mPagesLimit;

    @Override
    protected void processData(String value) {
        PhotoreportsParser parser = new PhotoreportsParser();
        try {
            result = parser.parseJSON(value);
            // The page count is copied before the emptiness check, so it is still available when
            // the list is empty and an error is set.
            mPagesLimit = parser.getPagesLimit();
            if (result == null || result.isEmpty()) {
                setError(new EmptyDataException());
            }
        } catch (Exception e) {
            if (Config.DEBUG) {
                Logger.d("ERROR  " + e.toString());
                e.printStackTrace();
            }
            setInternalError(e);
        }
    }

    public List<PhotoreportModel> getResult() {
        return result;
    }

    /**
     * 0 until processData parses a body that contains a "response" object.
     */
    public int getPagesLimit() {
        return mPagesLimit;
    }
}
