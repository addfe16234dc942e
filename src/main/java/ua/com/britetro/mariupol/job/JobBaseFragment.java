/*
 * Abstract paged list of job entries, with a category picker in the options menu. Each trigger
 * (first view, category pick, refresh, retry, next page) sets mCurrentAction and calls
 * executeAsync. The three task callbacks all read mCurrentAction: onPreExecute sets the page,
 * runTaskBody sends the request, and onTaskFinish or onTaskFinishWithError updates the adapter and
 * screen state. A category choice changes only the request form until a load succeeds, and a
 * failed load puts the last committed category back. The list data is saved to and restored from
 * CisCache under a key built per section type.
 */
package ua.com.britetro.mariupol.job;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseListFragment;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.data.JobDataController;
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
import ua.com.britetro.mariupol.job.model.IJobModel;
import ua.com.britetro.mariupol.job.model.JobRequestForm;
import ua.com.britetro.mariupol.job.model.JobResumeModel;
import ua.com.britetro.mariupol.job.model.JobVacancyModel;
import ua.com.britetro.mariupol.splash.models.JobCategory;

public abstract class JobBaseFragment extends BaseListFragment implements LoaderTaskCallback, ViewPagerItem,
        WowRecyclerView.ItemClickSupport.OnItemClickListener {

    /**
     * Tags the category submenu items so onOptionsItemSelected can tell them apart from every
     * other menu item.
     */
    private static final int CATEGORIES_GROUP_ID = 101110;
    /**
     * Gson type tokens that restoreCache uses to turn cached data back into a list of vacancy or
     * resume models.
     */
    private static final Type DATA_TYPE_VACANCY = new TypeToken<ArrayList<JobVacancyModel>>() {
    }.getType();
    private static final Type DATA_TYPE_RESUME = new TypeToken<ArrayList<JobResumeModel>>() {
    }.getType();
    @Inject
    @Named("JobDataController")
    JobDataController mJobDataController;
    @Arg("position")
    @State("position")
    protected int mPosition;

    @State("request_form")
    protected JobRequestForm mRequestForm;

    @State("page")
    protected int mPage;

    @State("cache_key")
    protected String cacheKey;

    @State("max_pages")
    protected int mMaxPages;

    @Arg("section_type")
    @State("section_type")
    protected String sectionType;

    // ACTION_LOAD_NEW = load with progress, ACTION_LOAD_MORE = load next page,
    // ACTION_LOAD_REFRESH = pull-to-refresh
    @State("current_action")
    protected int mCurrentAction;

    @State("selected_category")
    protected String mSelectedCategoryId;

    @State("categories")
    protected ArrayList<JobCategory> mCategoryList;

    /**
     * Set through setUserVisibility and read on errors, so only a visible page shows an alert.
     */
    protected boolean mIsVisibleForUser = false;
    /**
     * JobFragment builds its JobAdapter on this same list, so clearing or replacing it in place
     * changes what the adapter shows.
     */
    protected ArrayList<IJobModel> mJobData;

    abstract protected void onListItemClick(int position);

    abstract protected void updateUI();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Injector.inject(this);

        // Uses JobBaseFragment.class rather than getClass(), so the key depends only on the
        // section type: sectionType "x" gives "JobBaseFragmentx", and a null sectionType gives
        // "JobBaseFragmentnull".
        if (cacheKey == null) {
            cacheKey = String.format("%s%s", JobBaseFragment.class.getSimpleName(), sectionType);
        }

        if (mJobData == null) {
            mJobData = new ArrayList<>();
        }

        // A form not restored from state defaults to the vacancy job type.
        if (mRequestForm == null) {
            mRequestForm = new JobRequestForm();
            mRequestForm.setJobType(ApiManager.Job.JobType.VACANCY.toString());
        }

        // The section type argument goes into the form's paid field for every request.
        if (!TextUtils.isEmpty(sectionType)) {
            mRequestForm.setPaid(sectionType);
        }

        // The page at pager position 0 counts as visible from the start, so it can show error
        // alerts before any visibility callback arrives.
        if (mPosition == 0) {
            setUserVisibility(true);
        }

        // Built once and then kept in saved state; JobCategory.getLast() is inserted at index 0,
        // ahead of the stored categories.
        if (mCategoryList == null && mJobDataController != null) {
            mCategoryList = new ArrayList<>();
            mCategoryList.addAll(mJobDataController.findAllJobCategories());
            mCategoryList.add(0, JobCategory.getLast());
        }

        // With no saved selection, the default is index 0, which is the getLast() entry.
        if (TextUtils.isEmpty(mSelectedCategoryId)) {
            mSelectedCategoryId = mCategoryList.get(0).getCategoryId();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every item so the rows are redrawn for the new configuration.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mainView != null) {
            mainView.setWithContentVisibility(true);
        }

        // Data that survived through state or cache is shown at once, with load-more on only while
        // pages remain (page 2 of 5 keeps it on); otherwise a full load with progress starts.
        if (!RTListUtil.isEmpty(mJobData)) {
            setLoadMoreEnable(mPage < mMaxPages);
            updateUI();
        } else {
            mCurrentAction = Const.ACTION_LOAD_NEW;
            executeAsync(this);
        }

        // Keeps the form's category equal to the committed selection.
        mRequestForm.setCategoryId(mSelectedCategoryId);

        WowRecyclerView.ItemClickSupport.addTo(getList()).setOnItemClickListener(this);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs again on every invalidateOptionsMenu. Item ids come from Integer.parseInt of each
        // category id, so a non-numeric id throws NumberFormatException.
        SubMenu subMenu = menu.addSubMenu(getString(R.string.chose_cat));
        subMenu.getItem().setIcon(getResources().getDrawable(R.drawable.ic_categories));
        subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        for (JobCategory category : mCategoryList) {
            subMenu.add(CATEGORIES_GROUP_ID, Integer.parseInt(category.getCategoryId()), Menu.NONE, buildMenuTitle(category));
        }
        subMenu.setGroupVisible(CATEGORIES_GROUP_ID, true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private CharSequence buildMenuTitle(JobCategory category) {

        // Bolds the whole name of the selected category so the menu marks the current choice.
        if (category.getCategoryId().equalsIgnoreCase(mSelectedCategoryId)) {
            Spannable span = new SpannableString(category.getCategoryName());
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, category.getCategoryName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        }

        return category.getCategoryName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the form changes here; mSelectedCategoryId is updated in onTaskFinish once the load
        // succeeds.
        if (item.getGroupId() == CATEGORIES_GROUP_ID) {
            mCurrentAction = Const.ACTION_LOAD_NEW;
            mRequestForm.setCategoryId(Integer.toString(item.getItemId()));
            executeAsync(this);
        }

        return super.onOptionsItemSelected(item);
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

    @Override
    public void loadNextPage() {
        mCurrentAction = Const.ACTION_LOAD_MORE;
        executeAsync(this);
    }

    @Override
    public void onPreExecute() {
        // A new load or a refresh resets to page 1, and only a new load shows the full progress
        // view; load-more advances the page, for example from 2 to 3.
        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            mPage = 1;
            showLoading();
        } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
            mPage = 1;
        } else {
            ++mPage;
        }
    }

    @Override
    public BaseApiResponse runTaskBody() {
        // The page is copied into the form just before the request, so the value from onPreExecute
        // is the one sent.
        mRequestForm.setPage(mPage);
        return new JobRequest(mRequestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse result) {

        // A result that arrives after the fragment is detached is dropped without touching views.
        if (!isAdded()) {
            return;
        }

        // A null response, or one whose result is null, leaves the screen and all state unchanged.
        if (result != null && ((JobResponse) result).getResult() != null) {

            JobResponse response = (JobResponse) result;
            // The server's page limit controls whether load-more stays enabled below.
            mMaxPages = response.getPagesLimit();

            if (mCurrentAction == Const.ACTION_LOAD_NEW) {
                ((JobAdapter) mAdapter).replaceItems(response.getResult());
                getList().scrollToPosition(0);
            } else if (mCurrentAction == Const.ACTION_LOAD_MORE) {
                ((JobAdapter) mAdapter).addItems(response.getResult());
                hideLoadMore();
            } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
                ((JobAdapter) mAdapter).replaceItems(response.getResult());
                getList().scrollToPosition(0);
                onRefreshComplete();
            }

            // Commits the category the form was sent with as the selected one.
            mSelectedCategoryId = mRequestForm.getCategoryId();

            if (getActivity() != null) {
                // Rebuilds the menu so buildMenuTitle bolds the newly committed category.
                getActivity().invalidateOptionsMenu();
            }

            // For example, mPage 3 with mMaxPages 3 turns load-more off.
            setLoadMoreEnable(mPage < mMaxPages);
            updateUI();
        }
    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable ex) {

        if (!isAdded()) {
            return;
        }

        switch (mCurrentAction) {
            case Const.ACTION_LOAD_MORE:
                // Undoes the increment from onPreExecute, for example 3 back to 2, so the next try
                // asks for the same page again.
                --mPage;
                setLoadMoreEnable(false);
                break;
            case Const.ACTION_LOAD_REFRESH:
                onRefreshComplete();
                break;
        }

        // With nothing loaded, the page shows a full error view, or the empty view when the error
        // means no data. With data already shown, that data stays and only a visible page gets an
        // alert.
        if (mJobData.isEmpty()) {
            // EMPTY_DATA_ERROR means the server returned no data
            if (errorCode != BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
                showError(getErrorMessage(errorCode));
            } else {
                showEmpty();
            }
        } else {
            if (mIsVisibleForUser) {
                showAlert(getErrorMessage(errorCode));
            }
            showContent();
        }

        // Puts back the last committed category, so a failed category switch does not carry over
        // into the next request.
        mRequestForm.setCategoryId(mSelectedCategoryId);
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        onListItemClick(position);
    }

    @Override
    public void setUserVisibility(boolean isVisibleToUser) {
        mIsVisibleForUser = isVisibleToUser;
    }

    /**
     * Stores the current list under the per-section cache key.
     */
    @SaveCache
    public void saveCache() {
        CisCache.getInstance().put(cacheKey, CacheDataWrapper.from(cacheKey, mJobData));
    }

    @RestoreCache
    @Override
    public void restoreCache() {
        // Fills mJobData in place from the cache, choosing the type token from the form's job type
        // string; any job type other than "vacancy" or "resume" leaves the list as it is.
        if (!CisCache.getInstance().isEmpty(cacheKey)) {
            if (mJobData == null)
                mJobData = new ArrayList<>();
            if (!CisCache.getInstance().isEmpty(cacheKey) && mRequestForm != null) {

                switch (mRequestForm.getJobType()) {
                    case "vacancy":
                        RTListUtil.replace(mJobData, (List) CisCache.getInstance().get(cacheKey).to(DATA_TYPE_VACANCY));
                        break;
                    case "resume":
                        RTListUtil.replace(mJobData, (List) CisCache.getInstance().get(cacheKey).to(DATA_TYPE_RESUME));
                        break;
                }
            }
        }
    }
}
