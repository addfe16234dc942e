/*
 * Builds a GET request to the "updates" endpoint that sends only the API version header, with the
 * reply read into an UpdatesResponse.
 */
package ua.com.britetro.mariupol.splash.api;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class UpdatesRequest extends CISBaseApiRequest {

    public UpdatesRequest() {
        // Passes UpdatesResponse as the type the reply is read into.
        super(UpdatesResponse.class);
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.GET;
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        List<RequestHeader> requestHeaders = new ArrayList<>();
        requestHeaders.add(API_VERSION_2_0_1);
        return requestHeaders;
    }

    @Override
    protected List<RequestParameter> getParams() {
        // Returns null rather than an empty list; the request has no parameters.
        return null;
    }

    @Override
    protected String getUrlEndpoint() {
        return "updates";
    }
}
