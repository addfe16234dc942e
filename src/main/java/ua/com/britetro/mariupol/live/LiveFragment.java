/*
 * Base for the feed tabs: it keeps the list of LiveEntity items, the page counters and the kind of
 * load in progress, and acts as its own async callback, with subclasses supplying the request in
 * runTaskBody. A load sets mCurrentAction, onPreExecute turns that into a page number, and
 * onTaskFinish either replaces the list (first load or refresh) or appends unique items (load
 * more), then updates paging and redraws through updateUI. Item actions from LiveAdapter (like,
 * comments, share) are handled here, with authorization and comments handed to the hosting
 * activity through OnLiveFragmentListener. The list is saved to and restored from CisCache under
 * the subclass's cache key.
 */
package ua.com.britetro.mariupol.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseListFragment;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.async.SimpleCallback;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.live.adapter.LiveAdapter;
import ua.com.britetro.mariupol.live.api.GetLentaResult;
import ua.com.britetro.mariupol.live.api.LikeRequest;
import ua.com.britetro.mariupol.live.api.LikeResponse;
import ua.com.britetro.mariupol.live.model.LiveEntity;

public abstract class LiveFragment extends BaseListFragment implements ViewPagerItem, LoaderTaskCallback, LiveAdapter.OnLiveEntityListener {

    /**
     * Gson type token for the cached list, needed because the element type of
     * ArrayList<LiveEntity> is erased at runtime; restoreCache converts cached data with it.
     */
    private static final Type DATA_TYPE = new TypeToken<ArrayList<LiveEntity>>() {
    }.getType();

    /**
     * Last page requested: 1 after a first load or refresh, and one higher after each load-more.
     */
    @State("page")
    protected int mPage;

    /**
     * Page count reported by the server on the last first load or refresh; load-more is offered
     * while mPage is below it.
     */
    @State("max_pages")
    protected int mMaxPages;

    // ACTION_LOAD_NEW - first load, ACTION_LOAD_MORE - load more, ACTION_LOAD_REFRESH - refresh
    @State("current_action")
    protected int mCurrentAction;

    protected OnLiveFragmentListener mListener;

    protected ArrayList<LiveEntity> mData;

    @State("is_visible")
    protected boolean mIsVisibleForUser = false;
    /**
     * Set after the first successful load and never cleared; the root fragment reads it before
     * toggling the action button.
     */
    private boolean isFinishedFirstLoading;
    /**
     * Blocks a second like request while one is running; it is cleared when the response arrives.
     */
    private boolean isLikeExecuted = false;

    /**
     * Maps a pager position to a tab: 0 is the full feed, 1 the user's own feed, and any other
     * position yields null.
     */
    public static LiveFragment getInstance(final int position) {
        switch (position) {
            case 0:
                return new FullLiveFragment();
            case 1:
                return new MyLiveFragment();
            default:
                return null;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Data restored from cache may already be here, so the list is created only when missing.
        if (mData == null) {
            mData = new ArrayList<>();
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // The listener is taken only when the activity implements it; otherwise it stays null, and
        // every use checks for that.
        if (activity instanceof OnLiveFragmentListener) {
            mListener = (OnLiveFragmentListener) activity;
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adjustLayoutPadding();
    }

    private void adjustLayoutPadding() {
        // Bottom padding of two action bar heights lifts the empty title. The loading and error
        // layouts get the screen height minus the same amount; for example, a 1920 px screen with
        // a 168 px bar gives 1584 px.
        mEmptyTitle.setPadding(0, 0, 0, mActivity.getActionBarHeight() * 2);
        int fullScreen = ScreenParams.getScreenHeight(getActivity()) - mActivity.getActionBarHeight() * 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fullScreen);
        mLoadingLayout.setLayoutParams(params);
        mErrorLayout.setLayoutParams(params);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }

    @Override
    public void loadNextPage() {
        // At page 2 of 3, this starts a load that onPreExecute moves to page 3; at 3 of 3, it only
        // switches paging off.
        if (mPage < mMaxPages) {

            mCurrentAction = Const.ACTION_LOAD_MORE;
            executeAsync(this);
        } else {
            setLoadMoreEnable(false);
        }
    }

    @Override
    public void onRefresh() {

        mCurrentAction = Const.ACTION_LOAD_REFRESH;
        executeAsync(this);
    }

    @Override
    public void setUserVisibility(boolean visible) {
        mIsVisibleForUser = visible;
    }

    @Override
    public void onPreExecute() {
        // A first load shows the full-screen loading view; a refresh keeps the list on screen and
        // only restarts from page 1.
        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            mPage = 1;
            showLoading();

        } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
            mPage = 1;
        } else {
            mPage++;
        }
    }


