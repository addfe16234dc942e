/*
 * Describes the GET request to the "auto" endpoint that fetches the add-advert form data. It sends
 * only the fixed parameter id=0 and no request-specific headers. Replies are handled by
 * AutoAddingFormResponse.
 */
package ua.com.britetro.mariupol.auto.api;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class AutoAddingFormRequest extends CISBaseApiRequest {

    public AutoAddingFormRequest() {
        super(AutoAddingFormResponse.class);
    }

    @Override
    protected String getUrlEndpoint() {
        return "auto";
    }

    @Override
    protected List<RequestParameter> getParams() {
       List<RequestParameter> params = new ArrayList<RequestParameter>();
        // The value is a constant, so no caller input reaches this request.
        params.add(new RequestParameter("id", "0"));
        return params;
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.GET;
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        return null;
    }
}
