/*
 * Supplies the details view injected into the two news details fragments, choosing a phone or
 * tablet view class.
 */
package ua.com.britetro.mariupol.news.utils;

import dagger.Module;
import dagger.Provides;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.news.details.NewsLoadingDetailsFragment;
import ua.com.britetro.mariupol.news.details.NewsViewDetailsFragment;
import ua.com.britetro.mariupol.news.views.AbstractNewsDetailsView;
import ua.com.britetro.mariupol.news.views.NewsDetailsPhoneView;
import ua.com.britetro.mariupol.news.views.TabletNewsDetailsView;

@Module(
		injects = {
				NewsLoadingDetailsFragment.class,
				NewsViewDetailsFragment.class
		})
public class NewsViewsProvider
{

	@Provides
	AbstractNewsDetailsView providesNewsView()
	{
		// Reads R.bool.isTablet on every call and builds a new view each time, so the choice
		// follows the current resource configuration.
		return !isTablet() ? new NewsDetailsPhoneView() : new TabletNewsDetailsView();
	}

	private boolean isTablet()
	{
		return App.getContext().getResources().getBoolean(R.bool.isTablet);
	}

}
