/*
 * Parses a reference reply with ReferenceParser and stores the list for getResult. An empty list
 * is reported as EmptyDataException and any parse failure as an internal error.
 */
package ua.com.britetro.mariupol.reference.api;

import java.util.List;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.reference.model.ReferenceModel;
import ua.com.britetro.mariupol.utils.Logger;

public class ReferenceResponse extends BaseApiResponse {

	private List<ReferenceModel> result;

	@Override
	protected void processData(String response) {
		ReferenceParser parser = new ReferenceParser();
		try {
			result = parser.parseJSON(response);
			if (result == null || result.isEmpty()) {
				setError(new EmptyDataException());
			}
		} catch (Exception e) {
			// Logging happens only in debug builds; the error is recorded either way, and result
			// keeps whatever value it had before the failure.
			if (Config.DEBUG) {
				Logger.d("ERROR  " + e.toString());
                e.printStackTrace();
			}
			setInternalError(e);
		}
	}

    public List<ReferenceModel> getResult() {
        return result;
    }
}
