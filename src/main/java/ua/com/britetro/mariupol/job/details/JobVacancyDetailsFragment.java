/*
 * Shows a job vacancy. The screen has a collapsing toolbar with a title, date and header image,
 * contact and information rows, a linked description and a phone button, plus an ad banner on
 * phones. onViewCreated binds the toolbar, takes the banner manager and then calls fillUI. fillUI
 * builds each section from the model, hides the empty ones, removes the phone button when there
 * are no phones and adds the banner. Share, phone and email actions go to the host activity
 * through JobDetailsFragmentInteraction when the activity implements it. Banner click events
 * received through Otto are logged, and a teaser click opens the board details screen.
 */
package ua.com.britetro.mariupol.job.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import me.grantland.widget.AutofitHelper;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.admob.OnAdMobBannerClickEvent;
import ua.com.britetro.mariupol.banners.common.BannerDataProvider;
import ua.com.britetro.mariupol.banners.common.BannerPlaces;
import ua.com.britetro.mariupol.banners.common.CisBannerManagerProvider;
import ua.com.britetro.mariupol.banners.common.ICisBannerManager;
import ua.com.britetro.mariupol.banners.teaser.OnTeaserBannerClickEvent;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.board.BoardDetailsActivity;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.job.model.JobVacancyModel;
import ua.com.britetro.mariupol.utils.ImageKeeper;
import ua.com.britetro.mariupol.utils.span.ViewUtils;
import ua.com.britetro.mariupol.widget.TitleValueView;

