/*
 * A data-free BaseEvent subtype; its class alone identifies the event.
 */
package ua.com.britetro.mariupol.comments.events;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnUpdateCommentsEvent extends BaseEvent {
    public OnUpdateCommentsEvent() {

    }
}
