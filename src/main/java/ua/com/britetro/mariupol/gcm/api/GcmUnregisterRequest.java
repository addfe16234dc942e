/*
 * Builds the DELETE that removes a push token at the same subscriptions endpoint the register
 * request posts to. Its reply is parsed as GcmResult, though the controller ignores the result.
 */
package ua.com.britetro.mariupol.gcm.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class GcmUnregisterRequest extends CISBaseApiRequest {

    private String token;

    public GcmUnregisterRequest(String token) {
        super(GcmResult.class);

        // A null or empty token fails here with IllegalArgumentException, before any request
        // exists.
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Registration token must be not empty");
        }

        this.token = token;
    }

    @Override
    protected List<RequestParameter> getParams() {
        List<RequestParameter> params = new ArrayList<>();
        // Unlike registration, only the token is sent, without OS type or app version.
        params.add(new RequestParameter("token", token));
        return params;
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.DELETE;
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        return null;
    }

    @Override
    protected String getUrlEndpoint() {
        return "subscriptions";
    }
}
