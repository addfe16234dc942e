/*
 * Shows one estate listing: the fragment reads an EstateModel from its arguments, and once the
 * view exists fillUI loads the header photo, the optional photo strip, the title and the date. It
 * then builds contact, information and description rows as TitleValueView children and sets
 * visibility from what was added. User actions leave through the EstateDetailsFragmentInteraction
 * activity, which receives phone, email, image and share requests; map rows and teaser banners
 * start activities directly. Sharing takes two steps: the menu opens a bottom sheet, and the
 * chosen element comes back as an Otto event that may attach the header bitmap kept by
 * HeaderTarget.
 */
package ua.com.britetro.mariupol.estate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitHelper;

import org.lucasr.twowayview.TwoWayView;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.admob.OnAdMobBannerClickEvent;
import ua.com.britetro.mariupol.banners.common.BannerDataProvider;
import ua.com.britetro.mariupol.banners.common.BannerPlaces;
import ua.com.britetro.mariupol.banners.common.CisBannerManagerProvider;
import ua.com.britetro.mariupol.banners.common.ICisBannerManager;
import ua.com.britetro.mariupol.banners.teaser.OnTeaserBannerClickEvent;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.events.OnBottomDialogElementSelectedEvent;
import ua.com.britetro.mariupol.board.BoardDetailsActivity;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.common.BottomSheetDialog.BottomSheetDialog;
import ua.com.britetro.mariupol.common.BottomSheetDialog.DialogShareElementsProvider;
import ua.com.britetro.mariupol.common.PhotoAdapter;
import ua.com.britetro.mariupol.common.map.SimpleMapActivity;
import ua.com.britetro.mariupol.estate.model.EstateModel;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.utils.ImageKeeper;
import ua.com.britetro.mariupol.utils.span.ViewUtils;
import ua.com.britetro.mariupol.widget.TitleValueView;

/**
 * Fragment contains details about estate
 */

