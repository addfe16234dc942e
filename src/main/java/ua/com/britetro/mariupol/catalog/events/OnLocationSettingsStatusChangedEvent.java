/*
 * Event holding one boolean fixed at construction and exposed through isEnabled; it has no setter.
 */
package ua.com.britetro.mariupol.catalog.events;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnLocationSettingsStatusChangedEvent extends BaseEvent {
    private boolean isEnabled;

    public OnLocationSettingsStatusChangedEvent(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
