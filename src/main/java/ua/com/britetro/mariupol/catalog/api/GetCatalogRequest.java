/*
 * Builds a GET request to the "catalog" endpoint whose query parameters all come from the supplied
 * form, and routes the reply to GetCatalogResponse.
 */
package ua.com.britetro.mariupol.catalog.api;

import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.catalog.model.GetCatalogRequestForm;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

/**
 * Catalog request for loading data by filters.
 */
public class GetCatalogRequest extends CISBaseApiRequest {

    private GetCatalogRequestForm requestForm;

    /**
     * Instantiates a new catalog request.
     */
    public GetCatalogRequest(final GetCatalogRequestForm requestForm) {
        super(GetCatalogResponse.class);
        this.requestForm = requestForm;
    }

    @Override
    protected List<RequestParameter> getParams() {
        // The form is stored without a check in the constructor, so a null form only fails here,
        // when the parameters are built.
        return requestForm.formToParams();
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
        return "catalog";
    }

}
