/*
 * Hosts one job details screen, choosing the fragment from the type of the "model" parcelable in
 * the launching intent and from whether the device is a tablet. It also acts as the
 * JobDetailsFragmentInteraction the fragments call, turning their email, phone and share requests
 * into the base activity's helpers.
 */
package ua.com.britetro.mariupol.job.details;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.job.model.JobResumeModel;
import ua.com.britetro.mariupol.job.model.JobVacancyModel;

public class JobDetailsActivity extends SingleFragmentActivity implements JobDetailsFragmentInteraction {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait; tablets keep the default orientation handling.
        if(!isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        sendGAScreen("Android/job_details_screen");
    }

    @Override
    public Fragment createFragment() {
        // Vacancy models get the vacancy fragments and resume models the resume fragments, each in
        // a tablet or phone variant; any other type or a missing extra gives null.
        if (getIntent().getParcelableExtra("model") instanceof JobVacancyModel) {
            return isTablet() ? JobVacancyTabletDetailsFragment.getInstance((JobVacancyModel) getIntent().getParcelableExtra("model"))
                    : JobVacancyDetailsFragment.getInstance((JobVacancyModel) getIntent().getParcelableExtra("model"));
        } else if (getIntent().getParcelableExtra("model") instanceof JobResumeModel) {
            return isTablet() ? JobResumeTabletDetailsFragment.getInstance((JobResumeModel) getIntent().getParcelableExtra("model"))
                    : JobResumeDetailsFragment.getInstance((JobResumeModel) getIntent().getParcelableExtra("model"));
        } else {
            return null;
        }
    }

    @Override
    public void onEmailSectionClick(String value) {
        onWriteEmail(value);
    }

    @Override
    public void onPhoneButtonClick(String[] phones) {
        showPhonesDialog(phones);
    }

    @Override
    public void onShare(String shareText) {
        // Sharing is skipped for null or empty text.
        if (!TextUtils.isEmpty(shareText)) {
            share(shareText);
        }
    }
}
