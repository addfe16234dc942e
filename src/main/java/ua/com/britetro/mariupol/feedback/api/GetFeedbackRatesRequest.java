/*
 * Describes a GET call to the "feedback/rates" endpoint that carries one pageType parameter. The
 * class passed to super names GetFeedbackRatesResponse as the type that handles the reply, and
 * null is returned for extra headers.
 */
package ua.com.britetro.mariupol.feedback.api;

import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class GetFeedbackRatesRequest extends CISBaseApiRequest {

    private String mPageType;

    public GetFeedbackRatesRequest(String pageType) {
        super(GetFeedbackRatesResponse.class);
        mPageType = pageType;
    }

    @Override
    protected List<RequestParameter> getParams() {
        // The result is an immutable one-element list holding only pageType.
        return Collections.singletonList(new RequestParameter("pageType", mPageType));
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
        return "feedback/rates";
    }
}
