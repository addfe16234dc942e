/*
 * Fetches the add-advert form description with a GET to "boardadv" and a single id parameter of
 * "0". It adds no extra headers, and its reply is handled by BoardGetFormResponse.
 */
package ua.com.britetro.mariupol.board.api;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class BoardGetFormRequest extends CISBaseApiRequest {

	public BoardGetFormRequest() {
		super(BoardGetFormResponse.class);
	}

	@Override
	protected List<RequestParameter> getParams() {
		ArrayList<RequestParameter> parameters = new ArrayList<>();
		parameters.add(new RequestParameter("id", "0"));
		return parameters;
	}

	@Override
	protected List<RequestHeader> getHeaders() {
		return null;
	}

	@Override
	protected String getUrlEndpoint() {
		return "boardadv";
	}

	@Override
	protected ApiClient.RequestType getRequestType() {
		return ApiClient.RequestType.GET;
	}
}
