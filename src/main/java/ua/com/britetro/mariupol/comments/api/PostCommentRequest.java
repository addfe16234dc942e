/*
 * Describes a POST to the same comment endpoint that the fetch uses, here to submit a new comment
 * or reply. The request body parameters come from the posting form. PostCommentResponse.class
 * tells the base class which type parses the reply.
 */
package ua.com.britetro.mariupol.comments.api;

import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.comments.models.PostCommentsRequestForm;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class PostCommentRequest extends CISBaseApiRequest {

    private PostCommentsRequestForm requestForm;

    public PostCommentRequest(PostCommentsRequestForm requestForm) {
        super(PostCommentResponse.class);
        this.requestForm = requestForm;
    }

    @Override
    protected List<RequestParameter> getParams() {
        return requestForm.formToParams();
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.POST;
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        // Returning null adds no headers of this request's own.
        return null;
    }

    @Override
    protected String getUrlEndpoint() {
        return "comment";
    }
}
