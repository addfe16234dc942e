/*
 * Builds the GET request to the estate endpoint that fetches the filter form;
 * EstateFilterFormResponse parses the reply.
 */
package ua.com.britetro.mariupol.estate.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.estate.model.EstateRequestForm;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class EstateFilterFormRequest extends CISBaseApiRequest {
    /**
     * Only the type name id is read from this form.
     */
    EstateRequestForm requestForm;

    public EstateFilterFormRequest(EstateRequestForm requestForm) {
        super(EstateFilterFormResponse.class);
        this.requestForm = requestForm;
    }

    @Override
    protected List<RequestParameter> getParams() {
        List<RequestParameter> request = new ArrayList<>();
        // palma always carries the string form of ApiManager.Auto.Palma.FILTER.
        request.add(new RequestParameter("palma", ApiManager.Auto.Palma.FILTER.toString()));
        // typename is added only when the form's type name id is non-null and non-empty; otherwise
        // the filter form is requested with palma alone.
        if(!TextUtils.isEmpty(requestForm.getTypeNameId())) {
            request.add(new RequestParameter("typename", requestForm.getTypeNameId()));
        }
        return request;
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
        return "estate";
    }
}
