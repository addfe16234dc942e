/*
 * Describes the GET request to the estate endpoint that fetches the advert creation form;
 * EstateAddingFormResponse parses the reply.
 */
package ua.com.britetro.mariupol.estate.api;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class EstateAddingFormRequest extends CISBaseApiRequest {
    public EstateAddingFormRequest() {
        super(EstateAddingFormResponse.class);
    }

    @Override
    protected List<RequestParameter> getParams() {
        List<RequestParameter> list = new ArrayList<>();
        // The request always carries id set to 0 and no other parameters.
        list.add(new RequestParameter("id", "0"));
        return list;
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
        // The filter-form and listing requests use this same endpoint; only their parameters
        // differ.
        return "estate";
    }
}
