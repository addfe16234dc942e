/*
 * Describes a GET to the comment endpoint that fetches a page of comments. Its query parameters
 * are built from the request form. Passing GetCommentsResponse.class to the base class selects the
 * type that will parse the reply.
 */
package ua.com.britetro.mariupol.comments.api;

import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.comments.models.GetCommentsRequestForm;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class GetCommentsRequest extends CISBaseApiRequest {

    private GetCommentsRequestForm requestForm;

    public GetCommentsRequest(GetCommentsRequestForm requestForm) {
        super(GetCommentsResponse.class);
        this.requestForm = requestForm;
    }

    @Override
    protected List<RequestParameter> getParams() {
        return requestForm.formToParams();
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.GET;
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        // Returning null here adds no headers of this request's own.
        return null;
    }

    @Override
    protected String getUrlEndpoint() {
        return "comment";
    }
}
