/*
 * Describes the GET call for one event, with the id put into the path as "afisha/{id}", no
 * parameters or headers, and the answer handled as a GetFullEventResponse.
 */
package ua.com.britetro.mariupol.events.api;

import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class GetFullEventRequest extends CISBaseApiRequest {

    private String id;

    public GetFullEventRequest(String id) {
        super(GetFullEventResponse.class);
        this.id = id;
    }

    @Override
    protected String getUrlEndpoint() {
        // With id "42" the endpoint is "afisha/42"; a null id would be formatted as the text
        // "null".
        return String.format("%s/%s", "afisha", id);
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
    protected List<RequestParameter> getParams() {
        return null;
    }
}