@InjectLayout(R.layout.fragment_estate_details)
public class EstateDetailsFragment extends BaseFragment {
    /**
     * Listing shown by this fragment; its "model" key matches the one written by getInstance.
     * Every build step below dereferences it, so fillUI skips them all when it is null.
     */
    @Arg("model")
    @State("model")
    EstateModel mModel;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mMainLayout;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.header_view_layout)
    protected RelativeLayout mHeaderImageLayout;
    @BindView(R.id.header_view)
    protected ImageView mHeaderImage;
    @BindView(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout mToolbarCollapsingLayout;
    @BindView(R.id.photo_layout)
    protected TwoWayView mPhotoLayout;
    @BindView(R.id.details_title_text_view)
    protected TextView mTitleTextView;
    @BindView(R.id.details_date_text_view)
    protected TextView mDateTextView;
    @BindView(R.id.phone_button)
    protected FloatingActionButton mPhoneButton;
    @BindView(R.id.estate_contacts_container)
    protected LinearLayout mContactsContainer;
    @BindView(R.id.estate_information_container)
    protected LinearLayout mInformationContainer;
    @BindView(R.id.estate_description_container)
    protected LinearLayout mDescriptionContainer;
    @BindView(R.id.description_text_view)
    protected TextView mDescriptionTextView;
    @BindView(R.id.appbar)
    protected AppBarLayout appBarLayout;

    @BindView(R.id.banner_container)
    protected LinearLayout mBannerContainer;
    /**
     * Created in onViewCreated before fillUI runs, because addBanner asks it for a banner view.
     */
    protected ICisBannerManager mBannerManager;

    /**
     * Kept in a field because Picasso holds Target objects only weakly; a local instance could be
     * collected before the header bitmap arrives.
     */
    private final HeaderTarget mHeaderTarget = new HeaderTarget();
    /**
     * Host activity callbacks; null until onAttach sees an implementing activity, and null again
     * after onDetach, so most callers test it first.
     */
    private EstateDetailsFragmentInteraction mListener;

    /**
     * Forwards taps from the photo strip to the host with the full URL list and the tapped
     * position, and drops them when no host is attached.
     */
    private PhotoAdapter.OnImageClickListener mPhotoListener = new PhotoAdapter.OnImageClickListener() {
        @Override
        public void onImageClick(ArrayList<String> items, int index) {
            if (mListener != null) {
                mListener.onImageClick(items, index);
            }
        }
    };

    /**
     * Last header bitmap delivered to HeaderTarget; it stays null when the listing has no photo or
     * the load failed, and then SHARE_CONTENT sends no image.
     */
    private Bitmap mIcon;

    /**
     * Creates a fragment for the given estate model
     */
    public static EstateDetailsFragment getInstance(EstateModel model) {
        // Stores the model under "model", the same key named by @Arg on mModel.
        EstateDetailsFragment fragment = new EstateDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, so the share action appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement the interface leaves mListener null.
        if (activity instanceof EstateDetailsFragmentInteraction) {
            mListener = (EstateDetailsFragmentInteraction) activity;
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
        mToolbarCollapsingLayout.setTitle(getResources().getString(R.string.title_estate));
        // The banner manager has to exist before fillUI, whose addBanner step uses it.
        mBannerManager = CisBannerManagerProvider.getBannerManager(getActivity(), BannerPlaces.ESTATE_DETAILS);
        fillUI();
        initCollapsingToolbarIconColorChange(mToolbarCollapsingLayout, appBarLayout, mToolbar);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        UIController.colorizeToolbarActions(mToolbar, R.color.white);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the share bottom sheet; the user's choice does not come back here but arrives
            // as an OnBottomDialogElementSelectedEvent in onShareDialogItemSelected.
            case R.id.share:
                BottomSheetDialog.newInstances(DialogShareElementsProvider.getInstance(App.getContext()
                        .getString(R.string.share_ad)).getElementsList(), getFragmentManager());
                break;
            case android.R.id.home:
                // isAdded guards against a null activity once the fragment is detached.
                if (isAdded()) {
                    getActivity().finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills UI element with values
     */
    private void fillUI() {
        if (mModel != null) {
            if (mModel.hasPhoto()) {
                updateHeaderView();
                // The horizontal strip appears only for two or more photos; with exactly one, the
                // header alone shows it and the strip keeps its layout visibility.
                if (mModel.getMediumPhotos().size() > 1) {
                    mPhotoLayout.setVisibility(View.VISIBLE);
                    mPhotoLayout.setItemMargin(1);
                    mPhotoLayout.setAdapter(new PhotoAdapter(getActivity(), mModel.getMediumPhotos(), mPhotoListener));
                }
            } else {
                // Without photos the strip is hidden and the header shows the generic ads
                // placeholder instead of loading anything.
                mPhotoLayout.setVisibility(View.GONE);
                mHeaderImageLayout.setVisibility(View.VISIBLE);
                Drawable placeHolderDrawable = ImageKeeper.getInstance(getContext()).getAdsPlaceHolder();
                mHeaderImage.setImageDrawable(placeHolderDrawable);
            }
            buildTitle();
            buildContactsSection();
            buildInformationSection();
            buildDescriptionSection();
            addBanner();
            // Must run last: it sets container visibility from the child counts the build steps
            // produced.
            updateUIVisibility();
        }
    }

    private void buildTitle() {
        // Lets the title shrink its text size to fit. An empty title or date leaves the text
        // untouched, and updateUIVisibility hides that view later.
        AutofitHelper.create(mTitleTextView);
        String title = mModel.buildTitle();
        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
        }
        String date = mModel.buildDate();
        if (!TextUtils.isEmpty(date)) {
            mDateTextView.setText(date);
        }
    }

    private void buildContactsSection() {
        if (!TextUtils.isEmpty(mModel.getContactName())) {
            TitleValueView contact = addSection(getString(R.string.contact_face), mModel.getContactName(), R.drawable
                    .ic_person_black, false);
            mContactsContainer.addView(contact);
        }
        // An email row is added only for a non-empty value that matches Patterns.EMAIL_ADDRESS, so
        // a malformed address is dropped silently instead of shown.
        if (!TextUtils.isEmpty(mModel.getEmail()) && Patterns.EMAIL_ADDRESS.matcher(mModel.getEmail()).matches()) {
            TitleValueView email = addSection(getString(R.string.email), mModel.getEmail(), R.drawable.icon_mail_dark,
                    true);
            mContactsContainer.addView(email);
        }
        if (!TextUtils.isEmpty(mModel.getAddress())) {
            // A mappable address becomes a clickable "show on map" row; otherwise the same address
            // appears as a plain row that cannot be clicked. The click handler in addSection
            // recognizes the map row by this title.
            if (mModel.isValidDataForMap()) {
                mContactsContainer.addView(addSection(getString(R.string.show_on_map), mModel.getAddress(),
                        R.drawable.ic_location_dark, true));
            } else {
                mContactsContainer.addView(addSection(getString(R.string.section_address), mModel.getAddress(),
                        R.drawable.ic_location_dark, false));
            }
        }
    }

    private void buildInformationSection() {
        // Each attribute gets one non-clickable row without an icon, in this fixed order, and only
        // when its value is non-empty.
        if (!TextUtils.isEmpty(mModel.getRegion())) {
            mInformationContainer.addView(addSection(getString(R.string.region), mModel.getRegion(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getEstateType())) {
            mInformationContainer.addView(addSection(getString(R.string.title_estate), mModel.getEstateType(), null,
                    false));
        }

        if (!TextUtils.isEmpty(mModel.getType())) {
            mInformationContainer.addView(addSection(getString(R.string.type), mModel.getType(), null, false));
        }
        if (!TextUtils.isEmpty(mModel.getRoomsCount())) {
            mInformationContainer.addView(addSection(getString(R.string.rooms), mModel.getRoomsCount(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getTotalArea())) {
            mInformationContainer.addView(addSection(getString(R.string.square), mModel.getTotalArea(), null, false));
        }
        if (!TextUtils.isEmpty(mModel.getOperation())) {
            mInformationContainer.addView(addSection(getString(R.string.operation), mModel.getOperation(), null, false));
        }
        if (!TextUtils.isEmpty(mModel.getCondition())) {
            mInformationContainer.addView(addSection(getString(R.string.state), mModel.getCondition(), null, false));
        }
        if (!TextUtils.isEmpty(mModel.getFloor())) {
            mInformationContainer.addView(addSection(getString(R.string.floor), mModel.getFloor(), null, false));
        }
        if (!TextUtils.isEmpty(mModel.getBuilding())) {
            mInformationContainer.addView(addSection(getString(R.string.building), mModel.getBuilding(), null, false));
        }
        if (!TextUtils.isEmpty(mModel.getDestination())) {
            mInformationContainer.addView(addSection(getString(R.string.destination), mModel.getDestination(), null,
                    false));
        }
    }

    private void buildDescriptionSection() {
        // Emptiness is tested on getDescription, but the text shown is getFormattedDescription
        // passed through ViewUtils.showLink. LinkMovementMethod is needed for any link spans in it
        // to react to taps.
        if (!TextUtils.isEmpty(mModel.getDescription())) {
            CharSequence text = ViewUtils.showLink(new SpannableString(mModel.getFormattedDescription()));
            mDescriptionTextView.setText(text);
            mDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void updateHeaderView() {
        // Tapping the header opens the gallery at the first photo.
        mHeaderImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onImageClick(mModel.getMediumPhotos(), 0);
            }
        });
        // The request is resized to the display width and to the height RTDevice.px2dp returns for
        // 300, then center-cropped, so the image fills that box.
        int width = getDisplayWidth();
        int height = (int) RTDevice.px2dp(getActivity(), 300.0F);
        // An empty first URL is swapped for a non-empty string because Picasso rejects an empty
        // path; a failed load delivers the estate placeholder from error() to onBitmapFailed.
        Picasso.get().load(TextUtils
                .isEmpty(mModel.getMediumPhotos().get(0)) ? "nothing" : mModel.getMediumPhotos().get(0))
                .error(ImageKeeper.getInstance(getContext()).getEstatePlaceHolder())
                .placeholder(R.color.white)
                .resize(width, height)
                .centerCrop()
                .into(mHeaderTarget);
    }

    private void updateUIVisibility() {
        UIController.switchViewState(mTitleTextView, !TextUtils.isEmpty(mModel.buildTitle()));
        UIController.switchViewState(mDateTextView, !TextUtils.isEmpty(mModel.buildDate()));
        // The contacts and information containers stay visible only with more than one child view,
        // so a container with zero or one child is hidden.
        UIController.switchViewState(mContactsContainer, mContactsContainer.getChildCount() > 1);
        UIController.switchViewState(mInformationContainer, mInformationContainer.getChildCount() > 1);
        UIController.switchViewState(mDescriptionContainer, !TextUtils.isEmpty(mModel.getDescription()));
        // Without phones, the floating button is removed from the coordinator layout instead of
        // being hidden.
        if (!mModel.hasPhones()) {
            mMainLayout.removeView(mPhoneButton);
        }
    }

    /**
     * Builds one row with a selector background and a divider; iconRes may be null for a row
     * without an icon. Only contact rows pass isClickable as true, so a clickable row is either
     * the map row or the email row.
     */
    private TitleValueView addSection(String title, String value, Integer iconRes, boolean isClickable) {
        final TitleValueView element = new TitleValueView(getActivity());
        element.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable
                .white_selector, null));
        if (iconRes != null) {
            element.setIconImage(iconRes);
        }
        element.setTitle(title);
        element.setValue(value);
        element.setShowDivider(true);
        if (isClickable) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TitleValueView element = (TitleValueView) v;
                    // The row is told apart by its title. The map title opens SimpleMapActivity
                    // with a one-element "geo_points" list from createDataForMap, and any other
                    // clickable row is the email row, whose value goes to the host.
                    if (element.getTitle().equalsIgnoreCase(getString(R.string.show_on_map))) {
                        List points = new ArrayList<>();
                        points.add(mModel.createDataForMap());
                        Intent intent = new Intent(getActivity(), SimpleMapActivity.class);
                        intent.putParcelableArrayListExtra("geo_points", (ArrayList) points);
                        startActivity(intent);
                    } else if (mListener != null) {
                        mListener.onEmailSectionClick(element.getValue());
                    }
                }
            };
            element.setOnClickListener(clickListener);
        }
        return element;
    }

    private void addBanner() {
        // Banners are added only on phones, only when AdMob banner data is present, and only if
        // the container was bound.
        if (!isTablet() && BannerDataProvider.hasAdMobBannersInfo() && mBannerContainer != null) {
            mBannerContainer.addView(mBannerManager.getBannerView());
        }
    }

    @OnClick(R.id.phone_button)
    void onPhoneButtonClick() {
        // Copies the phone list into an array of exactly its size for the host.
        mListener.onPhoneButtonClick(mModel.getPhones().toArray(new String[mModel.getPhones().size()]));
    }

    @Subscribe
    public void onShareDialogItemSelected(OnBottomDialogElementSelectedEvent event) {
        // Otto delivers the event to every registered subscriber, so only a resumed fragment acts
        // on the share choice.
        if (!isResumed()) {
            return;
        }
        switch (event.getId()) {
            // SHARE_LINK shares text only; SHARE_CONTENT also attaches the header bitmap.
            case DialogShareElementsProvider.SHARE_LINK:
                if (mListener != null && mModel != null) {
                    mListener.onShare(mModel.getShareText(), null);
                }
                break;
            case DialogShareElementsProvider.SHARE_CONTENT:
                if (mListener != null && mModel != null) {
                    mListener.onShare(mModel.getShareText(), mIcon);
                }
                break;
        }
    }

    @Subscribe
    public void onAdMobBannerClick(OnAdMobBannerClickEvent event) {
        // Records the AdMob click for the estate screen only while this fragment is in the
        // foreground.
        if (isAdded() && isResumed()) {
            ((CISBaseActivity) getActivity()).sendGAEvent("Ad_Mob_banner_click", "Android/estate_screen", null);
        }
    }

    @Subscribe
    public void onTeaserBannerClick(OnTeaserBannerClickEvent event) {
        if (isAdded() && isResumed()) {
            // Sends an analytics event with the banner id when mActivity is set, then opens the
            // banner's board details with the banner under the "model" extra.
            if (event != null && event.getBanner() != null) {
                BoardModel banner = event.getBanner();
                if (mActivity != null) {
                    mActivity.sendGAEvent("Teaser_banner_click", "Android/estate_screen", banner.getId());
                }
                Intent intent = new Intent(getActivity(), BoardDetailsActivity.class);
                intent.putExtra("model", banner);
                startActivity(intent);
            }
        }
    }

    /**
     * Implemented by the host activity to receive phone numbers, email values, gallery requests
     * and share content; the bitmap passed to onShare may be null.
     */
    public interface EstateDetailsFragmentInteraction {
        void onPhoneButtonClick(String[] phones);

        void onEmailSectionClick(String value);

        void onImageClick(ArrayList<String> photos, int index);

        void onShare(String description, Bitmap bitmap);
    }

    /**
     * Receives the header load from Picasso. Each callback does nothing once the activity is gone
     * or finishing, and checks the view fields because unbind sets them to null.
     */
    private class HeaderTarget implements Target {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (mHeaderImageLayout != null && mHeaderImage != null) {
                    mHeaderImageLayout.setVisibility(View.VISIBLE);
                    mHeaderImage.setImageBitmap(bitmap);
                }
                // Kept even when the views are already unbound, so sharing can still attach the
                // image.
                mIcon = bitmap;
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (mHeaderImageLayout != null && mHeaderImage != null) {
                    mHeaderImageLayout.setVisibility(View.VISIBLE);
                    // Shows the estate placeholder passed to error() in updateHeaderView.
                    mHeaderImage.setImageDrawable(errorDrawable);
                }
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (mHeaderImageLayout != null && mHeaderImage != null) {
                    // Only reveals the header area; the white placeholder drawable is not applied
                    // here.
                    mHeaderImageLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
