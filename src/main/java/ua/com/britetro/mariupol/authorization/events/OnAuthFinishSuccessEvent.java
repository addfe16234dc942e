/*
 * Empty BaseEvent subclass; only its class type distinguishes it from other events.
 */
package ua.com.britetro.mariupol.authorization.events;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnAuthFinishSuccessEvent extends BaseEvent {
}
