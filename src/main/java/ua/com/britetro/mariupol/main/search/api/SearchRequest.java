/*
 * Builds the GET call to the "search" endpoint from a query, and from a form that can also carry a
 * page and a category type. The moment the request object is built is stored and copied onto the
 * SearchResponse once the call has run.
 */
package ua.com.britetro.mariupol.main.search.api;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;
import ua.com.britetro.mariupol.main.search.models.SearchRequestForm;
import ua.com.britetro.mariupol.main.search.models.SearchableType;

public class SearchRequest extends CISBaseApiRequest {

    private String query;
    private String page;
    private SearchableType type;
    /**
     * Set in the constructor, so it marks when the request was built, not when it was sent.
     */
    private long startTime;

    public SearchRequest(@NonNull String query) {
        super(SearchResponse.class);
        this.query = query;
        this.startTime = System.currentTimeMillis();
    }

    public SearchRequest(@NonNull SearchRequestForm form) {
        // Delegates first so startTime and query are set the same way as for a plain query.
        this(form.getQuery());
        this.page = form.getPage();
        this.type = form.getType();
    }

    @Override
    protected List<RequestParameter> getParams() {
        // The query is always sent; type and page are added only when set, and the query-only
        // constructor leaves both null.
        List<RequestParameter> paramList = new ArrayList<>();
        paramList.add(new RequestParameter("query", query));
        if (type != null) {
            paramList.add(new RequestParameter("type", type.toString()));
        }
        if (page != null) {
            paramList.add(new RequestParameter("page", page));
        }
        return paramList;
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.GET;
    }

    @Override
    protected String getUrlEndpoint() {
        return "search";
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        List<RequestHeader> headers = new ArrayList<>();
        // Every search call sends the API_VERSION_2_0_3 header.
        headers.add(API_VERSION_2_0_3);
        return headers;
    }

    @Override
    public BaseApiResponse executeRequest() {
        // The cast matches SearchResponse.class, passed to the superclass constructor.
        SearchResponse response = (SearchResponse) super.executeRequest();
        response.setStartTime(startTime);
        return response;
    }
}
