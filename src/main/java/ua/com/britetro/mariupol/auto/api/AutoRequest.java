/*
 * Describes the GET request to the "auto" endpoint that lists cars, with replies handled by
 * AutoResponse. Every query parameter comes from the wrapped AutoRequestForm.
 */
package ua.com.britetro.mariupol.auto.api;

import java.util.List;

import ua.com.britetro.mariupol.auto.model.AutoRequestForm;
import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class AutoRequest extends CISBaseApiRequest {

    private AutoRequestForm mRequestForm;


    public AutoRequest(AutoRequestForm requestForm) {
        super(AutoResponse.class);
        this.mRequestForm = requestForm;
    }

    @Override
    protected String getUrlEndpoint() {
        return "auto";
    }

    @Override
    protected List<RequestParameter> getParams() {
        // The form is converted each time this is called, so edits made to it before sending are
        // included.
        List<RequestParameter> params = mRequestForm.formToParams();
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
