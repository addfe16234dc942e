/*
 * Handles the raw job reply: a fresh JobParser turns it into models, and the parser's page count
 * is copied alongside them. A null or empty list is reported as an EmptyDataException, while any
 * parse failure is passed to setInternalError and, when Config.DEBUG is set, logged with its stack
 * trace.
 */
package ua.com.britetro.mariupol.job.api;

import java.util.List;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.job.model.IJobModel;
import ua.com.britetro.mariupol.utils.Logger;

public class JobResponse extends BaseApiResponse {

    private List<IJobModel> result;
    private int mPagesLimit;

    @Override
    protected void processData(String data) {
        JobParser resultsParser = new JobParser();
        try {
            result = resultsParser.parseJSON(data);
            mPagesLimit = resultsParser.getPagesLimit();
            // The page limit is copied before this check, so it is kept even when no items came
            // back.
            if (result == null || result.isEmpty()) {
                setError(new EmptyDataException());
            }
        } catch (Exception exc) {
            if(Config.DEBUG) {
                Logger.d("ERROR  " + exc.toString());
                exc.printStackTrace();
            }
            setInternalError(exc);
        }
    }

    public List<IJobModel> getResult() {
        return result;
    }

    public int getPagesLimit() {
        return mPagesLimit;
    }

}
