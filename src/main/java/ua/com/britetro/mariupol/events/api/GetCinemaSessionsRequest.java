/*
 * Describes the GET call to the "afisha" endpoint that fetches a film's sessions, with the answer
 * handled as a GetCinemaSessionsResponse.
 */
package ua.com.britetro.mariupol.events.api;

import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.events.model.EventsRequestForm;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class GetCinemaSessionsRequest extends CISBaseApiRequest {
    private EventsRequestForm mRequestForm;

    public GetCinemaSessionsRequest(EventsRequestForm requestForm) {
        super(GetCinemaSessionsResponse.class);
        mRequestForm = requestForm;
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.GET;
    }


    @Override
    protected List<RequestParameter> getParams() {
        // The form's parameters are extended in place with sessions=film, which separates this
        // call from the plain events list on the same endpoint; the list from formToParams must
        // therefore accept additions.
        List<RequestParameter> params = mRequestForm.formToParams();
        params.add(new RequestParameter("sessions", "film"));
        return params;
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        return null;
    }

    @Override
    protected String getUrlEndpoint() {
        return "afisha";
    }
}
