/*
 * Wraps an injected entity manager to return every stored events category row as a list; it writes
 * nothing and keeps no state beyond the manager.
 */
package ua.com.britetro.mariupol.data;

import eu.livotov.labs.android.sorm.EntityManager;

import java.util.List;

import ua.com.britetro.mariupol.splash.models.EventsCategory;

public class EventsDataController {

    private EntityManager entityManager;

    public EventsDataController(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public List<EventsCategory> findAllEventsCategories() {
        return entityManager.findAll(EventsCategory.class);
    }
}
