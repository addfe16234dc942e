/*
 * Event passing a GetMapFilterRequestForm to its receivers; the form is stored as given, with no
 * copy or null check.
 */
package ua.com.britetro.mariupol.base.events;

import ua.com.britetro.mariupol.catalog.api.GetMapFilterRequestForm;
import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnMapFilterCreatedEvent extends BaseEvent {

	private GetMapFilterRequestForm requestForm;

	public GetMapFilterRequestForm getRequestForm() {
		return requestForm;
	}

	public OnMapFilterCreatedEvent(GetMapFilterRequestForm form) {
		this.requestForm = form;
	}
}
