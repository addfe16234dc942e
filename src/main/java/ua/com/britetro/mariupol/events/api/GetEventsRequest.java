/*
 * Describes the GET call to the "afisha" endpoint for the events list, sending the request form as
 * parameters with the API_VERSION_2_0_1 header, and handling the answer as a GetEventsResponse.
 */
package ua.com.britetro.mariupol.events.api;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.events.model.EventsRequestForm;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class GetEventsRequest extends CISBaseApiRequest {

    private EventsRequestForm requestForm;

    public GetEventsRequest(EventsRequestForm form) {
        super(GetEventsResponse.class);
        requestForm = form;
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.GET;
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        List<RequestHeader> headers = new ArrayList<>();
        // The sessions and full-event requests return null headers; this one sends the version
        // header inherited from CISBaseApiRequest.
        headers.add(API_VERSION_2_0_1);
        return headers;
    }


    @Override
    protected List<RequestParameter> getParams()  {
        // The form's parameters are sent unchanged; the sessions request on the same endpoint adds
        // sessions=film instead.
        List<RequestParameter> parameters = requestForm.formToParams();
        return parameters;
    }

    @Override
    protected String getUrlEndpoint() {
        return "afisha";
    }
}
