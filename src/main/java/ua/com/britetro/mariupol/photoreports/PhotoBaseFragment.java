/*
 * Shared base for the photoreport list screens. Each load sets mCurrentAction and calls
 * executeAsync(this). The callbacks below then run in order: onPreExecute picks the page,
 * runTaskBody requests it, and onTaskFinish or onTaskFinishWithError applies the outcome to the
 * PhotoAdapter. Subclasses supply updateUI and onListItemClick. On tablets the list is a grid
 * whose column count comes from resources and is reapplied on each configuration change, keeping
 * the first visible item in view.
 */
package ua.com.britetro.mariupol.photoreports;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseListFragment;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.photoreports.adapter.PhotoAdapter;
import ua.com.britetro.mariupol.photoreports.api.PhotoRequest;
import ua.com.britetro.mariupol.photoreports.api.PhotoreportsResponse;
import ua.com.britetro.mariupol.photoreports.model.PhotoRequestForm;
import ua.com.britetro.mariupol.photoreports.model.PhotoreportModel;
import ua.com.britetro.mariupol.utils.ui.SpacesItemDecoration;

/**
 * Base for photoreport lists. It pages through PhotoRequest results and keeps counters, filter form
 * and scroll position in saved state, with the list itself in CisCache. mCurrentAction picks how a
 * result is applied: ACTION_LOAD_NEW is a fresh load, ACTION_LOAD_MORE the next page,
 * ACTION_LOAD_REFRESH a pull-to-refresh.
 */
public abstract class PhotoBaseFragment extends BaseListFragment implements LoaderTaskCallback, WowRecyclerView.ItemClickSupport.OnItemClickListener {

