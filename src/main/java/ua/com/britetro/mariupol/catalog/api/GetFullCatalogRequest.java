/*
 * Builds a GET request for one catalog entry by id, sending no parameters or headers. Its response
 * class can be swapped by subclasses.
 */
package ua.com.britetro.mariupol.catalog.api;

import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

/**
 * Catalog request for loading data by id.
 */
public class GetFullCatalogRequest extends CISBaseApiRequest {

    private String id;

    /**
     * Instantiates a new catalog request.
     */
    public GetFullCatalogRequest(String id) {
        super(GetFullCatalogResponse.class);
        this.id = id;
    }

    /**
     * Subclasses use this constructor to keep the "catalog/<id>" endpoint while parsing into
     * another response, as the albums request does.
     */
    public GetFullCatalogRequest(String id, Class responseClass) {
        super(responseClass);
        this.id = id;
    }

    @Override
    protected List<RequestParameter> getParams() {
        return null;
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
        // For example, id "15" gives "catalog/15".
        return String.format("%s/%s", "catalog", id);
    }
}
