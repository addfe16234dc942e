/*
 * Shows a horizontal list of news for one subject id, fetched off the UI thread. build stores the
 * id, makes sure the shared list exists, sets up the views and starts a task with this view as its
 * callback. The callbacks here show the loading view, run the request, and then switch to the list
 * or to the error view. The loading, error and list views are toggled together by the show
 * helpers, so only one of them is visible at a time. mData is the single list read by both the
 * adapter and the click handler.
 */
package ua.com.britetro.mariupol.news.views;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.views.AbstractDetailsView;
import ua.com.britetro.mariupol.framework.async.BackgroundTasksController;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.news.adapter.NewsSimpleAdapter;
import ua.com.britetro.mariupol.news.api.GetNewsBySubjectRequest;
import ua.com.britetro.mariupol.news.api.NewsResponse;
import ua.com.britetro.mariupol.news.details.NewsDetailsActivity;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.widget.common.TextView;

@InjectContent(R.layout.layout_news_by_subject_view)
public class NewsBySubjectView extends AbstractDetailsView<String> implements LoaderTaskCallback {

    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    @BindView(R.id.view_loading)
    View mLoading;

    @BindView(R.id.view_error)
    View mError;

    @BindView(R.id.error_title)
    TextView mErrorTitle;

    @BindView(R.id.btn_try_again)
    View mTryAgain;

    /**
     * Created once and reused, so a repeated build does not drop the list that the current adapter
     * and click handler hold.
     */
    private ArrayList<News> mData;
    private String mSubjectId;

    @Override
    public void build(String subjectId) {
        // The id must be stored before loadData, because runTaskBody reads it when building the
        // request.
        mSubjectId = subjectId;
        prepareData();
        initUI();
        loadData();
    }

    private void prepareData() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
    }

    private void initUI() {
        // The retry button is always hidden here, so the error view offers no way to reload from
        // this view.
        UIController.hideView(mTryAgain);
        mLoading.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        mError.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    private void loadData() {
        executeAsync(this);
    }

    @Override
    public void onPreExecute() {
        showLoading();
    }

    @Override
    public BaseApiResponse runTaskBody() {
        return new GetNewsBySubjectRequest(mSubjectId).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse result) {
        // The task can finish after the host activity has started closing; returning early keeps
        // the views from being touched then.
        if (getContext().isFinishing()) {
            return;
        }
        NewsResponse response = (NewsResponse) result;
        // Only a non-empty result fills the list and shows it; with an empty result no view switch
        // is made here.
        if (!response.getResult().isEmpty()) {
            RTListUtil.replace(mData, response.getResult());
            fillUI();
            showContent();
        }
    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable throwable) {
        if (getContext().isFinishing()) {
            return;
        }
        // EMPTY_DATA_ERROR gets a fixed message. Any other code is mapped by the host activity,
        // which must be a CISBaseActivity or the cast throws.
        if (errorCode == BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
            showError(getString(R.string.no_comments));
        } else {
            showError(((CISBaseActivity) getContext()).getErrorMessage(errorCode));
        }
    }

    private void fillUI() {
        // Each call makes a new adapter over mData and adds a new click listener to the same
        // RecyclerView.
        NewsSimpleAdapter newsSimpleAdapter = new NewsSimpleAdapter(getContext(), mData);
        newsSimpleAdapter.setHasStableIds(true);
        // Items get their sizes set only when the host reports a tablet.
        newsSimpleAdapter.setNeedToSetItemSizes(getContext().isTablet());
        mRecyclerView.setAdapter(newsSimpleAdapter);
        WowRecyclerView.ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new WowRecyclerView.ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // Ignores positions that fall outside mData, for example a click that lands while
                // the list is changing.
                if (RTListUtil.isSafePosition(mData, position)) {
                    Intent activity = new Intent(getContext(), NewsDetailsActivity.class);
                    // The cast requires News to implement Parcelable, or a ClassCastException is
                    // thrown. The details screen receives the item under the "selected" key.
                    activity.putExtra("selected", (Parcelable) mData.get(position));
                    getContext().startActivity(activity);
                }
            }
        });
    }

    /**
     * Each call creates its own BackgroundTasksController.
     */
    private void executeAsync(LoaderTaskCallback callback) {
        new BackgroundTasksController().executeAsync(callback);
    }

    private void showLoading() {
        UIController.hideViews(mRecyclerView, mError);
        UIController.showView(mLoading);
    }

    private void showContent() {
        UIController.hideViews(mError, mLoading);
        UIController.showView(mRecyclerView);
    }

    private void showError(String text) {
        UIController.hideViews(mRecyclerView, mLoading);
        UIController.showView(mError);
        // mErrorTitle is null once the bindings have been cleared, so the text is set only while
        // the view is still bound.
        if (mErrorTitle != null) {
            mErrorTitle.setText(text);
        }
    }
}
