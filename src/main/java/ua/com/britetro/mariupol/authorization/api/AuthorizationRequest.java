/*
 * Describes a POST call to the "reg" endpoint whose body parameters come from an
 * AuthorizationForm, and names AuthorizationResponse as the class passed to the base constructor
 * to handle the reply.
 */
package ua.com.britetro.mariupol.authorization.api;

import java.util.List;

import ua.com.britetro.mariupol.authorization.models.AuthorizationForm;
import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class AuthorizationRequest extends CISBaseApiRequest {

    private AuthorizationForm mForm;

    public AuthorizationRequest(AuthorizationForm loginForm) {
        super(AuthorizationResponse.class);
        this.mForm = loginForm;
    }

    @Override
    protected List<RequestParameter> getParams() {
        // Parameters are built from the held form each time this runs, so the form given to the
        // constructor must not be null.
        return mForm.formToParams();
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.POST;
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        return null;
    }

    @Override
    protected String getUrlEndpoint() {
        return "reg";
    }
}
