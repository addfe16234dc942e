/*
 * Marker type with no methods for list items handled by banner managers.
 */
package ua.com.britetro.mariupol.banners.common;

public interface IListItemWithBanners {
}
