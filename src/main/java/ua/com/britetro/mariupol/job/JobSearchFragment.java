/*
 * Searches job listings for a query and shows the results in a paged list that opens a details
 * screen on tap. A query comes in through onQueryTextSubmit or an OnSearchQuerySubmitEvent.
 * onQuerySubmit, onRefresh, onRetryClick and loadNextPage each set mCurrentAction and start the
 * async task. onPreExecute then adjusts mPage, runTaskBody sends a JobRequest built from
 * mRequestForm, and onTaskFinish or onTaskFinishWithError merges the results into mJobData
 * according to the action. mJobData is kept through CisCache under cacheKey and restored as
 * vacancy or resume models depending on the form's job type.
 */
package ua.com.britetro.mariupol.job;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseSearchFragment;
import ua.com.britetro.mariupol.base.events.OnSearchQuerySubmitEvent;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.job.adapter.JobAdapter;
import ua.com.britetro.mariupol.job.api.JobRequest;
import ua.com.britetro.mariupol.job.api.JobResponse;
import ua.com.britetro.mariupol.job.details.JobDetailsActivity;
import ua.com.britetro.mariupol.job.model.IJobModel;
import ua.com.britetro.mariupol.job.model.JobRequestForm;
import ua.com.britetro.mariupol.job.model.JobResumeModel;
import ua.com.britetro.mariupol.job.model.JobVacancyModel;

