/*
 * Shows a single job vacancy on a tablet layout: a title block, a list of information rows, a
 * description with links, a share action and a phone button. getInstance places the vacancy in the
 * arguments under "model". mModel carries the same key, and fillUI reads it once the view exists.
 * fillUI builds the TitleValueView rows a single time into mInfoViewContainer, and
 * buildInfoForConfiguration then puts those same row objects into one column in portrait or two
 * columns otherwise. It runs again on each configuration change without rebuilding the rows.
 * Share, phone and email clicks go to the host activity only if it implements
 * JobDetailsFragmentInteraction, and are dropped otherwise.
 */
package ua.com.britetro.mariupol.job.details;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import ua.com.britetro.mariupol.job.model.JobVacancyModel;
import ua.com.britetro.mariupol.utils.span.ViewUtils;
import ua.com.britetro.mariupol.widget.TitleValueView;

/**
 * The layout named here has to contain every view id bound below, or binding fails.
 */
@InjectLayout(value = R.layout.fragment_job_details_tablet)
public class JobVacancyTabletDetailsFragment extends BaseFragment {

    /**
     * The left and right columns, used only when the orientation is not portrait. Each rebuild of
     * the layout empties them and fills them again.
     */
    @BindView(R.id.vertical_container_1)
    protected LinearLayout mFirstPartContainer;
    @BindView(R.id.vertical_container_2)
    protected LinearLayout mSecondPartContainer;
    @BindView(R.id.coordinator_layout)
    protected CoordinatorLayout mMainLayout;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.auto_title_text_view)
    protected TextView mTitleTextView;
    @BindView(R.id.auto_price_text_view)
    protected TextView mPriceTextView;
    @BindView(R.id.auto_date_text_view)
    protected TextView mDateTextView;
    @BindView(R.id.description)
    protected TextView mDescriptionTextView;
    /**
     * The single column for portrait. mHorizontalContainer is hidden whenever this one shows, and
     * the reverse.
     */
    @BindView(R.id.vertical_container)
    protected LinearLayout mVerticalContainer;
    @BindView(R.id.horizontal_container)
    protected LinearLayout mHorizontalContainer;
    @BindView(R.id.phone_button)
    protected FloatingActionButton mPhoneButton;
    /**
     * Uses the same "model" key that getInstance writes into the arguments.
     */
    @Arg("model")
    @State("model")
    private JobVacancyModel mModel;
    /**
     * Set only if the host activity implements the interface, and cleared in onDetach. Every
     * caller checks it for null first.
     */
    private JobDetailsFragmentInteraction mListener;
    /**
     * Holds the information rows in display order. The rows are moved between containers on
     * orientation change rather than created again.
     */
    private List<TitleValueView> mInfoViewContainer = new ArrayList<>();

    /**
     * Despite its name, the json parameter is a JobVacancyModel. It is stored as a Parcelable
     * under "model".
     */
    public static JobVacancyTabletDetailsFragment getInstance(final JobVacancyModel json) {
        JobVacancyTabletDetailsFragment fragment = new JobVacancyTabletDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked and the share item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        if (activity instanceof JobDetailsFragmentInteraction) {
            mListener = (JobDetailsFragmentInteraction) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Android calls this only when the activity handles configuration changes itself. It lays out
     * the existing rows again and does not rebuild them.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        buildInfoForConfiguration(newConfig.orientation);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(mToolbar);
        // The title is set after initToolbar, so it replaces any title that call may set.
        mToolbar.setTitle(getString(R.string.title_job));
        fillUI();
    }

    /**
     * Does nothing when mModel is null, so the layout keeps its default content.
     * buildInformationSection has to run before buildInfoForConfiguration, because the latter only
     * places rows that the former has already built.
     */
    private void fillUI() {
        if (mModel != null) {
            buildTitle();
            buildInformationSection();
            buildDescriptionSection();
            // Takes the current orientation from the activity's resources, since no Configuration
            // is passed in at this point.
            buildInfoForConfiguration(getActivity().getResources().getConfiguration().orientation);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // Sharing needs both a listener and a model. If either is missing, the item is
                // ignored.
                if (mListener != null && mModel != null) {
                    mListener.onShare(mModel.getShareText());
                }
                break;
            case android.R.id.home:
                // isAdded guards getActivity, which is null once the fragment is detached.
                if (isAdded()) {
                    getActivity().finish();
                }
                break;
        }

        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each field is set only when it is non-empty, so a null or empty value leaves whatever text
     * the layout already shows.
     */
    private void buildTitle() {
        if (!TextUtils.isEmpty(mModel.getTitle())) {
            mTitleTextView.setText(mModel.getTitle());
        }
        if (!TextUtils.isEmpty(mModel.getDateNumber())) {
            mDateTextView.setText(mModel.getDateNumber());
        }
        if (!TextUtils.isEmpty(mModel.getPayment())) {
            mPriceTextView.setText(mModel.getPayment());
        }
    }

    private void buildInformationSection() {
        // Clearing first keeps a repeated call from adding duplicate rows.
        mInfoViewContainer.clear();
        if (!TextUtils.isEmpty(mModel.getContactName())) {
            mInfoViewContainer.add(addSection(getString(R.string.contact_face),
                mModel.getContactName(),
                R.drawable.ic_person_black,
                false
            ));
        }
        if (!RTListUtil.isEmpty(mModel.getEmails())) {
            for (final String email : mModel.getEmails()) {
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    mInfoViewContainer.add(addSection(getString(R.string.email),
                        email,
                        R.drawable.icon_mail_dark,
                        true
                    ));
                }
            }
        }
        if (!TextUtils.isEmpty(mModel.getAddress())) {
            mInfoViewContainer.add(addSection(getString(R.string.section_address),
                mModel.getAddress(),
                R.drawable.ic_location_dark,
                false
            ));
        }
        // This row and the ones after it pass null for the icon, so addSection shows them without
        // one.
        if (!TextUtils.isEmpty(mModel.getEmployment())) {
            mInfoViewContainer.add(addSection(getString(R.string.employment),
                mModel.getEmployment(),
                null,
                false
            ));
        }
        if (!TextUtils.isEmpty(mModel.getExperience())) {
            mInfoViewContainer.add(addSection(getString(R.string.experience),
                mModel.getExperience(),
                null,
                false
            ));
        }
        if (!TextUtils.isEmpty(mModel.getEducation())) {
            mInfoViewContainer.add(addSection(getString(R.string.education),
                mModel.getEducation(),
                null,
                false
            ));
        }
        if (!TextUtils.isEmpty(mModel.getAge())) {
            mInfoViewContainer.add(addSection(getString(R.string.age),
                mModel.getAge(),
                null,
                false
            ));
        }
        if (!TextUtils.isEmpty(mModel.getSex())) {
            mInfoViewContainer.add(addSection(getString(R.string.sex),
                mModel.getSex(),
                null,
                false
            ));
        }
    }

    private void buildDescriptionSection() {
        // The check is made on getDescription, but the text shown comes from
        // getFormattedDescription after it passes through ViewUtils.showLink. LinkMovementMethod
        // is needed for clickable spans in a TextView to react to taps.
        if (!TextUtils.isEmpty(mModel.getDescription())) {
            mDescriptionTextView.setText(ViewUtils.showLink(new SpannableString(mModel.getFormattedDescription())));
            mDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void buildInfoForConfiguration(final int orientation) {
        // With no rows, both layouts are hidden and the method returns before clearing any
        // container.
        if (RTListUtil.isEmpty(mInfoViewContainer)) {
            mVerticalContainer.setVisibility(View.GONE);
            mHorizontalContainer.setVisibility(View.GONE);
            return;
        }
        // A view can have only one parent, and adding a row that is still attached to another
        // container throws IllegalStateException. All three containers are emptied because the
        // rows may sit in either arrangement from the previous pass.
        mFirstPartContainer.removeAllViews();
        mSecondPartContainer.removeAllViews();
        mVerticalContainer.removeAllViews();
        // Any value other than portrait, including landscape or undefined, takes the two-column
        // branch.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mHorizontalContainer.setVisibility(View.GONE);
            mVerticalContainer.setVisibility(View.VISIBLE);
            for (TitleValueView view : mInfoViewContainer) {
                mVerticalContainer.addView(view);
            }
        } else {
            mHorizontalContainer.setVisibility(View.VISIBLE);
            mVerticalContainer.setVisibility(View.GONE);
            // The first column gets the extra row when the count is odd. For example, 5 rows give
            // ceil(2.5) = 3, so rows 0 to 2 go left and rows 3 to 4 go right. With 4 rows each
            // side gets 2, and with 1 row only the left column is used.
            int firstPartSize = (int) Math.ceil(mInfoViewContainer.size() / 2.0);
            for (int i = 0; i < mInfoViewContainer.size(); i++) {
                if (i < firstPartSize) {
                    mFirstPartContainer.addView(mInfoViewContainer.get(i));
                } else {
                    mSecondPartContainer.addView(mInfoViewContainer.get(i));
                }
            }
        }
    }

    /**
     * Builds a row and returns it without adding it anywhere, since the callers put it into
     * mInfoViewContainer. resId is an Integer so that null can mean no icon.
     */
    private TitleValueView addSection(String title, String value, Integer resId, boolean isClickable) {
        final TitleValueView section = new TitleValueView(getActivity());
        section.setBackground(getResources().getDrawable(R.drawable.white_selector));
        if (resId != null) {
            section.setIconImage(resId);
        }
        section.setTitle(title);
        section.setValue(value);
        section.setShowDivider(true);

        if (isClickable) {
            // The click reads the row's value when it happens and passes it to
            // onEmailSectionClick. The click does nothing while no listener is attached.
            section.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (mListener != null) {
                        mListener.onEmailSectionClick(section.getValue());
                    }
                }
            });
        }
        return section;
    }

    /**
     * Forwards the model's phones to the host. The click reaches this method through the binding
     * class's listener.
     */
    @OnClick(R.id.phone_button)
    void onPhoneButtonClick() {
        if (mListener != null) {
            mListener.onPhoneButtonClick(mModel.getPhones());
        }
    }


    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // Passes the toolbar and R.color.black to UIController.colorizeToolbarActions each time
        // the menu is prepared, before the superclass runs.
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
        super.onPrepareOptionsMenu(menu);
    }

}
