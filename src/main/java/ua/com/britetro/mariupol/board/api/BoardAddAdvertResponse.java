/*
 * Runs BoardAddAdvertParser on the reply body and keeps the model it returns. A null result is
 * recorded as EmptyDataException, and any parse exception is recorded as an internal error, with
 * its stack trace printed only when Config.DEBUG is set.
 */
package ua.com.britetro.mariupol.board.api;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.board.model.AddAdvertResponseModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class BoardAddAdvertResponse extends BaseApiResponse {

	private AddAdvertResponseModel responseModel;

	@Override
	protected void processData(String json) {
		BoardAddAdvertParser parser = new BoardAddAdvertParser();
		try {
			responseModel = parser.parseJSON(json);
			if (responseModel == null) {
				setError(new EmptyDataException());
			}
		} catch (Exception e) {
			if (Config.DEBUG) {
				Logger.d("ERROR  " + e.toString());
				e.printStackTrace();
			}
			setInternalError(e);
		}
	}

	/**
	 * Stays null when parsing threw or found no "response", so callers should check the error
	 * state first.
	 */
	public AddAdvertResponseModel getResponseModel() {
		return responseModel;
	}
}
