/*
 * Handles the body of a feedback reply: GetFeedbackParser fills result and the page count, an
 * empty list is recorded as an EmptyDataException error, and a parsing exception becomes an
 * internal error that is logged only in debug mode.
 */
package ua.com.britetro.mariupol.feedback.api;

import android.util.Log;

import java.util.List;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.feedback.models.FeedbackEntity;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;

public class GetFeedbackResponse extends BaseApiResponse {
    private List<FeedbackEntity> result;
    private int pagesLimit;

    public GetFeedbackResponse() {
    }

    protected void processData(String data) {
        GetFeedbackParser parser = new GetFeedbackParser();
        try {
            this.result = parser.parseJSON(data);
            // Read right after parseJSON on the same parser, because the parser stores the page
            // count in its own field while parsing.
            this.pagesLimit = parser.getPagesLimit();
            if (this.result.isEmpty()) {
                this.setError(new EmptyDataException());
            }
        } catch (Exception e) {
            if (Config.DEBUG) {
                Log.e("ERROR ", " " + e.toString());
            }
            this.setInternalError(e);
        }

    }

    public List<FeedbackEntity> getResult() {
        return result;
    }

    public int getPagesLimit() {
        return pagesLimit;
    }
}
