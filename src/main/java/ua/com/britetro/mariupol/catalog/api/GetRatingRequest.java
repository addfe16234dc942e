/*
 * Builds a parameterless GET request to "catalog-rates/list" and routes the reply to
 * GetRatingResponse.
 */
package ua.com.britetro.mariupol.catalog.api;

import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

/**
 * Request for loading the list of rating options.
 */
public class GetRatingRequest extends CISBaseApiRequest {

    public GetRatingRequest() {
        super(GetRatingResponse.class);
    }

    @Override
    protected List<RequestParameter> getParams() {
        // Parameters are an empty list, while the headers below are null.
        return Collections.emptyList();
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
        return "catalog-rates/list";
    }

}
