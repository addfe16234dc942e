/*
 * Parses a car listing page with AutoParser and keeps both the entities and the page count the
 * parser computed.
 */
package ua.com.britetro.mariupol.auto.api;

import java.util.List;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.auto.model.AutoEntity;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class AutoResponse extends BaseApiResponse {
    private List<AutoEntity> result;
    private int mPagesLimit;

    @Override
    protected void processData(String response) {
        AutoParser parser = new AutoParser();
        try {
            result = parser.parseJSON(response);
            // Read right after parseJSON, because the parser sets the count during that call.
            mPagesLimit = parser.getPagesLimit();
            // An empty page is flagged as EmptyDataException, yet result and mPagesLimit keep
            // their values, so a page count can be present alongside the error.
            if (result == null
                    || result.isEmpty()) {
                this.setError(new EmptyDataException());
            }
        } catch (Exception ex) {
            if (Config.DEBUG) {
                Logger.d("ERROR  " + ex.toString());
                ex.printStackTrace();
            }
            this.setInternalError(ex);
        }
    }

    public List<AutoEntity> getResult() {
        return result;
    }

    public int getPagesLimit() {
        return mPagesLimit;
    }
}
