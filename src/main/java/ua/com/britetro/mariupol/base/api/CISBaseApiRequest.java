/*
 * Base for API requests whose URL is the ApiManager API root followed by an endpoint path that
 * each subclass supplies. It also offers shared Api-version headers for subclasses to attach.
 */
package ua.com.britetro.mariupol.base.api;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.framework.netutils.BaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;

public abstract class CISBaseApiRequest extends BaseApiRequest {

	protected static final RequestHeader API_VERSION_2_0_3 = new RequestHeader("Api-version", "2.0.3");
	protected static final RequestHeader API_VERSION_2_0_2 = new RequestHeader("Api-version", "2.0.2");
	protected static final RequestHeader API_VERSION_2_0_1 = new RequestHeader("Api-version", "2.0.1");

	public CISBaseApiRequest(Class clazz) {
		super(clazz);
	}

	@Override
	protected String getUrl() {
		// Plain joining with no separator: root "X" and endpoint "Y" give "XY".
		return String.format("%s%s", ApiManager.getApiUrl(), getUrlEndpoint());
	}

	protected abstract String getUrlEndpoint();
}
