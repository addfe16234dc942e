/*
 * Builds the POST to the "lenta" endpoint that sends a "palma" value of "like", the item id and
 * the horse value, and parses the reply as LikeResponse. All three parameters are always added,
 * even when a value is null.
 */
package ua.com.britetro.mariupol.live.api;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class LikeRequest extends CISBaseApiRequest {

    private String itemId;
    private String horse;

    public LikeRequest(String itemId, String horse) {
        super(LikeResponse.class);
        this.itemId = itemId;
        this.horse = horse;
    }

    @Override
    protected List<RequestParameter> getParams() {
        List<RequestParameter> result = new ArrayList<>();
        // This action value is the only thing that marks the request as a like; GetLentaRequest
        // and PostLentaRequest use the same endpoint.
        result.add(new RequestParameter("palma", "like"));
        result.add(new RequestParameter("id", itemId));
        result.add(new RequestParameter("horse", horse));
        return result;
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.POST;
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        return null;
    }

    @Override
    protected String getUrlEndpoint() {
        return "lenta";
    }
}
