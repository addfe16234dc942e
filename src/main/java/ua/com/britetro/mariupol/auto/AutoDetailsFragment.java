/*
 * Shows the full details of one car listing. The model arrives under the "model" key, which
 * `getInstance` puts in the arguments and the fields also keep as saved state. `onViewCreated`
 * sets up the toolbar and banner manager, then `fillUI` fills the header image, title, price,
 * date, contact and characteristic rows and description, and finally sets visibility and adds the
 * banner. User actions (phone, email row, photo taps, share choice) go to the host activity
 * through `AutoDetailsFragmentInteraction`. The header photo is loaded by Picasso into
 * `HeaderTarget`, which also keeps the bitmap for image sharing. Event-bus subscribers handle
 * share-dialog choices and banner clicks, and act only while the fragment is resumed.
 */
package ua.com.britetro.mariupol.auto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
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

import org.lucasr.twowayview.TwoWayView;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.auto.model.AutoEntity;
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
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.utils.ImageKeeper;
import ua.com.britetro.mariupol.utils.span.ViewUtils;
import ua.com.britetro.mariupol.widget.TitleValueView;

@InjectLayout(R.layout.fragment_auto_details)
public class AutoDetailsFragment extends BaseFragment {

    /**
     * Picasso holds a `Target` only weakly, so this field keeps the header callbacks alive for as
     * long as the fragment lives.
     */
    private final HeaderTarget mHeaderTarget = new HeaderTarget();
    @BindView(R.id.coordinator_layout)
    protected CoordinatorLayout mMainLayout;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout mToolbarCollapsingLayout;
    @BindView(R.id.header_view)
    protected ImageView mHeaderImage;
    @BindView(R.id.header_view_layout)
    protected RelativeLayout mHeaderImageLayout;
    @BindView(R.id.photo_layout)
    protected TwoWayView mPhotoLayout;
    @BindView(R.id.details_title_text_view)
    protected TextView mTitleTextView;
    @BindView(R.id.details_price_text_view)
    protected TextView mPriceTextView;
    @BindView(R.id.details_date_text_view)
    protected TextView mDateTextView;
    @BindView(R.id.auto_contacts_container)
    protected LinearLayout mContactsContainer;
    @BindView(R.id.auto_characters_container)
    protected LinearLayout mCharactersContainer;
    @BindView(R.id.auto_description_container)
    protected LinearLayout mDescriptionContainer;
    @BindView(R.id.description_text_view)
    protected TextView mDescriptionTextView;
    @BindView(R.id.phone_button)
    protected FloatingActionButton mPhoneButton;
    @BindView(R.id.appbar)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.banner_container)
    protected LinearLayout mBannerContainer;
    /**
     * Filled from the "model" argument or from saved state under the same key; `fillUI` does
     * nothing when it is null.
     */
    @Arg("model") @State("model")
    protected AutoEntity mModel;

    /**
     * Created in `onViewCreated` before `fillUI`, because `fillUI` ends in `addBanner`, which asks
     * it for the banner view.
     */
    protected ICisBannerManager mBannerManager;

    /**
     * Set only when the host implements the interface and cleared on detach, so every forwarding
     * call checks it for null first.
     */
    private AutoDetailsFragmentInteraction mListener;
    /**
     * The loaded header bitmap, written only by `HeaderTarget.onBitmapLoaded`; it stays null while
     * loading or after a failure.
     */
    private Bitmap mIcon;
    /**
     * Taps in the photo strip pass the whole list and the tapped index straight to the host.
     */
    private PhotoAdapter.OnImageClickListener mPhotoListener = new PhotoAdapter.OnImageClickListener() {
        @Override
        public void onImageClick(ArrayList<String> images, int pos) {
            if (mListener != null)
                mListener.onImageClick(images, pos);
        }
    };

    public static AutoDetailsFragment getInstance(AutoEntity autoEntity) {
        AutoDetailsFragment fragment = new AutoDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", autoEntity);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that `onCreateOptionsMenu` is called and the share item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface leaves `mListener` null, and all user
        // actions are then ignored.
        if (activity instanceof AutoDetailsFragmentInteraction) {
            mListener = (AutoDetailsFragmentInteraction) activity;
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
        mToolbarCollapsingLayout.setTitle(getResources().getString(R.string.title_auto));
        // Must follow `initToolbar`, since it works on the toolbar that call has just set up.
        initCollapsingToolbarIconColorChange(mToolbarCollapsingLayout, appBarLayout, mToolbar);
        mBannerManager = CisBannerManagerProvider.getBannerManager(getActivity(), BannerPlaces.AUTO_DETAILS);
        fillUI();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Recolours the action icons white on every prepare, so icons inflated from `menu_share`
        // match the toolbar.
        UIController.colorizeToolbarActions(mToolbar, R.color.white);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // Opens the share bottom sheet; the choice is handled in
                // `onShareDialogItemSelected`, which switches on the same
                // `DialogShareElementsProvider` ids.
                BottomSheetDialog.newInstances(DialogShareElementsProvider.getInstance(App.getContext().getString(R.string.share_ad)).getElementsList(), getFragmentManager());
                break;
            case android.R.id.home:
                // The up button finishes the whole host activity; the `isAdded` check avoids
                // calling `finish` on a null activity.
                if (isAdded()) {
                    getActivity().finish();
                }
                break;
        }
        // Both handled items still fall through to the superclass result rather than returning
        // true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every section is added only when its value is non-empty, so each optional field is simply
     * skipped when absent.
     */
    private void fillUI() {
        if (mModel != null) {

            // The photo header is used only when the model reports photos and its preview is not
            // the "no car image" link. Otherwise the photo strip is hidden, the stored placeholder
            // is shown, and the price is turned white.
            if (mModel.withPhoto() && !mModel.getPreviewImage().equals(getContext().getString(R.string.link_no_car_image))) {
                updateHeaderView();

                // The horizontal strip appears only with two or more photos; a single photo is
                // shown in the header alone.
                if (mModel.getMediumPhotos().size() > 1) {
                    mPhotoLayout.setVisibility(View.VISIBLE);
                    mPhotoLayout.setItemMargin(1);
                    mPhotoLayout.setAdapter(new PhotoAdapter(getActivity(), mModel.getMediumPhotos(), mPhotoListener));
                }
            } else {
                mPhotoLayout.setVisibility(View.GONE);
                mHeaderImageLayout.setVisibility(View.VISIBLE);
                mHeaderImage.setImageDrawable(ImageKeeper.getInstance(getContext()).getAutoPlaceHolder());
                mPriceTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_color));
            }

            // Mark and model are joined with a space (mark "Ford", model "Focus" gives "Ford
            // Focus"). The plain title is the fallback, and the title view is switched off when
            // both are missing.
            if (!TextUtils.isEmpty(mModel.getMark()) && !TextUtils.isEmpty(mModel.getModel())) {
                mTitleTextView.setText(String.format("%s %s", mModel.getMark(), mModel.getModel()));
            } else if (!TextUtils.isEmpty(mModel.getTitle())) {
                mTitleTextView.setText(mModel.getTitle());
            } else {
                UIController.switchViewState(mTitleTextView, false);
            }

            // An empty price leaves the layout text untouched; `updateUIVisibility` then hides the
            // view.
            if (!TextUtils.isEmpty(mModel.getPrice())) {
                mPriceTextView.setText(mModel.getPrice());
            }

            // `buildDate` is called again in `updateUIVisibility`, so both calls must agree for
            // the date view to show.
            String date = mModel.buildDate();
            if (!TextUtils.isEmpty(date)) {
                mDateTextView.setText(date);
            }

            if (!TextUtils.isEmpty(mModel.getContactName())) {
                // Contact rows are appended in a fixed order: the name row first, then an email
                // row that is added only when the address matches `Patterns.EMAIL_ADDRESS`.
                mContactsContainer.addView(addSection(getString(R.string.contact_face), mModel.getContactName(), R.drawable.ic_person_black, false));
            }

            if (!TextUtils.isEmpty(mModel.getContactEmail()) && Patterns.EMAIL_ADDRESS.matcher(mModel.getContactEmail()).matches()) {
                // Only the email row is clickable (`showEmailDraft` true); a tap passes its value
                // to `onSectionClick`.
                mContactsContainer.addView(addSection(getString(R.string.email), mModel.getContactEmail(), R.drawable.icon_mail_dark, true));
            }

            // Characteristic rows are appended in this order and have no icon.
            if (!TextUtils.isEmpty(mModel.getYear())) {
                mCharactersContainer.addView(addSection(getString(R.string.production_year), mModel.getYear(), null, false));
            }

            if (!TextUtils.isEmpty(mModel.getMileage())) {
                mCharactersContainer.addView(addSection(getString(R.string.mileage), mModel.getMileage(), null, false));
            }

            if (!TextUtils.isEmpty(mModel.getTransmission())) {
                mCharactersContainer.addView(addSection(getString(R.string.transmission), mModel.getTransmission(), null, false));
            }

            if (!TextUtils.isEmpty(mModel.getColor())) {
                mCharactersContainer.addView(addSection(getString(R.string.color), mModel.getColor(), null, false));
            }

            // A door count of "0" is treated as missing and gets no row.
            if (!TextUtils.isEmpty(mModel.getDoors()) && !mModel.getDoors().equalsIgnoreCase("0")) {
                mCharactersContainer.addView(addSection(getString(R.string.doors_count), mModel.getDoors(), null, false));
            }

            if (!TextUtils.isEmpty(mModel.getFuel())) {
                mCharactersContainer.addView(addSection(getString(R.string.fuel), mModel.getFuel(), null, false));
            }

            if (!TextUtils.isEmpty(mModel.getBodyType())) {
                mCharactersContainer.addView(addSection(getString(R.string.body_type), mModel.getBodyType(), null, false));
            }

            if (!TextUtils.isEmpty(mModel.getDriveType())) {
                mCharactersContainer.addView(addSection(getString(R.string.drive_type), mModel.getDriveType(), null, false));
            }

            if (!TextUtils.isEmpty(mModel.getEngineCapacity())) {
                mCharactersContainer.addView(addSection(getString(R.string.engine_capacity), mModel.getEngineCapacity(), null, false));
            }

            if (!TextUtils.isEmpty(mModel.getOptions())) {
                mCharactersContainer.addView(addSection(getString(R.string.options), mModel.getOptions(), null, false));
            }

            if (!TextUtils.isEmpty(mModel.getDescription())) {
                // The check reads `getDescription`, but the text shown comes from
                // `getFormattedDescription`, with link spans added by `ViewUtils.showLink`.
                // `LinkMovementMethod` is what makes those spans respond to taps.
                mDescriptionTextView.setText(ViewUtils.showLink(new SpannableString(mModel.getFormattedDescription())));
                mDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // Must run after all rows are added, because it decides container visibility from
            // child counts.
            updateUIVisibility();
            addBanner();
        }
    }

    private void addBanner() {
        // The banner is added only on non-tablet devices and only when AdMob banner data is
        // present.
        if (!isTablet() && BannerDataProvider.hasAdMobBannersInfo() && mBannerContainer != null) {
            mBannerContainer.addView(mBannerManager.getBannerView());
        }
    }

    private void updateHeaderView() {
        // Tapping the header opens the photo viewer at index 0 of the medium photos.
        mHeaderImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onImageClick(mModel.getMediumPhotos(), 0);
            }
        });

        // Target size: the full display width, and a height from `RTDevice.px2dp(300f)`; `resize`
        // and `centerCrop` fit the photo to that box.
        int imageWidth = getDisplayWidth();
        int imageHeight = (int) RTDevice.px2dp(getActivity(), 300f);
        Drawable placeholder = ImageKeeper.getInstance(getContext()).getAutoPlaceHolder();
        // With no stored car placeholder, a white rectangle of the target size is used as the
        // error image.
        if (placeholder == null) {
            placeholder = PlaceHolders.rect(imageWidth, imageHeight, R.color.white);
        }

        // The result goes to `mHeaderTarget` rather than directly into the `ImageView`, so the
        // callbacks can also toggle the header layout, recolour the price and keep the bitmap.
        Picasso.get()
                .load(!TextUtils.isEmpty(mModel.getMediumPhotos().get(0)) ? mModel.getMediumPhotos().get(0) : "nothing")
                .error(placeholder)
                .placeholder(R.color.white)
                .resize(imageWidth, imageHeight)
                .centerCrop()
                .into(mHeaderTarget);
    }

    private void updateUIVisibility() {
        // Each view is shown or hidden from the same fields `fillUI` checked, so views left
        // unfilled are hidden.
        UIController.switchViewState(mPriceTextView, !TextUtils.isEmpty(mModel.getPrice()));
        UIController.switchViewState(mDateTextView, !TextUtils.isEmpty(mModel.buildDate()));
        // A container is shown only with more than one child; the count includes any children the
        // layout already gives it. For example, one layout child plus one added row gives 2, so
        // the container is shown.
        UIController.switchViewState(mContactsContainer, mContactsContainer.getChildCount() > 1);
        UIController.switchViewState(mCharactersContainer, mCharactersContainer.getChildCount() > 1);
        UIController.switchViewState(mDescriptionContainer, !TextUtils.isEmpty(mModel.getDescription()));

        if (!mModel.withPhones()) {
            // With no phones, the button is removed from the coordinator rather than just hidden.
            mMainLayout.removeView(mPhoneButton);
        }
    }

    /**
     * Builds a row but does not attach it; the caller adds it to a container. A null `iconResId`
     * means no icon.
     */
    private TitleValueView addSection(String title, String value, Integer iconResId, boolean showEmailDraft) {
        TitleValueView sectionView = new TitleValueView(getActivity());
        sectionView.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.white_selector, null));
        if (iconResId != null) {
            sectionView.setIconImage(iconResId);
        }
        sectionView.setTitle(title);
        sectionView.setValue(value);
        sectionView.setShowDivider(true);

        if (showEmailDraft)
            sectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null)
                        mListener.onSectionClick(((TitleValueView) view).getValue());
                }
            });

        return sectionView;
    }

    /**
     * Wired up by `AutoDetailsFragment_ViewBinding`; it passes every contact phone to the host.
     */
    @OnClick(R.id.phone_button)
    void onPhoneButtonClick() {
        if (mListener != null)
            mListener.onPhoneButtonClick(mModel.getContactPhones());
    }

    @Subscribe
    public void onShareDialogItemSelected(OnBottomDialogElementSelectedEvent event) {
        // Bus events arriving while the fragment is not resumed are dropped.
        if (!isResumed()) {
            return;
        }
        // SHARE_LINK shares text only. SHARE_CONTENT also attaches the header bitmap, which is null
        // until the header has loaded and stays null if loading failed.
        switch (event.getId()) {
            case DialogShareElementsProvider.SHARE_LINK:
                if (mListener != null && mModel != null) {
                    mListener.onShare(mModel.getShareText(), null);
                }
                break;
            case DialogShareElementsProvider.SHARE_CONTENT:
                if (mListener != null && mModel != null)
                    mListener.onShare(mModel.getShareText(), mIcon);
                break;
        }
    }

    @Subscribe
    public void onAdMobBannerClick(OnAdMobBannerClickEvent event) {
        // Logs an analytics event through the host, which is cast to `CISBaseActivity` for this
        // call.
        if (isAdded() && isResumed())
            ((CISBaseActivity) getActivity()).sendGAEvent("Ad_Mob_banner_click", "Android/auto_screen", null);
    }

    @Subscribe
    public void onTeaserBannerClick(OnTeaserBannerClickEvent event) {
        // A teaser click logs the banner id through the inherited `mActivity`. It then opens
        // `BoardDetailsActivity` with the banner model under "model", and does nothing when the
        // event or its banner is null.
        if (isAdded() && isResumed()) {
            if (event != null && event.getBanner() != null) {
                BoardModel model = event.getBanner();
                if (mActivity != null)
                    mActivity.sendGAEvent("Teaser_banner_click", "Android/auto_screen", model.getId());
                startActivity(new Intent(getActivity(), BoardDetailsActivity.class).putExtra("model", model));
            }
        }
    }

    /**
     * Implemented by the host activity; `onAttach` picks it up, and it receives every user action
     * this screen forwards.
     */
    public interface AutoDetailsFragmentInteraction {

        void onPhoneButtonClick(String[] phones);

        void onSectionClick(String value);

        void onImageClick(ArrayList<String> images, int pos);

        void onShare(String shareText, Bitmap image);
    }

    /**
     * Picasso calls `onPrepareLoad` before the load, then either `onBitmapLoaded` or
     * `onBitmapFailed`. The price is green only over a loaded photo and white in the other two
     * states.
     */
    private class HeaderTarget implements Target {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The load can finish after the activity has gone or is finishing; in that case the
            // callback touches nothing.
            if (getActivity() == null || getActivity().isFinishing()) return;

            if (mHeaderImageLayout != null && mHeaderImage != null) {
                // The header layout was hidden in `onPrepareLoad`, so it is shown again here.
                mHeaderImageLayout.setVisibility(View.VISIBLE);
                mHeaderImage.setImageBitmap(bitmap);
            }
            // Kept for sharing with an image (SHARE_CONTENT).
            mIcon = bitmap;
            mPriceTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.material_green_main));
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            if (getActivity() == null || getActivity().isFinishing()) return;

            if (mHeaderImageLayout != null && mHeaderImage != null) {
                mHeaderImageLayout.setVisibility(View.VISIBLE);
                // `errorDrawable` is the placeholder that `updateHeaderView` passed to `error()`.
                mHeaderImage.setImageDrawable(errorDrawable);
            }
            mPriceTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_color));
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            if (getActivity() == null || getActivity().isFinishing()) return;

            if (mHeaderImageLayout != null && mHeaderImage != null)
                mHeaderImageLayout.setVisibility(View.GONE);
            mPriceTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_color));
        }
    }
}
