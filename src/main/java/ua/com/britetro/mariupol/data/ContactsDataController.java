/*
 * Reads the one stored contacts record through the injected entity manager and unpacks it into a
 * Contacts object for the caller.
 */
package ua.com.britetro.mariupol.data;

import eu.livotov.labs.android.sorm.EntityManager;

import ua.com.britetro.mariupol.splash.models.Contacts;

public class ContactsDataController {

    EntityManager entityManager;

    public ContactsDataController(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public Contacts findLocalContacts() {
        return entityManager.createQuery(Contacts.class).loadSingle().unpack();
    }
}
