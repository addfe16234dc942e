/*
 * Runs BoardParser on the reply body and keeps both the advert list and the page count. A null or
 * empty list is recorded as EmptyDataException, and a parse exception is recorded as an internal
 * error, logged only when Config.DEBUG is set.
 */
package ua.com.britetro.mariupol.board.api;

import java.util.ArrayList;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class BoardResponse extends BaseApiResponse {

	private ArrayList<BoardModel> result;
	private int mPagesLimit;

	@Override
	protected void processData(final String json) {
		BoardParser parser = new BoardParser();
		try {
			result = parser.parseJSON(json);
			// Copied right after parsing, so the page count is kept even when the list is then
			// flagged as empty.
			mPagesLimit = parser.getPagesLimit();
			// An empty page counts as an error too, so a request past the last page reports
			// EmptyDataException rather than an empty list.
			if (result == null || result.isEmpty()) {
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


	public ArrayList<BoardModel> getResult() {
		return result;
	}

	public int getPagesLimit() {
		return mPagesLimit;
	}

}