public class JobSearchFragment extends BaseSearchFragment
        implements WowRecyclerView.ItemClickSupport.OnItemClickListener, LoaderTaskCallback {

    /**
     * Captures the full generic list types, so cached data can be rebuilt as lists of the concrete
     * model classes.
     */
    private static final Type DATA_TYPE_VACANCY = new TypeToken<ArrayList<JobVacancyModel>>() {
    }.getType();
    private static final Type DATA_TYPE_RESUME = new TypeToken<ArrayList<JobResumeModel>>() {
    }.getType();

    /**
     * Set by getInstance. It is copied into a new request form only when it is non-empty.
     */
    @Arg("job_type")
    private String mJobType;

    @State("request_form")
    protected JobRequestForm mRequestForm;

    /**
     * The last page requested, counting from 1. Load more stays enabled while mPage is below
     * mMaxPages.
     */
    @State("page")
    protected int mPage;

    // ACTION_LOAD_NEW - replace data, ACTION_LOAD_MORE - add next page to the end,
    // ACTION_LOAD_REFRESH - refresh
    @State("current_action")
    protected int mCurrentAction;

    @State("max_pages")
    protected int mMaxPages;

    /**
     * The list JobAdapter was built with. Results replace or extend this same list object, so
     * notifyDataSetChanged is enough to show them.
     */
    protected ArrayList<IJobModel> mJobData;

    /**
     * Defaults in onCreate to the simple class name of JobBaseFragment when no value is present.
     */
    @State("cache_key")
    private String cacheKey;

    public static JobSearchFragment getInstance(String jobType) {
        JobSearchFragment fragment = new JobSearchFragment();
        Bundle args = new Bundle();
        args.putString("job_type", jobType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked for null so a key that is already present is not overwritten.
        if (cacheKey == null) {
            cacheKey = JobBaseFragment.class.getSimpleName();
        }

        // Created only if nothing has set it yet; restoreCache also creates it on demand.
        if (mJobData == null) {
            mJobData = new ArrayList<>();
        }

        // A new form is built only when none exists. It gets palma "search" and, if one was given,
        // the job type argument.
        if (mRequestForm == null) {
            mRequestForm = new JobRequestForm();
            mRequestForm.setPalma("search");
            if (mJobType != null && !TextUtils.isEmpty(mJobType)) {
                mRequestForm.setJobType(mJobType);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no data, either the start prompt is shown or a query that is already present is
        // searched again. With data, the list is shown and load more follows the page count.
        if (mJobData.isEmpty()) {
            if (TextUtils.isEmpty(mQuery)) {
                showStartSearchTitle();
            } else {
                onQueryTextSubmit(mQuery);
            }
        } else {
            setLoadMoreEnable(mPage < mMaxPages);
            updateUI();
        }
    }

    private void updateUI() {
        // The first call builds the adapter and attaches the click handler. Later calls only tell
        // the existing adapter that the data changed.
        if (mAdapter == null) {
            setAdapter(new JobAdapter(mJobData, getActivity()));
            WowRecyclerView.ItemClickSupport.addTo(getList()).setOnItemClickListener(this);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        showContent();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onQuerySubmit(String query) {
        // A new query always starts over at page 1 with the full-screen loading state.
        mCurrentAction = Const.ACTION_LOAD_NEW;
        mRequestForm.setSearchQuery(mQuery);
        executeAsync(this);
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 with the current form and query, without the full-screen loading state.
        mCurrentAction = Const.ACTION_LOAD_REFRESH;
        executeAsync(this);
    }

    @Override
    public void onRetryClick() {
        // Retry runs a fresh page-1 load, the same as submitting the query again.
        mCurrentAction = Const.ACTION_LOAD_NEW;
        executeAsync(this);
    }

    @Override
    public void loadNextPage() {
        // With mPage 2 and mMaxPages 3, page 3 is requested. With mPage 3, load more is turned off
        // instead.
        if (mPage < mMaxPages) {
            mCurrentAction = Const.ACTION_LOAD_MORE;
            executeAsync(this);
        } else {
            setLoadMoreEnable(false);
        }
    }

    @Override
    public void onItemClicked(RecyclerView parent, int position, View view) {
        Intent detailsIntent = new Intent(getActivity(), JobDetailsActivity.class);
        // The model is passed with a cast to its concrete type, so putExtra receives that class.
        // An item of any other type opens details without a model.
        if (mJobData.get(position) instanceof JobVacancyModel) {
            detailsIntent.putExtra("model",
                    (JobVacancyModel) mJobData.get(position));
        } else if (mJobData.get(position) instanceof JobResumeModel) {
            detailsIntent.putExtra("model",
                    (JobResumeModel) mJobData.get(position));
        }
        startActivity(detailsIntent);
    }

    @Override
    public void onPreExecute() {
        // ACTION_LOAD_NEW and ACTION_LOAD_REFRESH restart at page 1, and ACTION_LOAD_MORE moves to
        // the next page; runTaskBody copies mPage into the form.
        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            mPage = 1;
            showLoading();
        } else if (mCurrentAction == Const.ACTION_LOAD_MORE) {
            mPage++;
        } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
            mPage = 1;
        }
    }

    @Override
    public BaseApiResponse runTaskBody() {
        // Runs off the main thread. The page is copied into the form just before the request runs.
        mRequestForm.setPage(mPage);
        return new JobRequest(mRequestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse data) {
        // The task can finish after the fragment has detached, when views and resources are
        // unavailable.
        if (!isAdded()) {
            return;
        }

        if (data != null) {
            JobResponse response = (JobResponse) data;
            // A null response or a null result changes nothing on screen.
            if (response.getResult() != null) {
                // The page limit is updated first, so the load more check below uses the new
                // value.
                mMaxPages = response.getPagesLimit();
                if (mCurrentAction == Const.ACTION_LOAD_NEW) {
                    RTListUtil.replace(mJobData, response.getResult());
                    getList().scrollToPosition(0);
                } else if (mCurrentAction == Const.ACTION_LOAD_MORE) {
                    // Adds the new page to the end of the list through addUnique and hides the
                    // load more indicator.
                    RTListUtil.addUnique(mJobData, response.getResult());
                    hideLoadMore();
                } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
                    RTListUtil.replace(mJobData, response.getResult());
                    getList().scrollToPosition(0);
                    onRefreshComplete();
                }
                // After page 1 of 3, load more is enabled; after page 3 of 3, it is disabled.
                setLoadMoreEnable(mPage < mMaxPages);
                updateUI();
            }
        }
    }

    @Override
    public void onTaskFinishWithError(int errorCode, final Throwable error) {
        if (!isAdded()) {
            return;
        }

        switch (mCurrentAction) {
            case Const.ACTION_LOAD_MORE:
                // mPage was raised in onPreExecute, so it is rolled back and a later attempt asks
                // for the same page. A failed page 2, for example, puts mPage back to 1.
                mPage--;
                setLoadMoreEnable(false);
                break;
            case Const.ACTION_LOAD_REFRESH:
                onRefreshComplete();
                break;
        }

        // With nothing shown, the error or the empty message takes the whole screen. If results
        // are already shown, they stay and the error appears as an alert.
        if (mJobData.isEmpty()) {
            // EMPTY_DATA_ERROR - nothing found
            if (errorCode != BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
                showError(getErrorMessage(errorCode));
            } else {
                showEmpty(getString(R.string.empty_error));
            }
        } else {
            showContent();
            showAlert(getErrorMessage(errorCode));
        }
    }

    @Subscribe
    public void onSearchQuerySubmit(OnSearchQuerySubmitEvent event) {
        if (!isAdded()) {
            return;
        }
        // Stores the event's query, then follows the same submit path as a typed query.
        setQuery(event.getQuery());
        onQuerySubmit(event.getQuery());
    }

    @SaveCache
    public void saveCache() {
        // Stores the current list under cacheKey so restoreCache can rebuild it later.
        CisCache.getInstance().put(cacheKey, CacheDataWrapper.from(cacheKey, mJobData));
    }

    @RestoreCache
    @Override
    public void restoreCache() {
        // Does nothing when the cache holds no entry for cacheKey. Otherwise the list is rebuilt
        // as vacancy or resume models, and any other job type leaves it untouched.
        if (!CisCache.getInstance().isEmpty(cacheKey)) {
            if (mJobData == null) {
                mJobData = new ArrayList<>();
            }
            if (!CisCache.getInstance().isEmpty(cacheKey) && mRequestForm != null) {
                switch (mRequestForm.getJobType()) {
                    case "vacancy":
                        RTListUtil.replace(mJobData,
                                CisCache.getInstance().get(cacheKey).to(DATA_TYPE_VACANCY));
                        break;
                    case "resume":
                        RTListUtil.replace(mJobData,
                                CisCache.getInstance().get(cacheKey).to(DATA_TYPE_RESUME));
                        break;
                }
            }
        }
    }
}
