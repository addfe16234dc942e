package ua.com.britetro.mariupol.base.events;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

/**
 * Posted by a search activity when the user submits a query; carries the query as typed.
 */
public class OnSearchQuerySubmitEvent extends BaseEvent {

	private String mQuery;

	public OnSearchQuerySubmitEvent(String query) {
		mQuery = query;
	}

	public String getQuery() {
		return mQuery;
	}
}
