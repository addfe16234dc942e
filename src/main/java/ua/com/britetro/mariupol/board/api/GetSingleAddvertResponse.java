/*
 * Parses a single advert reply with SingleAddvertParser into a BoardModel. A null result is
 * recorded as EmptyDataException, and a parse exception is recorded as an internal error, logged
 * only when Config.DEBUG is set.
 */
package ua.com.britetro.mariupol.board.api;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class GetSingleAddvertResponse extends BaseApiResponse {
	private BoardModel result;

	@Override
	protected void processData(final String json) {
		SingleAddvertParser parser = new SingleAddvertParser();
		try {
			result = parser.parseJSON(json);
			if (null == result) {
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
	 * Null when parsing threw or found nothing.
	 */
	public BoardModel getResult() {
		return result;
	}
}
