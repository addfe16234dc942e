/*
 * Shows the paged feedback for one item, identified by id and page type, with a button that opens
 * the write-feedback dialog. Each load runs through executeAsync with this fragment as the
 * callback. Whatever mCurrentAction holds when the load starts decides which page onPreExecute
 * requests. It also decides whether onTaskFinish replaces or appends to mData, and whether
 * load-more stays on. mData is saved to and restored from a cache under a key made from the class,
 * page type and id. A pull to refresh, a retry, or an OnUpdateCommentsEvent each reloads from page
 * 1.
 */
package ua.com.britetro.mariupol.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import ua.com.britetro.mariupol.comments.CommentsListFragment;
import ua.com.britetro.mariupol.comments.events.OnUpdateCommentsEvent;
import ua.com.britetro.mariupol.comments.models.GetCommentsRequestForm;
import ua.com.britetro.mariupol.common.PhotoAdapter;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.feedback.adapters.FeedbackAdapter;
import ua.com.britetro.mariupol.feedback.api.GetFeedbackRequest;
import ua.com.britetro.mariupol.feedback.api.GetFeedbackResponse;
import ua.com.britetro.mariupol.feedback.models.FeedbackEntity;
import ua.com.britetro.mariupol.feedback.models.PostFeedbackRequestForm;
import ua.com.britetro.mariupol.feedback.viewholders.CommentViewHolder;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.UIController;

