/*
 * Fetches one advert with a GET to "doska/" followed by the id. It sends no parameters and adds
 * the API_VERSION_2_0_1 header. The reply is handled by GetSingleAddvertResponse.
 */
package ua.com.britetro.mariupol.board.api;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class GetSingleAdvertRequest extends CISBaseApiRequest {

	private String mId;

	public GetSingleAdvertRequest(final String id) {
		super(GetSingleAddvertResponse.class);
		mId = id;
	}

	@Override
	protected String getUrlEndpoint() {
		// The id is put into the path as given, so "42" gives "doska/42" and a null id gives
		// "doska/null".
		return String.format("%s/%s", "doska", mId);
	}

	@Override
	protected ApiClient.RequestType getRequestType() {
		return ApiClient.RequestType.GET;
	}

	@Override
	protected List<RequestHeader> getHeaders() {
		List<RequestHeader> header = new ArrayList<>();
		header.add(API_VERSION_2_0_1);
		return header;
	}

	@Override
	protected List<RequestParameter> getParams() {
		// The advert id travels in the path, so no query parameters are sent.
		return null;
	}
}
