/*
 * Runs BoardGetFormParser on the reply body and keeps the resulting form model. A null result is
 * recorded as EmptyDataException, and a parse exception is recorded as an internal error, logged
 * only when Config.DEBUG is set.
 */
package ua.com.britetro.mariupol.board.api;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.board.model.BoardAddFormModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class BoardGetFormResponse extends BaseApiResponse {

	private BoardAddFormModel result;

	@Override
	protected void processData(final String json) {
		BoardGetFormParser parser = new BoardGetFormParser();
		try {
			result = parser.parseJSON(json);
			if (result == null) {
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
	 * Null when parsing threw or the reply had no "response" object.
	 */
	public BoardAddFormModel getResult() {
		return result;
	}

}
