/*
 * Describes the GET request to the "auto" endpoint that fetches the car filter form, with replies
 * handled by AutoFilterFormResponse. Its one query parameter, "palma", is taken from the FILTER
 * constant of ApiManager.Auto.Palma.
 */
package ua.com.britetro.mariupol.auto.api;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class AutoFilterFormRequest extends CISBaseApiRequest {

    public AutoFilterFormRequest() {
        super(AutoFilterFormResponse.class);
    }

    @Override
    protected String getUrlEndpoint() {
        return "auto";
    }

    @Override
    protected List<RequestParameter> getParams() {
       List<RequestParameter> params = new ArrayList<RequestParameter>();
        // The value sent is whatever toString returns for the FILTER constant, so it follows any
        // change to that constant.
        params.add(new RequestParameter("palma", ApiManager.Auto.Palma.FILTER.toString()));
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
