/*
 * Describes a GET call for reference data whose endpoint comes entirely from the
 * ReferenceRequestForm, with ReferenceResponse.class handed to the base class for the reply.
 */
package ua.com.britetro.mariupol.reference.api;

import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;
import ua.com.britetro.mariupol.reference.model.ReferenceRequestForm;

public class ReferenceRequest extends CISBaseApiRequest {

	ReferenceRequestForm requestForm;

	public ReferenceRequest(ReferenceRequestForm requestForm) {
		super(ReferenceResponse.class);
		this.requestForm = requestForm;
	}

	@Override
	protected String getUrlEndpoint() {
		// Relative path taken from the form; it is null when the form sets neither a known model
		// class nor a search query.
		return this.requestForm.getUrl();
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
