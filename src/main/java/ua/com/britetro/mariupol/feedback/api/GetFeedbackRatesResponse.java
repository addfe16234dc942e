/*
 * Handles the body of a rates reply by parsing it with GetFeedbackRatesParser into result. An
 * empty list is recorded as an EmptyDataException error, and a parsing exception is recorded as an
 * internal error, logged only when Config.DEBUG is set. Callers read getResult after processing.
 */
package ua.com.britetro.mariupol.feedback.api;

import android.util.Log;

import java.util.List;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.feedback.models.RateEntity;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;

public class GetFeedbackRatesResponse extends BaseApiResponse {
    private List<RateEntity> result;

    public GetFeedbackRatesResponse() {
    }

    protected void processData(String data) {
        GetFeedbackRatesParser parser = new GetFeedbackRatesParser();
        try {
            this.result = parser.parseJSON(data);
            // An empty but well-formed reply is reported as an error separately from a parsing
            // failure.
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

    public List<RateEntity> getResult() {
        return result;
    }
}
