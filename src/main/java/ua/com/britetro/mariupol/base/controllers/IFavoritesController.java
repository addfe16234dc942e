package ua.com.britetro.mariupol.base.controllers;

/**
 * Favorites store for T; every method answers with a boolean, so callers should check what add and
 * remove return.
 */
public interface IFavoritesController<T> {

		/**
		 * Add object to favorites
		 * @return if added successfully it will return <code>true</code> otherwise <code>false</code>
		 */
		boolean add(T favorite);

		/**
		 * Remove object from favorites
		 * @return if removed successfully it will return <code>true</code> otherwise <code>false</code>
		 */
		boolean remove(T favorite);

		/**
		 * Check favorite if it's inside the list
		 * @return if object is in the list of favorites it will return <code>true</code> otherwise <code>false</code>
		 */
		boolean isFavorite(T favorite);
}
