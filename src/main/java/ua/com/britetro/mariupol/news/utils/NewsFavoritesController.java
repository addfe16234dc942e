/*
 * Adds, removes and checks favorite news through the injected NewsDataController. Each change is
 * guarded by an isFavorite check, so adding an existing favorite or removing a missing one returns
 * false. Any storage error is logged and also reported as false.
 */
package ua.com.britetro.mariupol.news.utils;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.base.controllers.AbstractFavoritesController;
import ua.com.britetro.mariupol.data.NewsDataController;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.news.models.NewsFavoriteEntity;
import ua.com.britetro.mariupol.utils.Logger;

public class NewsFavoritesController extends AbstractFavoritesController<News> {

	@Inject @Named("NewsDataController") NewsDataController mNewsDataController;

	public NewsFavoritesController(BaseActivity activity) {
		super(activity);
		// Fills mNewsDataController; every other method dereferences it, so none of them may run
		// before this call completes.
		Injector.inject(this);
	}

	@Override
	public boolean add(News item) {
		if (!isFavorite(item)) {
			try {
				if (item instanceof NewsFavoriteEntity) {
					mNewsDataController.saveNewsToFavorites((NewsFavoriteEntity) item);
					return true;
				} else {
					// Converts a plain News into a NewsFavoriteEntity and retries add, so the
					// recursive call checks isFavorite again before saving.
					return add(NewsFavoriteEntity.cloneFrom(item));
				}
			} catch (Throwable throwable) {
				Logger.d("Error adding news to favorites " + throwable);
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean remove(News item) {
		if (isFavorite(item)) {
			try {
				mNewsDataController.deleteNewsFromFavorites(item);
				return true;
			} catch (Throwable throwable) {
				Logger.d("Error removing news from favorites " + throwable);
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean isFavorite(News item) {
		return mNewsDataController.isNewsFavorite(item);
	}
}
