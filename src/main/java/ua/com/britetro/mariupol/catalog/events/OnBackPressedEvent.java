/*
 * Event type with no fields; only its class distinguishes it from other events.
 */
package ua.com.britetro.mariupol.catalog.events;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnBackPressedEvent extends BaseEvent {
}
