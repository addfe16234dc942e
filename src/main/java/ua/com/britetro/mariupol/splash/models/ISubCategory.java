/*
 * Read-only view of a subcategory's id, name and parent id.
 */
package ua.com.britetro.mariupol.splash.models;

public interface ISubCategory {
    String getCategoryId();

    String getCategoryName();

    String getParentId();
}
