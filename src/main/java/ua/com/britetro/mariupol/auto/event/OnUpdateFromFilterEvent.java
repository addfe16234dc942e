/*
 * Event object that carries an AutoRequestForm built from the filter screen to whoever handles the
 * update.
 */
package ua.com.britetro.mariupol.auto.event;

import ua.com.britetro.mariupol.auto.model.AutoRequestForm;
import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnUpdateFromFilterEvent extends BaseEvent {

    private AutoRequestForm requestForm;

    public OnUpdateFromFilterEvent(AutoRequestForm requestForm) {
        this.requestForm = requestForm;
    }

    public AutoRequestForm getRequestForm() {
        return requestForm;
    }
}
