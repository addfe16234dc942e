/*
 * Builds the GET request to the estate endpoint that fetches listings, with every query parameter
 * taken from the form; EstateResponse parses the reply.
 */
package ua.com.britetro.mariupol.estate.api;

import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.estate.model.EstateRequestForm;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class EstateRequest extends CISBaseApiRequest {
    EstateRequestForm requestForm;

    public EstateRequest(EstateRequestForm requestForm) {
        super(EstateResponse.class);
        this.requestForm = requestForm;
    }

    @Override
    protected List<RequestParameter> getParams() {
        // formToParams runs on every getParams call, so the parameters reflect the form's state at
        // that moment.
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
        return "estate";
    }

}
