/*
 * Shows one resume on a collapsing-toolbar screen: the model arrives as the "model" argument,
 * onViewCreated fills the title, contacts and information sections from it, and user actions go
 * back to the host through JobDetailsFragmentInteraction. Contact and information rows are
 * TitleValueView sections created in code and appended to their containers, after which
 * updateUIVisibility hides what stayed empty. It also reacts to banner click events through
 * @Subscribe methods, logging analytics and opening teaser banners in BoardDetailsActivity.
 */
package ua.com.britetro.mariupol.job.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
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
import ua.com.britetro.mariupol.job.model.JobResumeModel;
import ua.com.britetro.mariupol.utils.ImageKeeper;
import ua.com.britetro.mariupol.widget.TitleValueView;

@InjectLayout(R.layout.fragment_job_details)
public class JobResumeDetailsFragment extends BaseFragment {

    /**
     * Filled from the "model" argument that getInstance stores and kept under the same key across
     * state saves; fillUI does nothing when it is null.
     */
    @Arg("model")
    @State("model")
    private JobResumeModel mModel;

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mMainLayout;
    @BindView(R.id.imageBig)
    protected ImageView mBigImage;
    @BindView(R.id.details_title_text_view)
    protected TextView mTitleTextView;
    @BindView(R.id.details_info_text_view)
    protected TextView mSubTitleTextView;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.contacts_container)
    protected LinearLayout mContactsContainer;
    @BindView(R.id.information_container)
    protected LinearLayout mInformationContainer;
    @BindView(R.id.description_container)
    protected LinearLayout mDescriptionContainer;
    @BindView(R.id.description_text_view)
    protected TextView mDescriptionTextView;
    @BindView(R.id.phone_button)
    protected FloatingActionButton mPhoneButton;
    @BindView(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.appbar)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.banner_container)
    protected LinearLayout mBannerContainer;

    /**
     * Set only when the host activity implements the interaction interface, and cleared again on
     * detach.
     */
    private JobDetailsFragmentInteraction mListener;
    /**
     * Created in onViewCreated for the job details banner place before fillUI runs, because
     * addBanner reads its view.
     */
    protected ICisBannerManager mBannerManager;

    public static JobResumeDetailsFragment getInstance(JobResumeModel model) {
        JobResumeDetailsFragment fragment = new JobResumeDetailsFragment();

        Bundle args = new Bundle();
        // The bundle key must match the @Arg name "model" for mModel to be filled.
        args.putParcelable("model", model);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the share menu inflated in onCreateOptionsMenu would not be shown.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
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

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        initToolbar(mToolbar);
        mCollapsingToolbarLayout.setTitle(getResources().getString(R.string.title_job));
        mBannerManager = CisBannerManagerProvider.getBannerManager(getActivity(), BannerPlaces.JOB_DETAILS);

        // fillUI runs after the toolbar and banner manager are ready and before the
        // collapsing-toolbar icon colouring is set up.
        fillUI();

        initCollapsingToolbarIconColorChange(mCollapsingToolbarLayout, appBarLayout, mToolbar);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Tints the toolbar action icons white each time the menu is prepared.
        UIController.colorizeToolbarActions(mToolbar, R.color.white);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow closes the whole host activity rather than popping the fragment;
            // isAdded guards against a null activity.
            case android.R.id.home:
                if (isAdded()) {
                    getActivity().finish();
                }
                break;
            case R.id.share:
                // Sharing needs both a host listener and a model; the text comes from the model's
                // getShareText.
                if (mListener != null && mModel != null) {
                    mListener.onShare(mModel.getShareText());
                }
                break;
        }
        // Both handled cases still fall through to the superclass result instead of returning
        // true.
        return super.onOptionsItemSelected(item);
    }

    /*-----------------------------------------------
                          UI
     -----------------------------------------------*/

    private void fillUI() {
        // Sections are built first and visibility updated after, because updateUIVisibility counts
        // the children the builders added.
        if (mModel != null) {
            buildTitle();
            buildContactsSection();
            buildInformationSection();
            updateUIVisibility();
            addBanner();
        }
    }

    private void buildTitle() {
        if (!TextUtils.isEmpty(mModel.getTitle())) {
            // AutofitHelper shrinks the title text so long titles fit the view.
            AutofitHelper.create(mTitleTextView);
            mTitleTextView.setText(mModel.getTitle());
        }

        if (!TextUtils.isEmpty(mModel.getDateNumber())) {
            mSubTitleTextView.setText(mModel.getDateNumber());
        }

        if (mModel.getIcon() != null) {
            // Picasso loads the icon asynchronously and shows the work placeholder if loading
            // fails; without an icon the placeholder is set directly.
            Picasso.get().load(mModel.getIcon()).error(ImageKeeper.getInstance(getContext()).getWorkPlaceHolder()).into(mBigImage);
        } else {
            mBigImage.setImageDrawable(ImageKeeper.getInstance(getContext()).getWorkPlaceHolder());
        }
    }

    private void buildContactsSection() {
        if (!TextUtils.isEmpty(mModel.getContactName())) {
            mContactsContainer.addView(addSection(getString(R.string.contact_face), mModel.getContactName(), R.drawable.ic_person_black, false));
        }
        // Only addresses matching Android's EMAIL_ADDRESS pattern become rows, and these are the
        // only clickable rows; a list with two valid and one malformed address adds two rows.
        if (!RTListUtil.isEmpty(mModel.getEmails())) {
            for (String email : mModel.getEmails()) {
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    mContactsContainer.addView(addSection(getString(R.string.email), email, R.drawable.icon_mail_dark, true));
                }
            }
        }
    }

    private void buildInformationSection() {
        if (!TextUtils.isEmpty(mModel.getPayment())) {
            // Information rows pass a null icon so addSection skips setIconImage, and they are not
            // clickable.
            mInformationContainer.addView(addSection(getString(R.string.salary), mModel.getPayment(), null, false));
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
    }

    private void updateUIVisibility() {
        UIController.switchViewState(mTitleTextView, !TextUtils.isEmpty(mModel.getTitle()));
        UIController.switchViewState(mSubTitleTextView, !TextUtils.isEmpty(mModel.getDateNumber()));

        // A container is shown only when it holds more than one child; for example a contact name
        // plus one valid email adds two rows, which is enough.
        UIController.switchViewState(mContactsContainer, mContactsContainer.getChildCount() > 1);
        UIController.switchViewState(mInformationContainer, mInformationContainer.getChildCount() > 1);

        // The phone button is taken out of the coordinator layout entirely, not just hidden, when
        // the model reports no phones.
        if (!mModel.hasPhones()) {
            mMainLayout.removeView(mPhoneButton);
        }
    }

    /**
     * Builds one row with a selector background and a divider; when clickable, a click sends the
     * row's current value to the listener's email handler, and in this class only email rows pass
     * true.
     */
    private TitleValueView addSection(String title, String value, @Nullable Integer iconRes, boolean clickable) {
        TitleValueView section = new TitleValueView(getActivity());
        section.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.white_selector, null));
        if (iconRes != null) {
            section.setIconImage(iconRes);
        }

        section.setTitle(title);
        section.setValue(value);
        section.setShowDivider(true);
        if (clickable) {
            section.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onEmailSectionClick(section.getValue());
                }
            });
        }

        return section;
    }

    private void addBanner() {
        // The banner is added only on phones, when AdMob banner data is available and the
        // container exists.
        if (!isTablet() && BannerDataProvider.hasAdMobBannersInfo() && mBannerContainer != null) {
            mBannerContainer.addView(mBannerManager.getBannerView());
        }
    }

    /**
     * Wired by the view binding class, which attaches a debounced click listener to the phone
     * button.
     */
    @OnClick(R.id.phone_button)
    void onPhoneButtonClick() {
        // Passes the model's phone list to the host, which in JobDetailsActivity calls
        // showPhonesDialog.
        mListener.onPhoneButtonClick(mModel.getPhones());
    }


    /*-----------------------------------------------
                            Events
     -----------------------------------------------*/
    @Subscribe
    public void onAdMobBannerClick(OnAdMobBannerClickEvent e) {
        // Only a fragment that is added and resumed logs the click, so a paused or detached
        // subscriber ignores the event.
        if (isAdded() && isResumed()) {
            ((CISBaseActivity) getActivity()).sendGAEvent("Ad_Mob_banner_click", "Android/job_screen", null);
        }
    }

    @Subscribe
    public void onTeaserBannerClick(OnTeaserBannerClickEvent event) {
        if (!isAdded() || !isResumed()) {
            return;
        }

        // Events without a banner model are ignored.
        if (event == null || event.getBanner() == null) {
            return;
        }

        BoardModel banner = event.getBanner();

        // Analytics is sent only when the base fragment holds an activity reference, but the board
        // details screen opens either way.
        if (mActivity != null) {
            mActivity.sendGAEvent("Teaser_banner_click", "Android/job_screen", banner.getId());
        }

        // The banner's BoardModel is passed as the "model" extra.
        startActivity(new Intent(getActivity(), BoardDetailsActivity.class).putExtra("model", banner));

    }

}
