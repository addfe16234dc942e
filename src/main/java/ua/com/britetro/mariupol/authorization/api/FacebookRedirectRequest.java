/*
 * Builds a GET request to an image address supplied by the caller, with a fixed size query
 * appended, and routes the reply to FacebookRedirectResult. It overrides getUrl directly instead
 * of supplying an endpoint as the other requests do.
 */
package ua.com.britetro.mariupol.authorization.api;

import java.util.List;

import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.BaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class FacebookRedirectRequest extends BaseApiRequest {

    private String redirectImageUrl;

    private static final String SIZE_PART = "&width=256&height=256";

    public FacebookRedirectRequest(String redirectImageUrl) {
        super(FacebookRedirectResult.class);
        this.redirectImageUrl = redirectImageUrl;
    }

    @Override
    protected String getUrl() {
        // SIZE_PART starts with '&', so the address must already carry a query string, for example
        // "picture?redirect=false" becomes "picture?redirect=false&width=256&height=256".
        return redirectImageUrl + SIZE_PART;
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
}
