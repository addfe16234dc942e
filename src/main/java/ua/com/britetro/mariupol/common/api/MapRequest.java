/*
 * Builds a map API request entirely from a MapRequestForm: the form supplies the response class,
 * query parameters, HTTP method and endpoint, and the inherited executeRequest uses them to
 * perform the call.
 */
package ua.com.britetro.mariupol.common.api;

import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.common.models.MapRequestForm;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class MapRequest extends CISBaseApiRequest {

    private MapRequestForm requestForm;

    public MapRequest(MapRequestForm requestForm) {
        // The form's result class goes to the base, so the parsed response has the type the form
        // expects; requestForm must be non-null because it is dereferenced here.
        super(requestForm.getResultClass());
        this.requestForm = requestForm;
    }

    @Override
    protected List<RequestParameter> getParams() {
        return requestForm.formToParams();
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return requestForm.getRequestType();
    }

    @Override
    protected String getUrlEndpoint() {
        return requestForm.getEndpoint();
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        return null;
    }

}
