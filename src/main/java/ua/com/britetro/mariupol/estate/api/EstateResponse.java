/*
 * Turns a raw response body into a list of EstateModel items plus a page limit, which callers read
 * through the getters once processData has run. Parse failures and empty results are not thrown;
 * they are reported through the base class error setters, and the debug log only runs when
 * Config.DEBUG is set.
 */
package ua.com.britetro.mariupol.estate.api;

import java.util.List;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.estate.model.EstateModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class EstateResponse extends BaseApiResponse {

    private List<EstateModel> result;
    private int mPagesLimit;

    @Override
    protected void processData(String data) {

        EstateParser parser = new EstateParser();
        try {
            result = parser.parseJSON(data);
            mPagesLimit = parser.getPagesLimit();
            // A null or empty list counts as an error even though parsing succeeded; result and
            // mPagesLimit keep whatever the parser returned.
            if ((result == null) || result.isEmpty()) {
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

    public List<EstateModel> getResult() {
        return result;
    }

    public int getPagesLimit() {
        return mPagesLimit;
    }
}
