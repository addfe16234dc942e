/*
 * Event that carries one ICategory, set in the constructor and returned unchanged by its getter;
 * it has no setter.
 */
package ua.com.britetro.mariupol.catalog.events;

import ua.com.britetro.mariupol.framework.base.BaseEvent;
import ua.com.britetro.mariupol.splash.models.ICategory;

public class OnCategorySelectedEvent extends BaseEvent {
    private ICategory selectedCategory;

    public OnCategorySelectedEvent(ICategory category) {
        selectedCategory = category;
    }

    public ICategory getSelectedCategory() {
        return selectedCategory;
    }
}
