/*
 * Sends the same board list request and parameters as BoardRequest, with the same response
 * handling, to "doska/full".
 */
package ua.com.britetro.mariupol.board.api;

import ua.com.britetro.mariupol.board.model.BoardRequestForm;

public class FullBoardRequest extends BoardRequest {

	public FullBoardRequest(BoardRequestForm requestForm) {
		super(requestForm);
	}

	@Override
	protected String getUrlEndpoint() {
		return "doska/full";
	}
}
