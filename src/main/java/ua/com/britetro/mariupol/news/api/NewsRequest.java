/*
 * Describes a GET to the news endpoint whose query parameters all come from the supplied
 * NewsRequestForm, sent with the API_VERSION_2_0_3 header and handled by NewsResponse.
 */
package ua.com.britetro.mariupol.news.api;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;
import ua.com.britetro.mariupol.news.models.NewsRequestForm;

public class NewsRequest extends CISBaseApiRequest {

	private NewsRequestForm requestForm;

	public NewsRequest(NewsRequestForm requestForm) {
		super(NewsResponse.class);
		this.requestForm = requestForm;
	}

	@Override
	protected List<RequestParameter> getParams() {
		// The constructor keeps the caller's form object and parameters are built from it on each
		// call, so they reflect the form's state at that moment.
		return requestForm.formToParams();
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
		return "news";
	}

}
