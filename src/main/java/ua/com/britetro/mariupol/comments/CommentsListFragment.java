/*
 * Shows the comments of one item as a paged list with pull-to-refresh, load-more and a button that
 * asks the host activity to open a comment writer. Every load goes through the same async
 * callback. A trigger sets mCurrentAction, onPreExecute sets mPage from it, and runTaskBody sends
 * mPage in mForm. Then onTaskFinish or onTaskFinishWithError reads mCurrentAction again to replace
 * or extend mData and set the load-more state. mData is one list changed in place, saved to and
 * restored from CisCache under a key built from page type and id, and an OnUpdateCommentsEvent
 * from the bus starts a refresh.
 */
package ua.com.britetro.mariupol.comments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFABListFragment;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.comments.adapters.CommentsAdapter;
import ua.com.britetro.mariupol.comments.api.GetCommentsRequest;
import ua.com.britetro.mariupol.comments.api.GetCommentsResponse;
import ua.com.britetro.mariupol.comments.events.OnUpdateCommentsEvent;
import ua.com.britetro.mariupol.comments.models.CommentModel;
import ua.com.britetro.mariupol.comments.models.GetCommentsRequestForm;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.UIController;

/**
 * Paged comment list for one item. mCurrentAction decides how each load's result is used:
 * ACTION_LOAD_NEW replaces the list and shows the loader, ACTION_LOAD_MORE appends the next page,
 * ACTION_LOAD_REFRESH replaces the list after pull-to-refresh.
 */
public class CommentsListFragment extends BaseFABListFragment implements LoaderTaskCallback, ViewPagerItem {

    public static final String ARG_ID = "id";
    public static final String ARG_PAGE_TYPE = "page_type";
    public static final String ARG_SHOW_TOOLBAR = "show_toolbar";
    public static final String ARG_IS_VISIBLE = "is_visible";

    /**
     * Gson type that restoreCache uses to turn the cached wrapper back into an ArrayList of
     * CommentModel.
     */
    private static final Type DATA_TYPE = new TypeToken<ArrayList<CommentModel>>() {
    }.getType();
    /**
     * Default key only; onCreate replaces it with one that also holds page type and id, so lists
     * for different items do not share a cache entry.
     */
    private String mCacheKey = CommentsListFragment.class.getCanonicalName();

    @Arg(ARG_ID)
    @State(ARG_ID)
    private String mId;

    @Arg(ARG_PAGE_TYPE)
    @State(ARG_PAGE_TYPE)
    private String mPageType;

    /**
     * Not kept in saved state; it is either restored from CisCache or loaded again, and the
     * adapter is built on this same list object.
     */
    private ArrayList<CommentModel> mData;

    @Arg(ARG_SHOW_TOOLBAR)
    @State(ARG_SHOW_TOOLBAR)
    private boolean mShowToolbar;

    @State("form")
    private GetCommentsRequestForm mForm;
    /**
     * Last requested page, counted from 1: set to 1 for new loads and refreshes and raised by one
     * for each load-more.
     */
    @State("page")
    protected int mPage;
    /**
     * Page count reported by the last new load or refresh; load-more stays enabled only while
     * mPage is below it.
     */
    @State("max_pages")
    protected int mMaxPages;
    // ACTION_LOAD_NEW - initial load, ACTION_LOAD_MORE - load more, ACTION_LOAD_REFRESH - refresh
    @State("current_action")
    protected int mCurrentAction;

    /**
     * Starts from ARG_IS_VISIBLE and is changed by setUserVisibility; it decides whether an error
     * with comments already on screen shows an alert.
     */
    private boolean mIsVisibleForUser;
    private OnCommentsListFragmentListener mListener;

    public CommentsListFragment() {
    }

    public static CommentsListFragment getInstance(String id, String pageType) {
        return CommentsListFragment.getInstance(id, pageType, true, true);
    }

    /**
     * Both flags go into the arguments; the shorter overload passes true for both.
     */
    public static CommentsListFragment getInstance(String id, String pageType, boolean showToolbar, boolean isVisibleForUser) {
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putString(ARG_PAGE_TYPE, pageType);
        args.putBoolean(ARG_SHOW_TOOLBAR, showToolbar);
        args.putBoolean(ARG_IS_VISIBLE, isVisibleForUser);

        CommentsListFragment fragment = new CommentsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void inflateCustom(LayoutInflater inflater) {
        mEmptyLayout = inflater.inflate(R.layout.layout_empty_fab, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mIsVisibleForUser = getArguments().getBoolean(ARG_IS_VISIBLE);
        // Read from the Bundle rather than from mId and mPageType; for page type "news" and id
        // "42" the key ends in "_news_42".
        mCacheKey = CommentsListFragment.class.getCanonicalName() + "_"
                + getArguments().getString(ARG_PAGE_TYPE) + "_" + getArguments().getString(ARG_ID);
        super.onCreate(savedInstanceState);

        // Created only if nothing restored it, so cached comments are kept.
        if (mData == null) {
            mData = new ArrayList<CommentModel>();
        }

        // A form restored from state keeps its page; a new one is bound to this item's id and page
        // type.
        if (mForm == null) {
            mForm = new GetCommentsRequestForm();
            mForm.setItemId(mId);
            mForm.setPageType(mPageType);
        }
    }

    private View.OnClickListener mOnFabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onWriteComment(mId, mPageType);
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI();


        // Restored comments are shown without a request; with mPage 2 and mMaxPages 3, load-more
        // stays on.
        if (mData != null && !mData.isEmpty()) {
            fillUI();
            setLoadMoreEnable(mPage < mMaxPages);
        } else {
            executeAsync(this);
            mCurrentAction = Const.ACTION_LOAD_NEW;
        }

        View actionButton = view.findViewById(R.id.fab);
        actionButton.setOnClickListener(mOnFabClick);
    }

    private void initUI() {

        if (mList != null) {
            mList.setPadding(0, 0, 0, 0);
            mList.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white_color));
        }

