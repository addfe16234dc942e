/*
 * Event with no data; receivers act on its type alone.
 */
package ua.com.britetro.mariupol.base.events;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnReBuildUserViewEvent extends BaseEvent {

	public OnReBuildUserViewEvent() {
	}
}
