/*
 * Event holding one boolean set in the constructor and read back through isShould, with no way to
 * change it afterwards.
 */
package ua.com.britetro.mariupol.catalog.events;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnShouldCloseSubCategoryEvent extends BaseEvent {

    private boolean should;

    public OnShouldCloseSubCategoryEvent(boolean should) {
        this.should = should;
    }

    public boolean isShould() {
        return should;
    }
}
