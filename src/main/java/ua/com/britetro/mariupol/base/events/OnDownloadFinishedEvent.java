/*
 * Event with no data; unlike its siblings, it does not extend BaseEvent.
 */
package ua.com.britetro.mariupol.base.events;

public class OnDownloadFinishedEvent {

	public OnDownloadFinishedEvent() {
		// Does nothing
	}
}
