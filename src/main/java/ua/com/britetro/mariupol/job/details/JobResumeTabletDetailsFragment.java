/*
 * Shows one job resume on tablets. It has a fixed header with title, date and payment, an
 * experience row, and a list of info rows. In portrait the rows form one column; in landscape they
 * are split across two columns. onViewCreated calls fillUI, which fills the header, builds the
 * rows into mInfoViewContainer and then places them for the current orientation.
 * onConfigurationChanged places the same rows again for the new orientation. Share, phone and
 * email actions go to the host activity through JobDetailsFragmentInteraction, which is set only
 * when the activity implements it.
 */
package ua.com.britetro.mariupol.job.details;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.job.model.JobResumeModel;
import ua.com.britetro.mariupol.widget.TitleValueView;

/**
 * Shows a job resume in the tablet layout. The info sections are built once per view and kept in
 * mInfoViewContainer, so a rotation moves the same views between the vertical and two-column
 * layouts instead of rebuilding them.
 */
@InjectLayout(R.layout.fragment_job_details_tablet)
public class JobResumeTabletDetailsFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.auto_title_text_view)
    protected TextView mTitleTextView;
    @BindView(R.id.auto_price_text_view)
    protected TextView mPriceTextView;
    @BindView(R.id.auto_date_text_view)
    protected TextView mDateTextView;
    @BindView(R.id.experience)
    protected TitleValueView mExperienceView;
    @BindView(R.id.vertical_container)
    protected LinearLayout mVerticalContainer;
    @BindView(R.id.horizontal_container)
    protected LinearLayout mHorizontalContainer;
    @BindView(R.id.vertical_container_1)
    protected LinearLayout mFirstPartContainer;
    @BindView(R.id.vertical_container_2)
    protected LinearLayout mSecondPartContainer;
    @BindView(R.id.description)
    protected TextView mDescriptionTextView;
    @BindView(R.id.phone_button)
    protected FloatingActionButton mPhoneButton;
    @BindView(R.id.coordinator_layout)
    protected CoordinatorLayout mMainLayout;

    /**
     * Filled from the "model" argument that getInstance puts in the bundle, so this string must
     * stay equal to the key used there.
     */
    @Arg("model")
    @State("model")
    private JobResumeModel mModel;

    /**
     * The host activity as the callback target. It stays null when the activity does not implement
     * the interface, and onDetach clears it again.
     */
    private JobDetailsFragmentInteraction mListener;
    /**
     * Holds the info rows in display order and keeps them between layouts. buildInformationSection
     * refills it, while buildInfoForConfiguration only reattaches its views.
     */
    private List<TitleValueView> mInfoViewContainer = new ArrayList<>();

    /**
     * Creates the fragment with the model parcelled into its arguments under "model", which is the
     * key read back into mModel.
     */
    public static JobResumeTabletDetailsFragment getInstance(final JobResumeModel model) {
        final JobResumeTabletDetailsFragment fragment = new JobResumeTabletDetailsFragment();
        final Bundle args = new Bundle();
        args.putParcelable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, so the share item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof JobDetailsFragmentInteraction) {
            mListener = (JobDetailsFragmentInteraction) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the activity handles the configuration change itself
        // instead of being recreated. The rows built earlier are then moved rather than rebuilt.
        buildInfoForConfiguration(newConfig.orientation);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(mToolbar);
        mToolbar.setTitle(getString(R.string.title_job));
        // Runs after the views are bound, because fillUI writes into the bound fields.
        fillUI();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // isAdded guards getActivity, which returns null once the fragment is detached.
                if (isAdded()) {
                    getActivity().finish();
                }
                break;
            case R.id.share:
                // Share needs both a listener and a model; without either, the tap is ignored.
                if (mListener != null && mModel != null) {
                    mListener.onShare(mModel.getShareText());
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void fillUI() {
        if(mModel != null) {
            buildTitle();
            buildInformationSection();
            // Must follow buildInformationSection, which fills mInfoViewContainer. The orientation
            // is read from the current resources because no Configuration is passed in here.
            buildInfoForConfiguration(getActivity().getResources().getConfiguration().orientation);
        }
    }

    private void buildTitle() {
        // When a field is empty, its header view keeps whatever text the layout gave it.
        if(!TextUtils.isEmpty(mModel.getTitle())) {
            mTitleTextView.setText(mModel.getTitle());
        }

        if(!TextUtils.isEmpty(mModel.getDateNumber())) {
            mDateTextView.setText(mModel.getDateNumber());
        }

        if(!TextUtils.isEmpty(mModel.getPayment())) {
            mPriceTextView.setText(mModel.getPayment());
        }
    }

    private void buildInformationSection() {
        // Cleared first so that a second call does not keep rows from an earlier build.
        mInfoViewContainer.clear();

        if (!TextUtils.isEmpty(mModel.getContactName())) {
            mInfoViewContainer.add(addSection(getString(R.string.contact_face), mModel.getContactName(), R.drawable.ic_person_black, false));
        }

        // Each email that matches Patterns.EMAIL_ADDRESS gets its own clickable row. Strings that
        // do not match are dropped silently, and a repeated address gets a row each time.
        if (!RTListUtil.isEmpty(mModel.getEmails())) {
            for (String email : mModel.getEmails()) {
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    final TitleValueView section = addSection(getString(R.string.email), email, R.drawable.icon_mail_dark, true);
                    mInfoViewContainer.add(section);
                }
            }
        }

        if (!TextUtils.isEmpty(mModel.getEducation())) {
            mInfoViewContainer.add(addSection(getString(R.string.education), mModel.getEducation(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getAge())) {
            mInfoViewContainer.add(addSection(getString(R.string.age), mModel.getAge(), null, false));
        }

        // Experience goes into a fixed view of the layout rather than into the list, so it does
        // not move when the orientation changes.
        if (!TextUtils.isEmpty(mModel.getExperience())) {
            mExperienceView.setValue(mModel.getExperience());
            mExperienceView.setVisibility(View.VISIBLE);
        } else {
            mExperienceView.setVisibility(View.GONE);
        }
    }

    private void buildInfoForConfiguration(int orientation) {
        // With no rows, both containers are hidden and their contents are left as they are.
        if(RTListUtil.isEmpty(mInfoViewContainer)) {
            mVerticalContainer.setVisibility(View.GONE);
            mHorizontalContainer.setVisibility(View.GONE);
            return;
        }

        // All three containers are emptied first, because adding a row that is still attached to
        // another parent would make addView throw IllegalStateException.
        mFirstPartContainer.removeAllViews();
        mSecondPartContainer.removeAllViews();
        mVerticalContainer.removeAllViews();

        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            mHorizontalContainer.setVisibility(View.GONE);
            mVerticalContainer.setVisibility(View.VISIBLE);
            for(TitleValueView view : mInfoViewContainer) {
                mVerticalContainer.addView(view);
            }
        } else {
            mHorizontalContainer.setVisibility(View.VISIBLE);
            mVerticalContainer.setVisibility(View.GONE);
            // The first column takes the larger half. With 5 rows, ceil(5/2)=3, so rows 0 to 2 go
            // left and rows 3 to 4 go right. With 4 rows the split is 2 and 2, and a single row
            // leaves the second column empty.
            final int minimumPartSize = (int) Math.ceil((double) mInfoViewContainer.size() / 2);
            for(int i=0;i<mInfoViewContainer.size();i++) {
                if(i<minimumPartSize) {
                    mFirstPartContainer.addView(mInfoViewContainer.get(i));
                } else {
                    mSecondPartContainer.addView(mInfoViewContainer.get(i));
                }
            }
        }
    }

    /**
     * Builds one info row with a selectable white background and a divider. iconResId is boxed so
     * that null means no icon. When isEmail is set, a tap passes the row's current value to the
     * listener's onEmailSectionClick.
     */
    private TitleValueView addSection(final String header, final String value, final Integer iconResId, final boolean isEmail) {
        final TitleValueView section = new TitleValueView(getActivity());
        section.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.white_selector, null));

        if (iconResId != null) {
            section.setIconImage(iconResId);
        }

        section.setTitle(header);
        section.setValue(value);
        section.setShowDivider(true);

        if (isEmail) {
            section.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onEmailSectionClick(section.getValue());
                }
            });
        }
        return section;
    }

    /**
     * The view binding wires this to the phone button through a debouncing click listener.
     */
    @OnClick(R.id.phone_button)
    void onPhoneButtonClick() {
        mListener.onPhoneButtonClick(mModel.getPhones());
    }
}
