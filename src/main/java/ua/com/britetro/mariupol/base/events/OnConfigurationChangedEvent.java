/*
 * Event carrying a new configuration as a plain int, set once in the constructor and read back
 * through its getter.
 */
package ua.com.britetro.mariupol.base.events;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnConfigurationChangedEvent extends BaseEvent {

	private int newConfiguration;

	public OnConfigurationChangedEvent(int newConfiguration) {
		this.newConfiguration = newConfiguration;
	}

	public int getNewConfiguration() {
		return newConfiguration;
	}
}
