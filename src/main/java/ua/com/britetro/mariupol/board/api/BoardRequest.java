/*
 * Requests a page of board adverts with a GET to "doska", taking all parameters from
 * BoardRequestForm. The reply is handled by BoardResponse. Subclasses reuse the parameters and
 * response handling and only change the endpoint.
 */
package ua.com.britetro.mariupol.board.api;

import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.board.model.BoardRequestForm;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class BoardRequest extends CISBaseApiRequest {

	private BoardRequestForm mRequestForm;

	public BoardRequest(BoardRequestForm requestForm) {
		super(BoardResponse.class);
		mRequestForm = requestForm;
	}

	@Override
	protected List<RequestParameter> getParams() {
		return mRequestForm.formToParams();
	}

	@Override
	protected List<RequestHeader> getHeaders() {
		// No extra headers are added to this request.
		return null;
	}

	@Override
	protected String getUrlEndpoint() {
		return "doska";
	}

	@Override
	protected ApiClient.RequestType getRequestType() {
		return ApiClient.RequestType.GET;
	}
}
