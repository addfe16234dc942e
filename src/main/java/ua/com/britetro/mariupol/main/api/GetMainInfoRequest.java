/*
 * Builds the GET request for the endpoint "main", whose reply GetMainInfoResponse parses. Query
 * parameters come from an optional MainInfoRequestForm. The only header is the base class's
 * API_VERSION_2_0_3 constant.
 */
package ua.com.britetro.mariupol.main.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class GetMainInfoRequest extends CISBaseApiRequest {

    /**
     * Stays null when the no-argument constructor is used; getParams handles that case.
     */
    private MainInfoRequestForm requestForm;

    public GetMainInfoRequest(MainInfoRequestForm requestForm) {
        super(GetMainInfoResponse.class);
        this.requestForm = requestForm;
    }

    public GetMainInfoRequest() {
        super(GetMainInfoResponse.class);
    }

    @Override
    protected List<RequestParameter> getParams() {
        // Without a form the request goes out with no query parameters, so a form is only needed
        // when filtering by location.
        if (requestForm != null) {
            return requestForm.formToParams();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.GET;
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        // A new list is built on each call, so callers may change it without touching a shared
        // header list.
        List<RequestHeader> resultedHeaders = new ArrayList<RequestHeader>();
        resultedHeaders.add(API_VERSION_2_0_3);
        return resultedHeaders;
    }

    @Override
    protected String getUrlEndpoint() {
        return "main";
    }
}
