/*
 * Describes a POST sign-in call to the "auth/signin" endpoint, taking body parameters from a
 * SignInForm and naming AuthorizationSignInResponse as the class that handles the reply.
 */
package ua.com.britetro.mariupol.authorization.api;

import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.authorization.models.SignInForm;
import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class AuthorizationSignInRequest extends CISBaseApiRequest {

    private SignInForm mForm;
    
    public AuthorizationSignInRequest(SignInForm signInForm) {
        super(AuthorizationSignInResponse.class);
        this.mForm = signInForm;
    }

    @Override
    protected List<RequestParameter> getParams() {
        return mForm.formToParams();
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.POST;
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        // Every sign-in request carries this one fixed Cookie header. The singleton list cannot be
        // modified, so adding more headers needs a new list.
        return Collections.singletonList(new RequestHeader("Cookie", "auth=auth_cookie"));
    }

    @Override
    protected String getUrlEndpoint() {
        return "auth/signin";
    }
}
