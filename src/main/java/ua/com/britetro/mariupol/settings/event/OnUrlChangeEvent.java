/*
 * Empty event type; subscribers can tell it apart only by its class.
 */
package ua.com.britetro.mariupol.settings.event;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnUrlChangeEvent extends BaseEvent {

}
