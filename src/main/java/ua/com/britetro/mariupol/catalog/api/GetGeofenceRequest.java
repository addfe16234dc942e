/*
 * Builds a parameterless GET request to "catalog/geo" whose reply is parsed by GetGeofenceResponce
 * into geofence points.
 */
package ua.com.britetro.mariupol.catalog.api;

import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

/**
 * Catalog request for geofence data.
 */
public class GetGeofenceRequest extends CISBaseApiRequest {

    /**
     * Instantiates a new geofence request.
     */
    public GetGeofenceRequest() {
        super(GetGeofenceResponce.class);
    }

    @Override
    protected List<RequestParameter> getParams() {
        // Gives an empty list, not null as the catalog requests do.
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
        return "catalog/geo";
    }

}
