/*
 * Shows one car listing on a tablet layout. The AutoEntity given to getInstance is read in
 * onViewCreated by fillUI, which fills the title, a photo strip, a list of info rows and the
 * description. It then places the rows in one column in portrait or in two columns otherwise. The
 * rows are built once into mInfoViewContainer and moved between containers when the orientation
 * changes. A Picasso load of the first photo keeps a bitmap in mIcon for sharing. Photo taps, the
 * email row, the phone button and share choices go to the host activity through mListener, and are
 * dropped when the host does not implement that interface.
 */
package ua.com.britetro.mariupol.auto;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.auto.model.AutoEntity;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.base.events.OnBottomDialogElementSelectedEvent;
import ua.com.britetro.mariupol.common.BigPhotoAdapter;
import ua.com.britetro.mariupol.common.BottomSheetDialog.BottomSheetDialog;
import ua.com.britetro.mariupol.common.BottomSheetDialog.DialogShareElementsProvider;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.utils.span.ViewUtils;
import ua.com.britetro.mariupol.utils.ui.SimpleTarget;
import ua.com.britetro.mariupol.widget.TitleValueView;

@InjectLayout(R.layout.fragment_auto_details_tablet)
public class AutoDetailsTabletFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.full_photo_layout)
    View mFullPhotoLayout;

    @BindView(R.id.photo_layout)
    protected TwoWayView mPhotoLayout;

    @BindView(R.id.btn_all_photos)
    Button mAllPhotosButton;

    @BindView(R.id.auto_title_text_view)
    protected TextView mTitleTextView;

    @BindView(R.id.auto_price_text_view)
    protected TextView mPriceTextView;

    @BindView(R.id.auto_date_text_view)
    protected TextView mDateTextView;

    @BindView(R.id.vertical_container)
    protected LinearLayout mVerticalContainer;

    @BindView(R.id.horizontal_container)
    protected LinearLayout mHorizontalContainer;

    @BindView(R.id.vertical_container_1)
    protected LinearLayout mFirstPartContainer;

    @BindView(R.id.vertical_container_2)
    protected LinearLayout mSecondPartContainer;

    @BindView(R.id.options)
    TitleValueView mOptionsTextView;

    @BindView(R.id.description)
    protected TextView mDescriptionTextView;

    @BindView(R.id.phone_button)
    protected FloatingActionButton mPhoneButton;

    /**
     * Filled from the "model" argument and from saved state. Every fill step after fillUI's null
     * check assumes it is non-null.
     */
    @Arg("model")
    @State("model")
    protected AutoEntity mModel;

    @BindView(R.id.coordinator_layout)
    protected CoordinatorLayout mMainLayout;

    @BindView(R.id.appbar)
    protected AppBarLayout appBarLayout;

    /**
     * First-photo bitmap set by ImageTarget. It stays null until that load finishes, and a
     * SHARE_CONTENT choice made before then shares the text with a null image.
     */
    private Bitmap mIcon;

    /**
     * Kept in a field so the target stays strongly reachable for the whole load, because Picasso
     * holds targets only weakly.
     */
    private ImageTarget mTarget = new ImageTarget();

    /**
     * Host callbacks. This is null when the activity does not implement the interface or after
     * onDetach, so every use checks for null first.
     */
    private AutoDetailsFragment.AutoDetailsFragmentInteraction mListener;

    /**
     * Info rows built by fillInfo, in display order. The same view instances are moved between the
     * portrait and landscape containers rather than recreated.
     */
    private List<TitleValueView> mInfoViewContainer = new ArrayList<>();

    private class ImageTarget extends SimpleTarget {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mIcon = bitmap;
        }
    }

    public static AutoDetailsTabletFragment getInstance(AutoEntity model) {
        AutoDetailsTabletFragment fragment = new AutoDetailsTabletFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the share item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast happens only after the instanceof check, so a host without the interface leaves
        // mListener null instead of throwing.
        if (activity instanceof AutoDetailsFragment.AutoDetailsFragmentInteraction) {
            mListener = (AutoDetailsFragment.AutoDetailsFragmentInteraction) activity;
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
        // Re-places the existing rows for the new orientation without rebuilding them from the
        // model.
        buildInfoForConfiguration(newConfig.orientation);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(mToolbar);
        fillUI();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // onPrepareOptionsMenu runs each time the menu is about to be shown, so action icons
        // inflated after fillUI get tinted too.
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The isAdded check keeps getActivity from being used while the fragment is
                // detached, when it would return null.
                if (isAdded()) {
                    getActivity().finish();
                }
                break;

            case R.id.share:
                // Opens a bottom sheet listing share choices. When the choice's event is posted,
                // onShareDialogItemSelected handles it.
                DialogShareElementsProvider provider = DialogShareElementsProvider.getInstance(App.getContext().getString(R.string.share_ad));
                BottomSheetDialog.newInstances(provider.getElementsList(), getFragmentManager());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * In portrait, every row goes into mVerticalContainer. Any other orientation splits the rows
     * across the two column containers inside mHorizontalContainer.
     */
    private void buildInfoForConfiguration(int orientation) {

        // With no rows, both layouts are hidden and the containers are left as they were.
        if (RTListUtil.isEmpty(mInfoViewContainer)) {
            mVerticalContainer.setVisibility(View.GONE);
            mHorizontalContainer.setVisibility(View.GONE);
            return;
        }

        // A row must leave its current parent before it is added elsewhere, because Android throws
        // when a view that already has a parent is added again. Clearing all three containers
        // covers whichever layout was used last.
        mFirstPartContainer.removeAllViews();
        mSecondPartContainer.removeAllViews();
        mVerticalContainer.removeAllViews();

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mHorizontalContainer.setVisibility(View.GONE);
            mVerticalContainer.setVisibility(View.VISIBLE);
            for (TitleValueView view : mInfoViewContainer) {
                mVerticalContainer.addView(view);
            }
        } else {
            mHorizontalContainer.setVisibility(View.VISIBLE);
            mVerticalContainer.setVisibility(View.GONE);
            // On odd counts the first column gets the extra row. For example, 5 rows gives
            // ceil(2.5) = 3, so rows 0 to 2 go left and rows 3 and 4 go right, while 4 rows splits
            // 2 and 2.
            int half = (int) Math.ceil((double) mInfoViewContainer.size() / 2);
            for (int i = 0; i < mInfoViewContainer.size(); i++) {
                if (i < half) {
                    mFirstPartContainer.addView(mInfoViewContainer.get(i));
                } else {
                    mSecondPartContainer.addView(mInfoViewContainer.get(i));
                }
            }
        }
    }

    /**
     * When the model is null nothing is filled, but the toolbar is still tinted.
     */
    private void fillUI() {
        if (mModel != null) {
            loadFirstPhoto();
            buildTitle();
            buildPhotos();
            fillInfo();
            // This must come after fillInfo, because it lays out the list that fillInfo fills.
            buildInfoForConfiguration(getActivity().getResources().getConfiguration().orientation);
            buildDescription();
        }
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    private void loadFirstPhoto() {
        if (mModel.withPhoto()) {
            int width = ScreenParams.getScreenWidth(getActivity());
            int height = ScreenParams.getScreenHeight(getActivity());

            // The base is the longer screen side: on an 800x1280 screen, width is raised to 1280.
            if (width <= height) {
                width = height;
            }

            // Takes 40% of that side, with a height of width / 1.5, so 1280 becomes 512 by 341
            // after int truncation.
            width = (int) (width * 0.4);
            // The bitmap goes to mTarget rather than to an ImageView, so it only feeds mIcon for
            // sharing.
            Picasso.get().load(mModel.getMediumPhotos().get(0)).resize(width, (int) (width / 1.5)).centerCrop().into(mTarget);

        }
    }

    private void buildPhotos() {
        switchViewState(mFullPhotoLayout, mModel.withPhoto());
        // The all-photos button is shown only for more than one photo, which matches the size > 1
        // branch below that sets its text and listener.
        switchViewState(mAllPhotosButton, mModel.withPhoto() && mModel.getMediumPhotos().size() > 1);

        if (mModel.withPhoto()) {
            final int spacing = (int) RTDevice.px2dp(getActivity(), 1);
            mPhotoLayout.setItemMargin(spacing);
            mPhotoLayout.setAdapter(new BigPhotoAdapter(getActivity(), mModel.getMediumPhotos(), mPhotoListener));

            int size = mModel.getMediumPhotos().size();
            if (size > 1) {
                // The plural form is chosen by the count, and the count is also the format
                // argument. For example, 4 photos picks the form for 4 and shows 4.
                mAllPhotosButton.setText(getActivity().getResources().getQuantityString(R.plurals.photos_count_string, size, size));
                mAllPhotosButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            // Opens the full photo list at the first photo.
                            mListener.onImageClick(mModel.getMediumPhotos(), 0);
                        }
                    }
                });
            }
        }

    }

    private void buildTitle() {
        // Mark and model are preferred, so "Ford" and "Focus" give "Ford Focus". Otherwise the
        // listing title is used, and the title view is hidden when both are missing.
        if (!TextUtils.isEmpty(mModel.getMark()) && !TextUtils.isEmpty(mModel.getModel())) {
            String title = String.format("%s %s", mModel.getMark(), mModel.getModel());
            mTitleTextView.setText(title);
        } else if (!TextUtils.isEmpty(mModel.getTitle())) {
            mTitleTextView.setText(mModel.getTitle());
        } else {
            UIController.switchViewState(mTitleTextView, false);
        }

        // An empty price or date leaves that view's text as the layout set it.
        if (!TextUtils.isEmpty(mModel.getPrice())) {
            mPriceTextView.setText(mModel.getPrice());
        }

        String date = mModel.buildDate();
        if (!TextUtils.isEmpty(date)) {
            mDateTextView.setText(date);
        }
    }

    private void fillInfo() {
        // Cleared first so that refilling does not duplicate rows.
        mInfoViewContainer.clear();
        // Each non-empty field adds one row. The order of these checks is the order on screen and
        // decides which rows fall into each landscape column.
        if (!TextUtils.isEmpty(mModel.getContactName())) {
            mInfoViewContainer.add(addSection(getString(R.string.contact_face), mModel.getContactName(), R.drawable.ic_person_black, false));
        }

        // The email row is added only when the address matches Patterns.EMAIL_ADDRESS, and it is
        // the only row built as clickable.
        if (!TextUtils.isEmpty(mModel.getContactEmail()) && Patterns.EMAIL_ADDRESS.matcher(mModel.getContactEmail()).matches()) {
            mInfoViewContainer.add(addSection(getString(R.string.email), mModel.getContactEmail(), R.drawable.icon_mail_dark, true));
        }

        if (!TextUtils.isEmpty(mModel.getYear())) {
            mInfoViewContainer.add(addSection(getString(R.string.production_year), mModel.getYear(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getMileage())) {
            mInfoViewContainer.add(addSection(getString(R.string.mileage), mModel.getMileage(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getTransmission())) {
            mInfoViewContainer.add(addSection(getString(R.string.transmission), mModel.getTransmission(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getColor())) {
            mInfoViewContainer.add(addSection(getString(R.string.color), mModel.getColor(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getDoors())) {
            mInfoViewContainer.add(addSection(getString(R.string.doors_count), mModel.getDoors(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getFuel())) {
            mInfoViewContainer.add(addSection(getString(R.string.fuel), mModel.getFuel(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getBodyType())) {
            mInfoViewContainer.add(addSection(getString(R.string.body_type), mModel.getBodyType(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getDriveType())) {
            mInfoViewContainer.add(addSection(getString(R.string.drive_type), mModel.getDriveType(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getEngineCapacity())) {
            mInfoViewContainer.add(addSection(getString(R.string.engine_capacity), mModel.getEngineCapacity(), null, false));
        }
    }

    private void buildDescription() {
        // An empty options value hides its row.
        if (!TextUtils.isEmpty(mModel.getOptions())) {
            mOptionsTextView.setValue(mModel.getOptions());
        } else {
            mOptionsTextView.setVisibility(View.GONE);
        }

        // Presence is checked on getDescription, but the text shown comes from
        // getFormattedDescription.
        if (!TextUtils.isEmpty(mModel.getDescription())) {
            SpannableString spanString = new SpannableString(mModel.getFormattedDescription());
            mDescriptionTextView.setText(ViewUtils.showLink(spanString));
            // LinkMovementMethod makes the link spans from ViewUtils.showLink respond to taps.
            mDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Builds one info row. The icon is a drawable resource id, or null for none, and
     * isEmailSection makes a tap send the row's value to mListener.onSectionClick.
     */
    private TitleValueView addSection(String title, String value, Integer icon, final boolean isEmailSection) {
        final TitleValueView view = new TitleValueView(getActivity());
        view.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.white_selector, null));
        if (icon != null) {
            view.setIconImage(icon);
        }
        view.setTitle(title);
        view.setValue(value);
        view.setShowDivider(true);

        if (isEmailSection) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // The value is read back from the clicked view, which holds the value
                        // passed in.
                        mListener.onSectionClick(((TitleValueView) view).getValue());
                    }
                }
            });
        }

        return view;
    }

    /**
     * Runs on a phone button click and hands all contact phones to the host.
     */
    @OnClick(R.id.phone_button)
    void onPhoneButtonClick() {
        if (mListener != null) {
            mListener.onPhoneButtonClick(mModel.getContactPhones());
        }
    }

    @Subscribe
    public void onShareDialogItemSelected(final OnBottomDialogElementSelectedEvent event) {
        // Events that arrive while the fragment is not resumed are ignored, so only a fragment in
        // the foreground acts on a share choice.
        if (!isResumed()) {
            return;
        }
        switch (event.getId()) {
            // share text only
            case DialogShareElementsProvider.SHARE_LINK:
                if (mListener != null && mModel != null) {
                    mListener.onShare(mModel.getShareText(), null);
                }
                break;

            // share text with the loaded first photo
            case DialogShareElementsProvider.SHARE_CONTENT:
                if (mListener != null && mModel != null) {
                    mListener.onShare(mModel.getShareText(), mIcon);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    /**
     * Forwards taps in the photo strip to the host, with the tapped photo's position.
     */
    private BigPhotoAdapter.OnImageClickListener mPhotoListener = new BigPhotoAdapter.OnImageClickListener() {
        @Override
        public void onImageClick(ArrayList<String> photosUrls, int position) {
            if (mListener != null) {
                mListener.onImageClick(photosUrls, position);
            }
        }
    };
}
