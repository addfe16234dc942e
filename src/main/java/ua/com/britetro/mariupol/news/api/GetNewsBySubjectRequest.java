/*
 * Describes a GET request for news filtered by one subject: the overrides supply the endpoint
 * news/subject, a single subject_id parameter and the API_VERSION_2_0_3 header, while the
 * NewsResponse class passed to the super constructor names the type that handles the reply.
 */
package ua.com.britetro.mariupol.news.api;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class GetNewsBySubjectRequest extends CISBaseApiRequest {

    private String subjectId;

    public GetNewsBySubjectRequest(String subjectId) {
        super(NewsResponse.class);
        this.subjectId = subjectId;
    }

    @Override
    protected List<RequestParameter> getParams() {
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("subject_id", subjectId));
        return params;
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.GET;
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        List<RequestHeader> headerList = new ArrayList<>();
        headerList.add(API_VERSION_2_0_3);
        return headerList;
    }

    @Override
    protected String getUrlEndpoint() {
        // Both parts are constants, so this always formats to news/subject.
        return String.format("%s/%s", "news", "subject");
    }


}
