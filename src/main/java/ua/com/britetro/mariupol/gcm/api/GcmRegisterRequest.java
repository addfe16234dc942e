/*
 * Builds the POST that registers a push token with the server's subscriptions endpoint; the reply
 * is parsed as GcmResult, the class passed to the base constructor.
 */
package ua.com.britetro.mariupol.gcm.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class GcmRegisterRequest extends CISBaseApiRequest {

    private String token;

    public GcmRegisterRequest(String token) {
        super(GcmResult.class);

        // A null or empty token is rejected at construction, so no request without a token is ever
        // built.
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Registration token must be not empty");
        }

        this.token = token;
    }

    @Override
    protected List<RequestParameter> getParams() {
        // Form parameters are a fixed OS type, a fixed app version string and the token, in that
        // order.
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("os_type", "1"));
        params.add(new RequestParameter("version_app", "2.5.0"));
        params.add(new RequestParameter("token", token));
        return params;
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
        return "subscriptions";
    }
}
