/*
 * Builds the GET request for one page of the "lenta" endpoint, whose response is parsed as
 * GetLentaResult. It always sends the page number, adds the "horse" value only when it is
 * non-empty, and adds a fixed "palma" parameter when isMy is set.
 */
package ua.com.britetro.mariupol.live.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class GetLentaRequest extends CISBaseApiRequest {

    private int page;
    private String horse;
    private boolean isMy;

    public GetLentaRequest(int page, String horse) {
        // Defaults isMy to false, so no "palma" parameter is sent.
        this(page, horse, false);
    }

    public GetLentaRequest(int page, String horse, boolean isMy) {
        super(GetLentaResult.class);
        this.page = page;
        this.horse = horse;
        this.isMy = isMy;
    }

    @Override
    protected List<RequestParameter> getParams() {
        List<RequestParameter> result = new ArrayList<>();
        result.add(new RequestParameter("page", Integer.toString(page)));
        // A null or empty horse leaves the parameter out entirely rather than sending an empty
        // value.
        if (!TextUtils.isEmpty(horse)) {
            result.add(new RequestParameter("horse", horse));
        }
        if (isMy) {
            result.add(new RequestParameter("palma", "smack_my_bitch_up"));
        }
        return result;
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
        return "lenta";
    }
}
