/*
 * Read-only view of a category's id, name and icon.
 */
package ua.com.britetro.mariupol.splash.models;

public interface ICategory {
    String getCategoryId();

    String getCategoryName();

    String getIcon();
}