    /**
     * Backing list for the screen; restoreCache refills it in place with RTListUtil.replace and
     * only creates it when it is null, so the object PhotoFragment hands to PhotoAdapter stays the
     * same.
     */
    protected ArrayList<PhotoreportModel> mPhotoreports;
    /**
     * Gson TypeToken keeps the generic element type that erasure would drop, so restoreCache can
     * turn cached data back into ArrayList<PhotoreportModel>.
     */
    private static final Type DATA_TYPE = new TypeToken<ArrayList<PhotoreportModel>>() {}
            .getType();
    /**
     * One-based page number; onPreExecute sets it before every request.
     */
    @State("page")
    protected int mPage;
    /**
     * Page limit from the last non-empty response; load-more stays enabled while mPage <
     * mMaxPages, so page 3 of 3 turns it off.
     */
    @State("max_pages")
    protected int mMaxPages;
    @State("current_action")
    protected int mCurrentAction;
    @State("request_form")
    protected PhotoRequestForm mRequestForm;
    /**
     * Key for the CisCache entry; onCreate fills it when it is still null.
     */
    @State("cache_key")
    protected String cacheKey;
    /**
     * First visible item, captured before a tablet relayout and scrolled back to after it.
     */
    @State("scroll_position")
    private int scrollPosition;
    /**
     * Grid span count from R.integer.main_columns; the span-size lookup also reads it.
     */
    private int columns;
    /**
     * Created once, so calling initTabletList again never adds a second spacing decoration.
     */
    private SpacesItemDecoration spacesItemDecoration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fallback uses PhotoBaseFragment rather than getClass(), so every subclass gets the
        // same key unless state restores another.
        if (cacheKey == null) cacheKey = PhotoBaseFragment.class.getSimpleName();
        ((CISBaseActivity) getActivity()).sendGAScreen("Android/photoreports_screen");
        if (mRequestForm == null) mRequestForm = new PhotoRequestForm();
        // The null check keeps any list restoreCache has already built.
        if (mPhotoreports == null) mPhotoreports = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableToolbar(true, true);
        // An empty list starts a fresh load. Restored items are shown without any request, with
        // load-more enabled only if pages remain.
        if (mPhotoreports == null || mPhotoreports.isEmpty()) {
            mCurrentAction = Const.ACTION_LOAD_NEW;
            executeAsync(this);
        } else {
            setLoadMoreEnable(mPage < mMaxPages);
            updateUI();
        }
        WowRecyclerView.ItemClickSupport.addTo(getList()).setOnItemClickListener(this);
    }


    @Override
    public void onRefresh() {
        // Refresh keeps the current items on screen, and onPreExecute resets to page 1 without the
        // full-screen loader.
        mCurrentAction = Const.ACTION_LOAD_REFRESH;
        executeAsync(this);
    }

    @Override
    public void onRetryClick() {
        mCurrentAction = Const.ACTION_LOAD_NEW;
        executeAsync(this);
    }

    @Override
    public void loadNextPage() {
        mCurrentAction = Const.ACTION_LOAD_MORE;
        executeAsync(this);
    }

    @Override
    public void onPreExecute() {
        // This runs before runTaskBody reads mPage. ACTION_LOAD_NEW and ACTION_LOAD_REFRESH restart
        // at page 1, and ACTION_LOAD_MORE advances it, e.g. 3 becomes 4. Only ACTION_LOAD_NEW shows
        // the full-screen loader.
        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            mPage = 1;
            showLoading();
        } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
            mPage = 1;
        } else {
            mPage += 1;
        }
    }

    @Override
    public BaseApiResponse runTaskBody() {
        // The page is copied into the form just before the request, so the form's own page value
        // never matters.
        mRequestForm.setPage(mPage);

        return new PhotoRequest(PhotoreportsResponse.class, mRequestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse result) {
        // The task can finish after the fragment has been detached, when the list and activity are
        // no longer usable.
        if (!isAdded()) return;

        // A null result or an empty result list changes nothing, including mMaxPages.
        if (result != null) {
            PhotoreportsResponse response = (PhotoreportsResponse) result;
            if (!response.getResult().isEmpty()) {
                mMaxPages = response.getPagesLimit();
                if (mCurrentAction == Const.ACTION_LOAD_NEW) {
                    ((PhotoAdapter) mAdapter).replaceItems(response.getResult());
                    getList().scrollToPosition(0);
                } else if (mCurrentAction == Const.ACTION_LOAD_MORE) {
                    ((PhotoAdapter) mAdapter).addItems(response.getResult());
                    hideLoadMore();
                } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
                    ((PhotoAdapter) mAdapter).replaceItems(response.getResult());
                    getList().scrollToPosition(0);
                    onRefreshComplete();
                }
                // Rebuilds the options menu, so menu state that depends on the loaded data is
                // refreshed.
                if (getActivity() != null) getActivity().invalidateOptionsMenu();
                // Example: mPage 2 with mMaxPages 5 keeps paging on, while mPage 5 turns it off.
                setLoadMoreEnable(mPage < mMaxPages);
                updateUI();
            }
        }
    }

    @Override
    public void onTaskFinishWithError(int error_code, Throwable error_body) {
        if (!isAdded()) return;

        if (mCurrentAction == Const.ACTION_LOAD_MORE) {
            // Undoes the increment made in onPreExecute, so a failed page 4 returns mPage to 3 and
            // the next loadNextPage requests page 4 again.
            mPage -= 1;
            setLoadMoreEnable(false);
        } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
            onRefreshComplete();
        }
        // With nothing on screen, EMPTY_DATA_ERROR shows the empty state and any other code shows
        // the error view. Items already shown are kept, and the message appears as an alert.
        if (mPhotoreports.isEmpty()) {
            if (error_code == BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR)
                showEmpty();
            else
                showError(getErrorMessage(error_code));
        } else {
            showAlert(getErrorMessage(error_code));
            showContent();
        }
    }

    /**
     * Called after each applied result, after restored data is shown and after a tablet relayout.
     */
    protected abstract void updateUI();

    @SaveCache
    public void saveCache() {
        // Wraps the current list with its key and stores it in the CisCache singleton.
        CisCache.getInstance().put(cacheKey, CacheDataWrapper.from(cacheKey, mPhotoreports));
    }

    @RestoreCache
    @Override
    public void restoreCache() {
        // With no cached entry the list is left as it is, and onViewCreated then loads from the
        // network.
        if (!CisCache.getInstance().isEmpty(cacheKey)) {
            if (mPhotoreports == null) mPhotoreports = new ArrayList<>();
            if (!CisCache.getInstance().isEmpty(cacheKey))
                RTListUtil.replace(mPhotoreports, CisCache.getInstance().get(cacheKey).to(DATA_TYPE));
        }
    }

    protected abstract void onListItemClick(int position);

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // The RecyclerView position is passed on unchanged; what it maps to is up to the subclass.
        onListItemClick(position);
    }

    @Override
    protected void initList() {
        // Tablets get a grid, and other devices keep the base list setup.
        if (isTablet()) {
            initTabletList();
        } else super.initList();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs on every configuration change but acts only on tablets.
        changeTabletConfiguration();
    }

    protected void changeTabletConfiguration() {
        if (isTablet()) {
            columns = getResources().getInteger(R.integer.main_columns);
            // Captured before the adapter and span count change, because changing them moves the
            // items; e.g. item 12 at the top of a 3-column grid is scrolled back to in 2 columns.
            scrollPosition = mList.getLayoutManager().findFirstVisibleItemPosition();
            invalidateAdapter();
            ((GridLayoutManager) mList.getLayoutManager()).setSpanCount(columns);
            updateUI();
            mList.scrollToPosition(scrollPosition);
        }
    }

    private void invalidateAdapter() {
        // Only a PhotoAdapter is told the new column count.
        if (mAdapter != null && mAdapter instanceof PhotoAdapter) {
            ((PhotoAdapter) mAdapter).invalidate(columns);
        }
    }

    private void initTabletList() {
        // Read first, because getTabletLayoutManager builds the grid with this span count.
        columns = getResources().getInteger(R.integer.main_columns);
        GridLayoutManager layoutManager = getTabletLayoutManager();
        if (spacesItemDecoration == null) {
            spacesItemDecoration = new SpacesItemDecoration((int) RTDevice.px2dp(getActivity(), 4.0F));
            mList.addItemDecoration(spacesItemDecoration);
        }
        mList.setLayoutManager(layoutManager);
        // A null animator turns off RecyclerView item animations.
        mList.setItemAnimator(null);
        mList.setPager(this);
        mList.setHasFixedSize(true);
        mList.setProgressView(R.layout.load_more_layout);
        mList.setThreshold(1);
        WowRecyclerView.ItemClickSupport.addTo(mList).setOnItemClickListener(this);
    }

    private GridLayoutManager getTabletLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The load-more progress row takes the full width (all 3 cells in a 3-column
                // grid), and every other item takes one cell.
                if (mList.isRefreshingView(position)) return columns;
                else return 1;
            }
        });
        return layoutManager;
    }
}
