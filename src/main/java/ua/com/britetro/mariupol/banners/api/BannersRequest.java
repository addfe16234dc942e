/*
 * Describes a GET call to the "banners" endpoint with no extra headers or parameters.
 */
package ua.com.britetro.mariupol.banners.api;

import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class BannersRequest extends CISBaseApiRequest {

    public BannersRequest() {
        // The class passed to super handles the reply; BannersResponse runs BannersParser over the
        // body.
        super(BannersResponse.class);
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
    protected List<RequestParameter> getParams() {
        return null;
    }

    @Override
    protected String getUrlEndpoint() {
        return "banners";
    }
}
