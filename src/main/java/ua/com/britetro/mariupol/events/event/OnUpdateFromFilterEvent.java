/*
 * Carries an EventsRequestForm as the payload of a framework event, so the poster can hand the
 * current filter request settings to whoever receives it; the form is kept by reference and can be
 * swapped later through the setter.
 */
package ua.com.britetro.mariupol.events.event;

import ua.com.britetro.mariupol.events.model.EventsRequestForm;
import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnUpdateFromFilterEvent extends BaseEvent {

    private EventsRequestForm requestForm;

    public OnUpdateFromFilterEvent(EventsRequestForm requestForm) {
        this.requestForm = requestForm;
    }

    public EventsRequestForm getRequestForm() {
        return requestForm;
    }

    public void setRequestForm(EventsRequestForm requestForm) {
        this.requestForm = requestForm;
    }
}
