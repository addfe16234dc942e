/*
 * Describes a GET call to the "photo" endpoint, with parameters built from the supplied
 * PhotoRequestForm and no request-specific headers. The response class is passed straight to the
 * base request, which decides how the reply is handled.
 */
package ua.com.britetro.mariupol.photoreports.api;

import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;
import ua.com.britetro.mariupol.photoreports.model.PhotoRequestForm;

public class PhotoRequest extends CISBaseApiRequest {

    /**
     * Must be non-null, because getParams dereferences it.
     */
    private PhotoRequestForm mRequestForm;

    public PhotoRequest(Class responseClass, PhotoRequestForm requestForm) {
        super(responseClass);
        this.mRequestForm = requestForm;
    }


    @Override
    protected String getUrlEndpoint() {
        return "photo";
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.GET;
    }

    @Override
    protected List<RequestParameter> getParams() {
        // The form is converted on each call, so changes made to it after construction are
        // reflected in the parameters.
        return mRequestForm.formToParams();
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        return null;
    }
}