@InjectLayout(R.layout.fragment_job_details)
public class JobVacancyDetailsFragment extends BaseFragment {
    @BindView(R.id.details_title_text_view)
    protected TextView mTitleTextView;
    @BindView(R.id.details_info_text_view)
    protected TextView mSubTitleTextView;
    @BindView(R.id.description_text_view)
    protected TextView mDescriptionTextView;
    @BindView(R.id.imageBig)
    protected ImageView mBigImage;
    @BindView(R.id.contacts_container)
    protected LinearLayout mContactsContainer;
    @BindView(R.id.information_container)
    protected LinearLayout mInformationContainer;
    @BindView(R.id.description_container)
    protected LinearLayout mDescriptionContainer;
    @BindView(R.id.phone_button)
    protected FloatingActionButton mPhoneButton;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.coordinator_layout)
    protected CoordinatorLayout mMainLayout;
    @BindView(R.id.appbar)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.banner_container)
    protected LinearLayout mBannerContainer;

    /**
     * Set in onViewCreated for the job details placement; addBanner reads it.
     */
    protected ICisBannerManager mBannerManager;

    /**
     * Filled from the "model" argument written by getInstance, so both sides must use the same
     * key.
     */
    @Arg("model")
    @State("model")
    private JobVacancyModel mModel;

    /**
     * Null unless the host activity implements the interface, and null again after onDetach. The
     * share, email and phone handlers each check it before use.
     */
    private JobDetailsFragmentInteraction mListener;


    /**
     * Creates the fragment with the model parcelled into its arguments under "model".
     */
    public static JobVacancyDetailsFragment getInstance(JobVacancyModel model) {
        JobVacancyDetailsFragment fragment = new JobVacancyDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the share menu to be inflated and for item taps to reach
        // onOptionsItemSelected.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(mToolbar);
        mCollapsingToolbarLayout.setTitle(getResources().getString(R.string.title_job));
        // Taken before fillUI, because addBanner, the last step of fillUI, asks this manager for
        // the banner view.
        mBannerManager = CisBannerManagerProvider.getBannerManager(getActivity(), BannerPlaces.JOB_DETAILS);
        fillUI();
        initCollapsingToolbarIconColorChange(mCollapsingToolbarLayout, appBarLayout, mToolbar);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The action icons are tinted white after the base class has prepared the menu.
        UIController.colorizeToolbarActions(mToolbar, R.color.white);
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
                if (mListener != null && mModel != null) {
                    mListener.onShare(mModel.getShareText());
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void fillUI() {
        // Without a model nothing is built and the layout keeps its default state.
        // updateUIVisibility must run after the three build steps, because it counts the rows they
        // added.
        if (mModel != null) {
            buildTitle();
            buildContactsSection();
            buildInformationSection();
            buildDescriptionSection();
            updateUIVisibility();
            addBanner();
        }
    }

    private void buildTitle() {
        if (!TextUtils.isEmpty(mModel.getTitle())) {
            // Autofit is attached before the text is set, so a long title shrinks to fit the view
            // instead of overflowing it.
            AutofitHelper.create(mTitleTextView);
            mTitleTextView.setText(mModel.getTitle());
        }

        if (!TextUtils.isEmpty(mModel.getDateNumber())) {
            mSubTitleTextView.setText(mModel.getDateNumber());
        }


        // Picasso loads the icon in the background and shows the work placeholder if loading
        // fails. With no icon, the placeholder is set at once.
        if (mModel.getIcon() != null) {
            Picasso.get().load(mModel.getIcon()).error(ImageKeeper.getInstance(getContext()).getWorkPlaceHolder()).into(mBigImage);
        } else {
            mBigImage.setImageDrawable(ImageKeeper.getInstance(getContext()).getWorkPlaceHolder());
        }
    }

    private void buildContactsSection() {
        // Rows are appended in this order: contact name, valid emails, address. Nothing is removed
        // first, so the container must start out without these rows.
        if (!TextUtils.isEmpty(mModel.getContactName())) {
            mContactsContainer.addView(addSection(getString(R.string.contact_face), mModel.getContactName(),
                    R.drawable.ic_person_black, false));
        }

        if (!RTListUtil.isEmpty(mModel.getEmails())) {
            for (String email : mModel.getEmails()) {
                // Strings that fail Patterns.EMAIL_ADDRESS are skipped, and each valid one gets
                // its own clickable row.
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    final TitleValueView section = addSection(getString(R.string.email), email, R.drawable.icon_mail_dark, true);
                    mContactsContainer.addView(section);
                }
            }
        }

        if (!TextUtils.isEmpty(mModel.getAddress())) {
            mContactsContainer.addView(addSection(getString(R.string.section_address), mModel.getAddress(),
                    R.drawable.ic_location_dark, false));
        }
    }

    private void buildInformationSection() {
        // Each filled field adds one plain row without an icon, and an empty or null field adds
        // nothing. The rows appear in the order of these checks.
        if (!TextUtils.isEmpty(mModel.getPayment())) {
            mInformationContainer.addView(addSection(getString(R.string.salary), mModel.getPayment(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getEmployment())) {
            mInformationContainer.addView(addSection(getString(R.string.employment), mModel.getEmployment(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getExperience())) {
            mInformationContainer.addView(addSection(getString(R.string.experience), mModel.getExperience(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getEducation())) {
            mInformationContainer.addView(addSection(getString(R.string.education), mModel.getEducation(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getAge())) {
            mInformationContainer.addView(addSection(getString(R.string.age), mModel.getAge(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getSex())) {
            mInformationContainer.addView(addSection(getString(R.string.sex), mModel.getSex(), null, false));
        }
    }

    private void buildDescriptionSection() {
        // The check uses the raw description, but the text shown is the formatted one, passed
        // through ViewUtils.showLink. LinkMovementMethod makes its link spans respond to taps.
        if (!TextUtils.isEmpty(mModel.getDescription())) {
            mDescriptionTextView.setText(ViewUtils.showLink(new SpannableString(mModel.getFormattedDescription())));
            mDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void updateUIVisibility() {
        UIController.switchViewState(mTitleTextView, !TextUtils.isEmpty(mModel.getTitle()));
        UIController.switchViewState(mSubTitleTextView, !TextUtils.isEmpty(mModel.getDateNumber()));
        // A container is shown only when it holds more than one child view; otherwise
        // switchViewState is given false.
        UIController.switchViewState(mContactsContainer, mContactsContainer.getChildCount() > 1);
        UIController.switchViewState(mInformationContainer, mInformationContainer.getChildCount() > 1);
        UIController.switchViewState(mDescriptionContainer, !TextUtils.isEmpty(mModel.getDescription()));

        // Without phones the button is detached from the coordinator layout rather than hidden, so
        // it stays gone for the life of this view.
        if (!mModel.hasPhones()) {
            mMainLayout.removeView(mPhoneButton);
        }
    }

    /**
     * Builds one row with a selectable white background, an icon when iconResId is non-null, and a
     * divider. For emails, a tap sends the row's current value to the listener, if one is set.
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
                    if (mListener != null) {
                        mListener.onEmailSectionClick(section.getValue());
                    }
                }
            });
        }
        return section;
    }

    private void addBanner() {
        // A banner is added only on phones, only when AdMob banner data is present, and only if
        // the layout has a banner container.
        if (!isTablet() && BannerDataProvider.hasAdMobBannersInfo() && mBannerContainer != null) {
            mBannerContainer.addView(mBannerManager.getBannerView());
        }
    }

    @OnClick(R.id.phone_button)
    void onPhoneButtonClick() {
        if (mListener != null) {
            mListener.onPhoneButtonClick(mModel.getPhones());
        }
    }

    /**
     * Otto calls this when an OnAdMobBannerClickEvent is posted on a bus this fragment is
     * registered with. The isAdded and isResumed checks keep a fragment in the background from
     * logging the click.
     */
    @Subscribe
    public void onAdMobBannerClick(final OnAdMobBannerClickEvent event) {
        if (isAdded() && isResumed()) {
            ((CISBaseActivity) getActivity()).sendGAEvent("Ad_Mob_banner_click", "Android/job_screen", null);
        }
    }

    /**
     * Events without a banner are ignored. Otherwise the click is logged with the banner id when
     * mActivity is set, and the banner model is then passed as the "model" extra to
     * BoardDetailsActivity.
     */
    @Subscribe
    public void onTeaserBannerClick(final OnTeaserBannerClickEvent event) {
        if (isAdded() && isResumed()) {
            if (event != null && event.getBanner() != null) {
                final BoardModel banner = event.getBanner();
                if (mActivity != null) {
                    mActivity.sendGAEvent("Teaser_banner_click", "Android/job_screen", banner.getId());
                }
                startActivity(new Intent(getActivity(), BoardDetailsActivity.class).putExtra("model", banner));
            }
        }
    }
}
