/*
 * Concrete job list page. A factory packs the section type and pager position into arguments that
 * fill the base class's @Arg fields, and the adapter is created after the base view setup. Item
 * clicks open a details screen for the tapped vacancy or resume. Otto subscribers react to
 * job-type spinner changes, URL changes, banner clicks and loaded banners.
 */
package ua.com.britetro.mariupol.job;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.banners.admob.OnAdMobBannerClickEvent;
import ua.com.britetro.mariupol.banners.events.OnBannersLoadedSuccessEvent;
import ua.com.britetro.mariupol.banners.teaser.OnTeaserBannerClickEvent;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.board.BoardDetailsActivity;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.job.adapter.JobAdapter;
import ua.com.britetro.mariupol.job.details.JobDetailsActivity;
import ua.com.britetro.mariupol.job.event.OnSpinnerSelectedEvent;
import ua.com.britetro.mariupol.job.model.IJobModel;
import ua.com.britetro.mariupol.job.model.JobResumeModel;
import ua.com.britetro.mariupol.job.model.JobVacancyModel;
import ua.com.britetro.mariupol.settings.event.OnUrlChangeEvent;

public class JobFragment extends JobBaseFragment {

    public static JobFragment getInstance(String sectionType, int position) {
        JobFragment fragment = new JobFragment();
        Bundle args = new Bundle();
        args.putString("section_type", sectionType);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base setup, which may already have started a load; the adapter is created
        // only once and wraps mJobData.
        initAdapter();
    }

    @Subscribe
    public void onSpinnerSelected(OnSpinnerSelectedEvent event) {
        if (!isAdded()) {
            return;
        }

        if (event != null && !TextUtils.isEmpty(event.getJobType())) {
            // Selecting the job type already in the form (ignoring case) does nothing, so there is
            // no needless reload.
            if (!TextUtils.isEmpty(mRequestForm.getJobType()) && mRequestForm.getJobType().equalsIgnoreCase(event.getJobType())) {
                return;
            }
            mRequestForm.setJobType(event.getJobType());
            // A new job type starts fresh: data is cleared, the category goes back to index 0, the
            // menu is rebuilt, and a full load with progress starts.
            mJobData.clear();
            mSelectedCategoryId = mCategoryList.get(0).getCategoryId();
            mRequestForm.setCategoryId(mSelectedCategoryId);
            mCurrentAction = Const.ACTION_LOAD_NEW;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            executeAsync(this);
        }
    }

    @Override
    protected void updateUI() {
        showContent();
    }

    private void initAdapter() {
        if (mAdapter == null) {
            setAdapter(new JobAdapter(mJobData, getActivity()));
        }
    }

    @Override
    protected void onListItemClick(int position) {
        // Positions for which getItemIfJob returns null are ignored.
        if (mAdapter != null && ((JobAdapter) mAdapter).getItemIfJob(position) != null) {
            IJobModel model = ((JobAdapter) mAdapter).getItemIfJob(position);
            Intent intent = new Intent(getActivity(), JobDetailsActivity.class);
            // The model is cast to its concrete class so the matching putExtra overload is chosen.
            if (model instanceof JobVacancyModel) {
                intent.putExtra("model", (JobVacancyModel) model);
            } else if (model instanceof JobResumeModel) {
                intent.putExtra("model", (JobResumeModel) model);
            }
            startActivity(intent);
        }
    }

    @Subscribe
    public void onUrlChanged(OnUrlChangeEvent event) {
        if (isAdded()) {
            // A URL change reloads from page 1 with the full progress view.
            mCurrentAction = Const.ACTION_LOAD_NEW;
            executeAsync(this);
        }
    }

    @Subscribe
    public void onAdMobBannerClick(OnAdMobBannerClickEvent event) {
        // The click is counted only while this fragment is attached and resumed.
        if (isAdded() && isResumed()) {
            ((CISBaseActivity) getActivity()).sendGAEvent("Ad_Mob_banner_click", "Android/job_screen", null);
        }
    }

    @Subscribe
    public void onTeaserBannerClick(OnTeaserBannerClickEvent event) {
        // Only the attached, visible and resumed page handles a teaser click, so it opens details
        // once.
        if (!isAdded() || !mIsVisibleForUser || !isResumed()) {
            return;
        }
        if (event != null && event.getBanner() != null) {
            BoardModel model = event.getBanner();
            if (mActivity != null) {
                mActivity.sendGAEvent("Teaser_banner_click", "Android/job_screen", model.getId());
            }
            startActivity(new Intent(getActivity(), BoardDetailsActivity.class).putExtra("model", model));
        }
    }

    @Subscribe
    public void onBannersLoaded(OnBannersLoadedSuccessEvent event) {
        // Has the adapter refresh its banners once they have loaded.
        if (isAdded() && mAdapter != null) {
            ((JobAdapter) mAdapter).invalidateBanners();
        }
    }
}
