/*
 * Describes a GET call to the "feedback" endpoint whose query parameters come from a
 * GetCommentsRequestForm. The class passed to super names GetFeedbackResponse as the type that
 * parses the reply, and null is returned for extra headers.
 */
package ua.com.britetro.mariupol.feedback.api;

import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.comments.models.GetCommentsRequestForm;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class GetFeedbackRequest extends CISBaseApiRequest {

    private GetCommentsRequestForm requestForm;

    public GetFeedbackRequest(GetCommentsRequestForm requestForm) {
        super(GetFeedbackResponse.class);
        this.requestForm = requestForm;
    }

    @Override
    protected List<RequestParameter> getParams() {
        // Parameters are built from the form when they are requested, so edits made to the form
        // after construction are included.
        return requestForm.formToParams();
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.GET;
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        return null;
    }

    @Override
    protected String getUrlEndpoint() {
        return "feedback";
    }
}