    @Override
    public void onTaskFinish(BaseApiResponse result) {
        if (!isAdded()) {
            return;
        }
        // Only first loads and refreshes read the page limit; a load-more result keeps the old
        // mMaxPages and adds only items not already in mData.
        if (mCurrentAction != Const.ACTION_LOAD_MORE) {
            GetLentaResult data = (GetLentaResult) result;
            mMaxPages = data.getPagesLimit();
            RTListUtil.replace(mData, data.getResult());
            // The list was just replaced from page 1, so it is scrolled back to the top.
            getList().scrollToPosition(0);
        } else {
            RTListUtil.addUnique(mData, ((GetLentaResult) result).getResult());
        }

        if (mCurrentAction == Const.ACTION_LOAD_NEW) {

            setLoadMoreEnable(mMaxPages > 1);

        } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {

            setLoadMoreEnable(mMaxPages > 1);
            onRefreshComplete();

        } else {

            hideLoadMore();

            // After fetching the last page (for example, page 3 of 3), no further page is offered.
            if (mPage == mMaxPages) {
                setLoadMoreEnable(false);

            }
        }
        isFinishedFirstLoading = true;
        updateUI();
    }

    protected void updateUI() {

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        // The adapter is created on the first draw; later draws reuse it and only notify it of
        // changes.
        if (mAdapter == null) {
            setAdapter(new LiveAdapter(getActivity(), mData, this));
        }

        mAdapter.notifyDataSetChanged();
        showContent();
    }

    @Override
    public void onLike(final LiveEntity entity) {

        if (AuthManager.getInstance(getActivity()).isUserAuth()) {

            if (!isLikeExecuted) {

                isLikeExecuted = true;
                // The like request runs on its own callback, so it does not touch mCurrentAction
                // or paging.
                executeAsync(new SimpleCallback<LikeResponse>() {

                    @Override
                    public LikeResponse runTaskBody() {
                        return (LikeResponse) new LikeRequest(entity.getId(), AuthManager.getInstance(getApp()).getUserToken()).executeRequest();
                    }

                    @Override
                    public void onTaskFinish(LikeResponse result) {
                        // On success, the entity takes the server's like state and count. The
                        // redraw or alert happens only if the fragment is still attached, while
                        // the guard is cleared in either case.
                        if (!result.isResponseWithError()) {
                            entity.setIsLiked(result.getResult().isLiked());
                            entity.setLikesCount(result.getResult().getLikesCount());
                            if (isAdded()) {
                                updateUI();
                            }
                        } else if (isAdded()) {
                            showAlert(getString(R.string.internal_error));
                        }
                        isLikeExecuted = false;
                    }
                });
            }

        } else {
            // Guests are sent to authorization, with true passed as showAddNewEntity.
            if (mListener != null) {
                mListener.onAuthorize(true);
            }
        }
    }

    @Override
    public void onOpenComments(LiveEntity liveEntity) {

        if (mListener != null) {
            mListener.onShowComments(liveEntity);
        }
    }

    public boolean isFinishedFirstLoading() {
        return isFinishedFirstLoading;
    }

    @Override
    public void onShare(final LiveEntity entity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, entity.getText());
        shareIntent.putExtra(Intent.EXTRA_TEXT, entity.getUrl());

        // The post text goes as the subject and its URL as the body, offered through a chooser.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    @SaveCache
    public void saveCache() {
        // Stored under the subclass's key, so each tab keeps its own cached list.
        CisCache.getInstance().put(getCacheKey(),
                CacheDataWrapper.from(getCacheKey(), mData));
    }

    @RestoreCache
    @Override public void restoreCache() {
        // An empty cache leaves mData as it is. Otherwise, its contents are replaced by the cached
        // list converted with DATA_TYPE, creating the list first if it does not exist yet.
        if (!CisCache.getInstance().isEmpty(getCacheKey())) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            RTListUtil.replace(mData, (List) CisCache.getInstance().get(getCacheKey()).to(DATA_TYPE));
        }
    }

    public interface OnLiveFragmentListener {

        void onShowComments(LiveEntity entity);

        void onAuthorize(boolean showAddNewEntity);

        void onAddNew();

    }

    /**
     * Both subclasses return their class name, which keeps the two tabs' cache entries apart.
     */
    public abstract String getCacheKey();
}
