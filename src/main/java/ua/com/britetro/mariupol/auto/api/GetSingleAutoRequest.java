/*
 * Describes the GET request for one car, with no query parameters or extra headers and replies
 * handled by GetSingleAutoResponse. Its endpoint path is "auto/" followed by the given id.
 */
package ua.com.britetro.mariupol.auto.api;

import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class GetSingleAutoRequest extends CISBaseApiRequest {

    private String mAutoId;
    public GetSingleAutoRequest(String id) {
        super(GetSingleAutoResponse.class);
        this.mAutoId = id;
    }

    @Override
    protected String getUrlEndpoint() {
        // The id is inserted as given, e.g. "123" gives "auto/123", and a null id gives
        // "auto/null".
        return String.format("%s/%s", "auto", mAutoId);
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
