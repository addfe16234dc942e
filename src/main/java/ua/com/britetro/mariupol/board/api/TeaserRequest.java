/*
 * Describes a GET request to the "doska/teaser" endpoint, and tells the base request class to
 * handle its reply as a BoardResponse. It adds no headers or parameters of its own and returns
 * null for both.
 */
package ua.com.britetro.mariupol.board.api;

import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class TeaserRequest extends CISBaseApiRequest {

    public TeaserRequest() {
        super(BoardResponse.class);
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
        return "doska/teaser";
    }

}
