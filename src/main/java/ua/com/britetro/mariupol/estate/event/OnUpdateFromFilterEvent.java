/*
 * Event carrying an EstateRequestForm taken from a filter; the form reference is stored as given
 * and handed back unchanged by its getter.
 */
package ua.com.britetro.mariupol.estate.event;

import ua.com.britetro.mariupol.estate.model.EstateRequestForm;
import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnUpdateFromFilterEvent extends BaseEvent {

    EstateRequestForm requestForm;

    public OnUpdateFromFilterEvent(EstateRequestForm requestForm) {
        this.requestForm = requestForm;
    }

    public EstateRequestForm getRequestForm() {
        return requestForm;
    }

}