public class FeedbackListFragment extends BaseFABListFragment implements LoaderTaskCallback,
        ViewPagerItem {

    public static final String ARG_ID = "id";
    public static final String ARG_PAGE_TYPE = "page_type";
    public static final String ARG_IS_VISIBLE = "is_visible";
    public static final String ARG_SHOW_TOOLBAR = "show_toolbar";

    /**
     * Gson type token that restoreCache uses to turn the cached wrapper back into a list of
     * FeedbackEntity.
     */
    private static final Type DATA_TYPE = new TypeToken<ArrayList<FeedbackEntity>>() {
    }.getType();

    // ACTION_LOAD_NEW - initial load, ACTION_LOAD_MORE - load next page,
    // ACTION_LOAD_REFRESH - refresh
    @State("current_action") protected int mCurrentAction;
    /**
     * The last page requested, counted from 1. It is reset to 1 for a new load or a refresh,
     * raised by one for load more, and lowered again if that load fails.
     */
    @State("page") protected int mPage;
    /**
     * Page count taken from the last new or refresh response. Load more is offered only while
     * mPage is below this value.
     */
    @State("max_pages") protected int mMaxPages;

    @Arg(ARG_ID) @State(ARG_ID) private String mId;
    @Arg(ARG_PAGE_TYPE) @State(ARG_PAGE_TYPE) private String mPageType;
    @Arg(ARG_SHOW_TOOLBAR) @State(ARG_SHOW_TOOLBAR) private boolean mShowToolbar;

    /**
     * Comes from ARG_IS_VISIBLE and from setUserVisibility. When data is already on screen, an
     * alert for a failed load is shown only while this is true.
     */
    private boolean mIsVisibleForUser;
    private ArrayList<FeedbackEntity> mData;
    private PhotoAdapter.OnImageClickListener mImageClickListener;

    @State("form") private GetCommentsRequestForm mForm;

    /**
     * The key starts from another class's name and is replaced in onCreate by one that includes
     * the page type and id.
     */
    private String mCacheKey = CommentsListFragment.class.getCanonicalName();

    /**
     * Convenience factory with the toolbar shown and the fragment marked visible to the user.
     */
    public static FeedbackListFragment getInstance(String id, String pageType) {
        return getInstance(id, pageType, true, true);
    }

    public static FeedbackListFragment getInstance(String id, String pageType,
            boolean showToolbar, boolean isVisibleForUser) {

        Bundle bundle = new Bundle();

        bundle.putString(ARG_ID, id);
        bundle.putString(ARG_PAGE_TYPE, pageType);
        bundle.putBoolean(ARG_SHOW_TOOLBAR, showToolbar);
        bundle.putBoolean(ARG_IS_VISIBLE, isVisibleForUser);

        FeedbackListFragment fragment = new FeedbackListFragment();

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is kept only if the activity implements it. Otherwise it stays null and the
        // adapter gets null.
        if (activity instanceof PhotoAdapter.OnImageClickListener) {
            mImageClickListener = (PhotoAdapter.OnImageClickListener) activity;
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // The key is built before super.onCreate runs. Without this, the field initializer's key
        // would be the one in effect during that call.
        mCacheKey = FeedbackListFragment.class.getCanonicalName() + "_"
                + getArguments().getString(ARG_PAGE_TYPE) + "_" + getArguments().getString(ARG_ID);
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey(ARG_IS_VISIBLE)) {
            mIsVisibleForUser = getArguments().getBoolean(ARG_IS_VISIBLE);
        }

        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (mForm == null) {
            mForm = new GetCommentsRequestForm();
            mForm.setItemId(mId);
            mForm.setPageType(mPageType);
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI();

        // With no data yet, the first load starts. Otherwise the restored data is drawn again, and
        // load more is enabled only if pages remain, for example mPage 2 of mMaxPages 4.
        if (mData == null || mData.isEmpty()) {
            executeAsync(this);
            mCurrentAction = Const.ACTION_LOAD_NEW;
            return;
        }

        fillUI();
        setLoadMoreEnable(mPage < mMaxPages);
    }

    private void initUI() {
        if (mList != null) {
            mList.setPadding(0, 0, 0, 0);
            mList.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white_color));
        }

        // The action button and its create icon are always enabled here, whether or not there is
        // data. The button on the empty layout does the same thing.
        setButtonIcon(getResources().getDrawable(R.drawable.ic_create));
        setEnableActionButton(true);
        enableToolbar(mShowToolbar, false);
        mToolbar.setTitle(getString(R.string.feedback));
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    /**
     * The empty layout has its own button, which routes to onActionClick so the user can still
     * write feedback when the list is empty.
     */
    @Override protected void inflateCustom(LayoutInflater inflater) {
        mEmptyLayout = inflater.inflate(R.layout.layout_empty_fab, null);
        ((FloatingActionButton) mEmptyLayout.findViewById(R.id.fab)).setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        onActionClick(v);
                    }
                });
    }

    @Override protected void onActionClick(View v) {
        final PostFeedbackRequestForm postCommentsRequestForm =
                PostFeedbackRequestForm.create(mId, mPageType);

        WriteFeedbackDialogActivity.newInstance(getActivity(), postCommentsRequestForm);
    }

    @Override public void onPreExecute() {
        // Picks the page to request. After page 2 of 5, a load more asks for page 3. A new load or
        // refresh always asks for page 1.
        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            mPage = 1;
            showLoading();
        } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
            mPage = 1;
        } else {
            mPage++;
        }
    }

    @Override public BaseApiResponse runTaskBody() {
        // The page number is copied into the shared request form just before the request is sent.
        mForm.setPage(mPage);
        return new GetFeedbackRequest(mForm).executeRequest();
    }

    @Override public void onTaskFinish(BaseApiResponse response) {
        // The result is dropped if the fragment was detached while the request ran.
        if (!isAdded()) {
            return;
        }
        // Load more merges unique items into mData and keeps mMaxPages. Any other action takes the
        // page limit from the response, replaces the list and scrolls back to the top.
        if (mCurrentAction == Const.ACTION_LOAD_MORE) {
            GetFeedbackResponse resp = (GetFeedbackResponse) response;
            RTListUtil.addUnique(mData, resp.getResult());
        } else {
            GetFeedbackResponse resp = (GetFeedbackResponse) response;
            mMaxPages = resp.getPagesLimit();
            RTListUtil.replace(mData, resp.getResult());
            getList().scrollToPosition(0);
        }

        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            setLoadMoreEnable(mMaxPages > 1);
        } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
            setLoadMoreEnable(mMaxPages > 1);
            onRefreshComplete();
        } else {
            hideLoadMore();
            // With mMaxPages 3, loading page 3 makes mPage equal to 3, so load more is turned off.
            if (mPage == mMaxPages) {
                setLoadMoreEnable(false);
            }
        }

        fillUI();
    }

    @Override public void onTaskFinishWithError(int error, Throwable t) {
        if (!isAdded()) {
            return;
        }
        switch (mCurrentAction) {
            case Const.ACTION_LOAD_MORE:
                // The page number is rolled back, from 3 to 2 for example, so that mPage still
                // names the last page that actually loaded.
                mPage--;
                setLoadMoreEnable(false);
                break;
            case Const.ACTION_LOAD_REFRESH:
                onRefreshComplete();
                break;
            default:
                break;
        }
        // With nothing to show, an empty-data error becomes the no-feedbacks empty state and any
        // other error becomes the error screen. With data already listed, the list stays and only
        // an alert is shown.
        if (mData == null || mData.isEmpty()) {
            // EMPTY_DATA_ERROR - the server returned an empty list
            if (error != BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
                showError(getErrorMessage(error));
            } else {
                showEmpty(getString(R.string.no_feedbacks));
            }
        } else if (mIsVisibleForUser) {
            showAlert(getErrorMessage(error));
        }
    }

    private void fillUI() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        // The adapter is created once and holds the mData list. Loads change that list through
        // RTListUtil rather than reassigning the field, so later calls only need
        // notifyDataSetChanged.
        if (mAdapter == null) {
            final CommentViewHolder.ICommentsViewHolderListener listener =
                    getActivity() instanceof CommentViewHolder.ICommentsViewHolderListener
                            ? (CommentViewHolder.ICommentsViewHolderListener) getActivity() : null;
            setAdapter(new FeedbackAdapter(getBaseActivity(), mData, listener,
                    mImageClickListener));
        }
        mAdapter.notifyDataSetChanged();
        showContent();
    }

    @Override public void loadNextPage() {
        // A second check on the page count guards against a load-more trigger when the last page
        // is already loaded.
        if (mPage < mMaxPages) {
            mCurrentAction = Const.ACTION_LOAD_MORE;
            executeAsync(this);
        } else {
            setLoadMoreEnable(false);
        }
    }

    @Override public void onRefresh() {
        mCurrentAction = Const.ACTION_LOAD_REFRESH;
        executeAsync(this);
    }

    @Override public void onRetryClick() {
        mCurrentAction = Const.ACTION_LOAD_NEW;
        executeAsync(this);
    }

    @Override public void setUserVisibility(boolean visible) {
        mIsVisibleForUser = visible;
    }

    @Subscribe public void onUpdateComments(OnUpdateCommentsEvent event) {
        // onRefreshStart shows the refresh indicator before the reload, just as a manual pull
        // does, so that onTaskFinish can close it through onRefreshComplete.
        mCurrentAction = Const.ACTION_LOAD_REFRESH;
        onRefreshStart();
        executeAsync(this);
    }

    @SaveCache
    public void saveCache() {
        CisCache.getInstance().put(mCacheKey, CacheDataWrapper.from(mCacheKey, mData));
    }

    @Override
    @RestoreCache
    public void restoreCache() {
        // mData is refilled only when the cache has an entry under this fragment's key. The raw
        // List cast is needed because the converted value is untyped.
        if (!CisCache.getInstance().isEmpty(mCacheKey)) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            if (!CisCache.getInstance().isEmpty(mCacheKey)) {
                RTListUtil.replace(mData, (List) CisCache.getInstance().get(mCacheKey).to(DATA_TYPE));
            }
        }
    }
}
