/*
 * Lists favorite news stored in the local table behind mNewsDataController, and a long click opens
 * an action mode for deleting or refreshing the selected items. Refreshing all favorites through
 * onRefresh and updating the selection both put comma-joined ids into requestForm and run
 * executeAsync, and runTaskBody writes the fetched news into the table and reads the whole list
 * back. onTaskFinish and onTaskFinishWithError then show that list, the empty state or an error,
 * and fall back to the database when the network result is unusable.
 */
package ua.com.britetro.mariupol.news;

import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.squareup.otto.Subscribe;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.base.ResultWrapper;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.news.adapter.NewsSelectableAdapter;
import ua.com.britetro.mariupol.news.api.NewsRequest;
import ua.com.britetro.mariupol.news.api.NewsResponse;
import ua.com.britetro.mariupol.news.event.OnUpdateFavoritesEvent;
import ua.com.britetro.mariupol.news.models.News;

public class NewsFavoriteFragment extends NewsFragment implements WowRecyclerView.ItemClickSupport.OnItemClickListener,
		WowRecyclerView.ItemClickSupport.OnItemLongClickListener {
	
	private ActionMode mActionMode;
	private boolean isInActionMode = false;
	/**
	 * True when the running task refreshes all favorites from onRefresh, false when it refreshes
	 * only the selection; onPreExecute reads it.
	 */
	private boolean updateAllFavorites;
	
	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_fave_action_mode, menu);
            isInActionMode = true;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        	isInActionMode = false;
        	// The selection is read before finish, and the mode is tagged true so that
        	// onDestroyActionMode does not clear the adapter for an action the user chose.
        	List<News> selected = adapter().getSelected();
            
        	mode.setTag(true);
        	mode.finish();
        	
            switch (item.getItemId()) {
                case R.id.menu_delete:
	            
	            	// Each selected item leaves the favorites table, mData and the adapter; if the
	            	// table is then empty, the empty-favorites view is shown.
	            	for (News news : selected) {
	    				mNewsDataController.deleteNewsFromFavorites(news);
	    				mData.remove(news);
	    				adapter().removeItem(news);
	    			}
	            	if (mNewsDataController.isNewsTableEmpty(mPalma)) {
	    				showEmpty(getString(R.string.no_favorites));
	            	} else {
	            		adapter().clear();
	            		adapter().notifyDataSetChanged();
	            	}
	            	return true;
            	case R.id.menu_update:
            		// Only the selected ids are fetched again; with updateAllFavorites false,
            		// onPreExecute calls onRefreshStart.
            		requestForm.setIds(buildRequestQuery(selected));
            		updateAllFavorites = false;
            		adapter().clear();
            		executeAsync(NewsFavoriteFragment.this);
            		return true;
            	default:
            		return true;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        	// A missing or false tag means the mode was dismissed without an action, so
        	// isInActionMode is reset and the adapter cleared, if an adapter exists yet.
        	if (mode.getTag() == null || !((boolean)mode.getTag())) {
	            if (mAdapter != null) {
		            isInActionMode = false;
		            adapter().clear();
	            }
        	}
        }
    };

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setLoadMoreEnable(false);
		
		// Reuses data kept from an earlier view; otherwise shows the empty state or reads the
		// stored favorites.
		if (mData != null && !mData.isEmpty()) {
			updateUI();
		} else if (mNewsDataController.isNewsTableEmpty(mPalma)) {
				showEmpty(getString(R.string.no_favorites));
		} else {
			loadFromDataBase();
		}
	}
	
	@Override
	protected void changeTabletConfiguration() {
		// On tablets with no stored favorites, the span count comes from R.integer.news_columns;
		// every other case uses the parent's layout.
		if (isTablet() && mNewsDataController.isNewsTableEmpty(mPalma)) {
			((GridLayoutManager) mList.getLayoutManager()).setSpanCount(getResources().getInteger(R.integer.news_columns));
		} else {
			super.changeTabletConfiguration();
		}
	}
	
	@Override
	public void setUserVisibility(boolean visible) {
		super.setUserVisibility(visible);
		// Hiding or pausing the fragment finishes any open action mode.
		if (!visible) destroyActionMode();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		destroyActionMode();
	}
	
	/**
	 * Joins the items' string forms with commas, so three items a, b and c give "a,b,c" with no
	 * trailing comma.
	 */
	private String buildRequestQuery(List<News> items) {
		StringBuilder sb = new StringBuilder();
		for (News item : items) {
			sb.append(item);
			if (RTListUtil.isNotLast(items, item))
				sb.append(",");
		}
		return sb.toString();
	}

	@Override
	public void onRefresh() {
		// Refreshes every favorite in mData and closes the action mode first.
		destroyActionMode();
		updateAllFavorites = true;
		requestForm.setIds(buildRequestQuery(mData));
		executeAsync(this);
	}

	@Override
	public void onPreExecute() {
		if (!updateAllFavorites)
			onRefreshStart();
	}

	@Override
	public BaseApiResponse runTaskBody() {
		NewsResponse response = (NewsResponse) new NewsRequest(requestForm).executeRequest();

		try {
			// On a usable result, the fetched news is written to the table and the full stored
			// list is returned in a ResultWrapper; otherwise, or if that step throws, the response
			// itself is returned with the error attached.
			if (response.getResult() != null && !response.isResponseWithError()) {
				ResultWrapper asyncResults = new ResultWrapper();
				mNewsDataController.updateNews(mPalma, response.getResult());

				asyncResults.setResultSuccessful();
				asyncResults.addResult(0, mNewsDataController.findAllNews(mPalma));
				return asyncResults;
			}
		} catch (Throwable e) {
			response.setError(e);
			writeLog("ERROR " + e);
		}
		return response;
	}

	@Override
	public void onTaskFinish(BaseApiResponse result) {
		if (!isAdded()) return;
		
		// A ResultWrapper carries the stored list from runTaskBody; a plain response means the
		// fetch gave nothing usable, so the list is read from the database.
		if (result instanceof ResultWrapper) {
			RTListUtil.replace(mData, (List) ((ResultWrapper) result).getResult(0));
			updateUI();
		} else {
			loadFromDataBase();
		}
		onRefreshComplete();
	}

	@Override
	public void onTaskFinishWithError(int errorCode, Throwable exception) {
		if (!isAdded()) return;
		
		onRefreshComplete();
		if (mNewsDataController.isNewsTableEmpty(mPalma)) {
			// EMPTY_DATA_ERROR on an empty table shows the empty-favorites state instead of an
			// error.
			if (errorCode != BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
				showError(getErrorMessage(errorCode));
			} else
				showEmpty(getString(R.string.no_favorites));
		} else {
			// The stored list is still shown, and the error alert appears only while the fragment
			// is visible to the user.
			loadFromDataBase();
			if (mIsVisibleForUser) {
				showAlert(getErrorMessage(errorCode));
			}
		}
	}

	@Override
	protected void updateUI() {
		// The adapter and click listeners are set up once, on first display; later calls only
		// replace the items.
		if (mAdapter == null) {
			setAdapter(new NewsSelectableAdapter(getActivity(), mData));
            WowRecyclerView.ItemClickSupport.addTo(getList())
                            .setOnItemClickListener(this)
                            .setOnItemLongClickListener(this);
		}
		adapter().replaceItemsWithoutBanners(mData);
		showContent();
	}
	
	private NewsSelectableAdapter adapter() {
		return (NewsSelectableAdapter) mAdapter;
	}

	@Override
	public void onItemClicked(RecyclerView parent, int position, View view) {
		if (isInActionMode) {
			// The position is checked against mData before use; outside action mode, the click
			// goes to the parent handler.
			if (RTListUtil.isSafePosition(mData, position)) {
				if (adapter().isSelected(mData.get(position))) {
					// keep at least one item selected
					if(adapter().selectionCount() > 1)
						adapter().setUnselected(mData.get(position));
				} else {
					adapter().setSelected(mData.get(position));
				}
			}
		} else {
			super.onItemClicked(parent, position, view);
		}
	}
	
	@Override
	public boolean onItemLongClicked(RecyclerView parent, int position, View view) {
		if (!isInActionMode) {
			// A long click outside action mode opens it with the pressed item selected; returning
			// false leaves the event unconsumed.
			mActionMode = startActionMode(mActionModeCallback);
			adapter().setSelected(mData.get(position));
		}
		return false;
	}

	private void destroyActionMode() {
		if (isInActionMode && mActionMode != null) {
			mActionMode.finish();
		}
	}
	
	@Subscribe
    public void updateFavorites(OnUpdateFavoritesEvent event) {
		if (!isAdded()) return;
		loadFromDataBase();
	}
	
}