        setButtonIcon(getResources().getDrawable(R.drawable.ic_create));
        enableToolbar(mShowToolbar, false);
        mToolbar.setTitle(getString(R.string.comments));
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof OnCommentsListFragmentListener) {
            mListener = (OnCommentsListFragmentListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected void onActionClick(View v) {
        if (mListener != null) {
            mListener.onWriteComment(mId, mPageType);
        }
    }

    @Override
    public void loadNextPage() {
        // With mPage 3 and mMaxPages 3 no request is made and load-more is turned off.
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
    public void onRetryClick() {
        mCurrentAction = Const.ACTION_LOAD_NEW;
        executeAsync(this);
    }

    private void fillUI() {

        if (getActivity() != null) {
            // To destroy and recreate menu
            getActivity().invalidateOptionsMenu();
        }

        // The adapter is made once over mData; later loads change mData in place and only notify
        // it. The host activity becomes the adapter listener when it implements the interface,
        // otherwise null is passed.
        if (mAdapter == null) {
            CommentsAdapter.ICommentsAdapterListener listener = null;
            if (getActivity() instanceof CommentsAdapter.ICommentsAdapterListener) {
                listener = (CommentsAdapter.ICommentsAdapterListener) getActivity();
            }
            setAdapter(new CommentsAdapter(getActivity(), mData, listener));
        }

        mAdapter.notifyDataSetChanged();

        showContent();
    }

    @Override
    public void onPreExecute() {
        // mPage changes here, before runTaskBody copies it into mForm, so a load-more from page 2
        // requests page 3.
        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            mPage = 1;
            showLoading();
        } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
            mPage = 1;
        } else { // load more
            mPage++;
        }
    }

    @Override
    public BaseApiResponse runTaskBody() {
        mForm.setPage(mPage);
        return new GetCommentsRequest(mForm).executeRequest();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTaskFinish(BaseApiResponse response) {
        // A response that arrives after the fragment is detached is dropped.
        if (!isAdded()) {
            return;
        }

        // New loads and refreshes take the page count from the response, replace the list and
        // scroll to the top; load-more leaves mMaxPages as it was.
        if (mCurrentAction != Const.ACTION_LOAD_MORE) {
            GetCommentsResponse tmpResponse = (GetCommentsResponse) response;
            mMaxPages = tmpResponse.getPagesLimit();
            RTListUtil.replace(mData, tmpResponse.getResult());
            getList().scrollToPosition(0);
        } else {
            //on load more don't clear data
            RTListUtil.addUnique(mData, ((GetCommentsResponse) response).getResult());
        }

        // After a first page, load-more is on only if more pages exist, e.g. off when pagesLimit
        // is 1.
        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            setLoadMoreEnable(mMaxPages > 1);
        } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
            setLoadMoreEnable(mMaxPages > 1);
            onRefreshComplete();
        } else {
            hideLoadMore();
            // Reaching the last page, e.g. page 3 of 3, turns load-more off.
            if (mPage == mMaxPages) {
                setLoadMoreEnable(false);
            }
        }

        fillUI();
    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable ex) {
        if (!isAdded()) {
            return;
        }

        // A failed load-more undoes the page step from onPreExecute, e.g. 3 back to 2, so the next
        // attempt asks for the same page.
        switch (mCurrentAction) {
            case Const.ACTION_LOAD_MORE:
                mPage--;
                setLoadMoreEnable(false);
                break;
            case Const.ACTION_LOAD_REFRESH:
                onRefreshComplete();
                break;
        }

        // With comments on screen, an error is only an alert, and only while visible. With no
        // comments, EMPTY_DATA_ERROR shows the empty state instead of an error.
        if (mData != null && !mData.isEmpty()) {
            if (mIsVisibleForUser) {
                showAlert(getErrorMessage(errorCode));
            }
        } else {
            // EMPTY_DATA_ERROR - no comments
            if (errorCode != BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
                showError(getErrorMessage(errorCode));
            } else {
                showEmpty(getString(R.string.no_comments));
            }
        }
    }

    /**
     * Stores the current list under mCacheKey, wrapped together with the key.
     */
    @SaveCache
    public void saveCache() {
        CisCache.getInstance().put(mCacheKey,
                CacheDataWrapper.from(mCacheKey, mData));
    }

    @Override
    @RestoreCache
    public void restoreCache() {
        // With no cache entry for this key, mData is left as it was.
        if (!CisCache.getInstance().isEmpty(mCacheKey)) {
            if (mData == null) {
                mData = new ArrayList<CommentModel>();
            }
            if (!CisCache.getInstance().isEmpty(mCacheKey)) {
                RTListUtil.replace(mData, (List<CommentModel>) CisCache
                        .getInstance().get(mCacheKey).to(DATA_TYPE));
            }
        }
    }

    @Subscribe
    public void onUpdateComments(OnUpdateCommentsEvent event) {
        // Runs as a refresh rather than a new load, so the list stays visible while the refresh
        // indicator runs.
        mCurrentAction = Const.ACTION_LOAD_REFRESH;
        onRefreshStart();
        executeAsync(this);
    }

    @Override
    public void setUserVisibility(boolean visibility) {
        mIsVisibleForUser = visibility;
    }

    /**
     * Implemented by the host activity to open comment writing for the given item; both the fab
     * click listener and onActionClick call it.
     */
    public interface OnCommentsListFragmentListener {
        void onWriteComment(String itemId, String pageType);
    }
}
