/*
 * Common contract for list entries: an id and a display name.
 */
package ua.com.britetro.mariupol.reference.model;

public interface ReferenceItem {
    String getItemId();

    String getItemName();
}
