/*
 * Event describing a selected position, built through three static factories that fill different
 * fields. The board factory sets category, position and a BoardCaller, and the card-list factory
 * also sets a BoardModel. The weather factory sets only position and a WeatherCaller. Fields a
 * factory leaves unset keep Java defaults of null or zero.
 */
package ua.com.britetro.mariupol.base.events;

import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class SelectionEvent extends BaseEvent {

	private int position;
	/**
	 * Typed as Enum so one field can hold either a BoardCaller or a WeatherCaller; users of
	 * getCaller must check which type it holds.
	 */
	private Enum caller;
	private String category;
	private BoardModel boardModel;

	public static SelectionEvent getSelectionEventForBoard(String category, int position, BoardCaller caller) {
		SelectionEvent selectionEvent = new SelectionEvent();
		selectionEvent.category = category;
		selectionEvent.caller = caller;
		selectionEvent.position = position;
		return selectionEvent;
	}

	public static SelectionEvent getSelectionEventForBoardCardList(String category, int position, BoardCaller caller, BoardModel boardModel) {
		SelectionEvent selectionEvent = new SelectionEvent();
		selectionEvent.category = category;
		selectionEvent.caller = caller;
		selectionEvent.position = position;
		selectionEvent.boardModel = boardModel;
		return selectionEvent;
	}

	/**
	 * No category is set here, so getCategory returns null.
	 */
	public static SelectionEvent getSelectionEventForWeather(int position, WeatherCaller caller) {
		SelectionEvent selectionEvent = new SelectionEvent();
		selectionEvent.position = position;
		selectionEvent.caller = caller;
		return selectionEvent;
	}

	public int getPosition() {
		return position;
	}

	public Enum getCaller() {
		return caller;
	}

	public String getCategory() {
		return category;
	}

	public BoardModel getBoardModel() {
		return boardModel;
	}

	public enum BoardCaller {
		CATEGORIES_LIST,
		CURRENT_CATEGORY,
		CARD_SMALL_LIST
	}

	public enum WeatherCaller {
		DATE_LIST,
		VIEW_PAGER
	}
}
