/*
 * Event that wraps a CatalogModel given at construction; the getter returns that same instance,
 * and nothing replaces it later.
 */
package ua.com.britetro.mariupol.catalog.events;

import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnFullModelLoadedEvent extends BaseEvent {

    private CatalogModel model;

    public OnFullModelLoadedEvent(CatalogModel model) {
        this.model = model;
    }

    public CatalogModel getModel() {
        return model;
    }
}
