/*
 * Shows one estate advert on a tablet. onViewCreated sets up the toolbar and title and then calls
 * fillUI. fillUI starts loading the first photo for sharing, fills title, price and date, sets the
 * photo strip, builds the detail rows into mInfoViewContainer and places them for the current
 * orientation. When a configuration change reaches the fragment, the same rows are placed again
 * without being rebuilt. Photo, email, phone and share actions go to the host activity through
 * mListener, while the map row opens SimpleMapActivity itself, and the share choice comes back
 * from the bottom sheet as a bus event.
 */
package ua.com.britetro.mariupol.estate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.base.events.OnBottomDialogElementSelectedEvent;
import ua.com.britetro.mariupol.common.BigPhotoAdapter;
import ua.com.britetro.mariupol.common.BottomSheetDialog.BottomSheetDialog;
import ua.com.britetro.mariupol.common.BottomSheetDialog.DialogShareElementsProvider;
import ua.com.britetro.mariupol.common.map.SimpleMapActivity;
import ua.com.britetro.mariupol.estate.model.EstateModel;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.utils.span.ViewUtils;
import ua.com.britetro.mariupol.utils.ui.SimpleTarget;
import ua.com.britetro.mariupol.widget.TitleValueView;

/**
 * Tablet detail screen for one EstateModel; it shares the tablet details layout with the car
 * adverts. The model arrives under the "model" argument and is saved under the same key.
 */
@InjectLayout(R.layout.fragment_auto_details_tablet)
public class EstateTabletDetailsFragment extends BaseFragment {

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

    @BindView(R.id.coordinator_layout)
    protected CoordinatorLayout mMainLayout;

    /**
     * fillUI builds the screen only when this is non-null, and the share handler checks it too.
     */
    @Arg("model")
    @State("model")
    protected EstateModel mModel;

    /**
     * The first photo's bitmap, sent along with the share text when the user picks SHARE_CONTENT.
     */
    private Bitmap mIcon;

    /**
     * Kept in a field because Picasso holds targets only weakly.
     */
    private ImageTarget mTarget = new ImageTarget();

    /**
     * The host activity, kept only when it implements the interface and cleared on detach; each
     * forward checks for null, so taps at such times do nothing.
     */
    private EstateDetailsFragment.EstateDetailsFragmentInteraction mListener;

    /**
     * Rows built once by fillInfo and then moved between the containers on each orientation
     * change, so their content and click listeners carry over.
     */
    private List<TitleValueView> mInfoViewContainer = new ArrayList<>();

    private class ImageTarget extends SimpleTarget {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Stays null until the first photo has loaded, so sharing with the photo can pass a
            // null bitmap.
            mIcon = bitmap;
        }
    }

    public static EstateTabletDetailsFragment getInstance(EstateModel model) {
        EstateTabletDetailsFragment fragment = new EstateTabletDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked and the share item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof EstateDetailsFragment.EstateDetailsFragmentInteraction) {
            mListener = (EstateDetailsFragment.EstateDetailsFragmentInteraction) activity;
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
        // Only the placement of the rows depends on orientation, so the existing rows are
        // re-placed and nothing is refilled.
        buildInfoForConfiguration(newConfig.orientation);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(mToolbar);
        getActivity().setTitle(R.string.title_estate);
        fillUI();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // getActivity() returns null once the fragment is detached, so finish is called
                // only while it is attached.
                if (isAdded()) {
                    getActivity().finish();
                }
                break;

            case R.id.share:
                // The choice comes back as an event handled by onShareDialogItemSelected.
                DialogShareElementsProvider provider = DialogShareElementsProvider.getInstance(App.getContext().getString(R.string.share_ad));
                BottomSheetDialog.newInstances(provider.getElementsList(), getFragmentManager());
                break;
        }
        // Neither case returns true, so the result is always whatever the base class returns.
        return super.onOptionsItemSelected(item);
    }

    private void buildInfoForConfiguration(int orientation) {
        // With no rows both containers are hidden and nothing is removed or added.
        if (RTListUtil.isEmpty(mInfoViewContainer)) {
            mVerticalContainer.setVisibility(View.GONE);
            mHorizontalContainer.setVisibility(View.GONE);
            return;
        }

        // A view can have only one parent, so all containers are emptied before the same views
        // are added again.
        mFirstPartContainer.removeAllViews();
        mSecondPartContainer.removeAllViews();
        mVerticalContainer.removeAllViews();

        // Portrait puts all rows in one column, and any other orientation splits them into two
        // columns.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mHorizontalContainer.setVisibility(View.GONE);
            mVerticalContainer.setVisibility(View.VISIBLE);
            for (TitleValueView view : mInfoViewContainer) {
                mVerticalContainer.addView(view);
            }
        } else {
            mHorizontalContainer.setVisibility(View.VISIBLE);
            mVerticalContainer.setVisibility(View.GONE);
            // The first column gets the extra row when the count is odd.
            int half = (int) Math.ceil((double) mInfoViewContainer.size() / 2);
            // For 7 rows half is ceil(3.5) = 4, so indexes 0 to 3 go to the first column and 4 to
            // 6 to the second; 6 rows split 3 and 3.
            for (int i = 0; i < mInfoViewContainer.size(); i++) {
                if (i < half) {
                    mFirstPartContainer.addView(mInfoViewContainer.get(i));
                } else {
                    mSecondPartContainer.addView(mInfoViewContainer.get(i));
                }
            }
        }
    }

    private void fillUI() {
        if (mModel != null) {
            // The photo load runs in the background and only fills mIcon for sharing, so it is
            // started first.
            loadFirstPhoto();
            buildTitle();
            buildPhotos();
            // fillInfo must run before the layout call, which only places the rows already in
            // mInfoViewContainer.
            fillInfo();
            // The starting orientation is read from resources here; later changes come in through
            // onConfigurationChanged.
            buildInfoForConfiguration(getActivity().getResources().getConfiguration().orientation);
            buildDescription();
            // The button is removed rather than hidden, so onPhoneButtonClick only runs when
            // phones exist.
            if (!mModel.hasPhones()) {
                mMainLayout.removeView(mPhoneButton);
            }
        }
        // This runs even without a model, so the toolbar icons are tinted in every case.
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    private void loadFirstPhoto() {
        if (mModel.hasPhoto()) {
            int width = ScreenParams.getScreenWidth(getActivity());
            int height = ScreenParams.getScreenHeight(getActivity());

            // Sized from the longer screen side: 40% of it at a 3:2 ratio.
            if (width <= height) {
                // A 1280x800 landscape screen keeps width 1280, and an 800x1280 portrait screen
                // takes 1280 from the height; both give 512 by 341, so the bitmap size does not
                // depend on orientation.
                width = height;
            }
            width = (int) (width * 0.4);
            // The bitmap only reaches mTarget, which keeps it in mIcon; nothing here displays it.
            Picasso.get().load(mModel.getMediumPhotos().get(0)).resize(width, (int) (width / 1.5)).centerCrop().into(mTarget);
        }
    }

    private void buildPhotos() {
        // The whole photo area is hidden when the advert has no photo.
        switchViewState(mFullPhotoLayout, mModel.hasPhoto());
        // The "all photos" button shows only when there is more than one photo.
        switchViewState(mAllPhotosButton, mModel.hasPhoto() && mModel.getMediumPhotos().size() > 1);

        if (mModel.hasPhoto()) {
            final int spacing = (int) RTDevice.px2dp(getActivity(), 1);
            mPhotoLayout.setItemMargin(spacing);
            // Taps on a photo go through mPhotoListener together with that photo's position.
            mPhotoLayout.setAdapter(new BigPhotoAdapter(getActivity(), mModel.getMediumPhotos(), mPhotoListener));

            int size = mModel.getMediumPhotos().size();
            if (size > 1) {
                // size both picks the plural form and fills the number into the text, e.g. 5 gives
                // the plural string for 5 with 5 in it.
                mAllPhotosButton.setText(getActivity().getResources().getQuantityString(R.plurals.photos_count_string, size, size));
                mAllPhotosButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            // The button opens the gallery on the first photo, with every photo of
                            // the advert.
                            mListener.onImageClick(mModel.getMediumPhotos(), 0);
                        }
                    }
                });
            }
        }
    }

    private void buildTitle() {
        // The estate type is the title, and the price has its own view.
        if (!TextUtils.isEmpty(mModel.getEstateType())) {
            mTitleTextView.setText(mModel.getEstateType());
        } else {
            // A missing value hides its view instead of leaving a blank line, and the price and
            // date below follow the same rule.
            UIController.switchViewState(mTitleTextView, false);
        }

        if (!TextUtils.isEmpty(mModel.getPrice())) {
            mPriceTextView.setText(mModel.getPrice());
        } else {
            UIController.switchViewState(mPriceTextView, false);
        }

        // buildDate may give an empty string, and that hides the date view.
        String date = mModel.buildDate();
        if (!TextUtils.isEmpty(date)) {
            mDateTextView.setText(date);
        } else {
            UIController.switchViewState(mDateTextView, false);
        }
    }

    /**
     * Contacts first, then the property's details, in the order of the phone screen. Empty fields
     * get no row.
     */
    private void fillInfo() {
        // Cleared first, so a second call to fillInfo does not add the rows twice.
        mInfoViewContainer.clear();
        if (!TextUtils.isEmpty(mModel.getContactName())) {
            mInfoViewContainer.add(addSection(getString(R.string.contact_face), mModel.getContactName(), R.drawable.ic_person_black, false));
        }

        // An email that fails Patterns.EMAIL_ADDRESS gets no row at all, not even a plain one.
        if (!TextUtils.isEmpty(mModel.getEmail()) && Patterns.EMAIL_ADDRESS.matcher(mModel.getEmail()).matches()) {
            mInfoViewContainer.add(addSection(getString(R.string.email), mModel.getEmail(), R.drawable.icon_mail_dark, true));
        }

        if (!TextUtils.isEmpty(mModel.getAddress())) {
            // The address opens the map only with valid coordinates; the click handler tells this
            // row apart by its show_on_map title.
            if (mModel.isValidDataForMap()) {
                mInfoViewContainer.add(addSection(getString(R.string.show_on_map), mModel.getAddress(), R.drawable.ic_location_dark, true));
            } else {
                // Without valid coordinates the address row is plain and takes no clicks.
                mInfoViewContainer.add(addSection(getString(R.string.section_address), mModel.getAddress(), R.drawable.ic_location_dark, false));
            }
        }

        if (!TextUtils.isEmpty(mModel.getRegion())) {
            mInfoViewContainer.add(addSection(getString(R.string.region), mModel.getRegion(), null, false));
        }

        // The estate type is also the title set in buildTitle, so it shows twice on screen.
        if (!TextUtils.isEmpty(mModel.getEstateType())) {
            mInfoViewContainer.add(addSection(getString(R.string.title_estate), mModel.getEstateType(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getType())) {
            mInfoViewContainer.add(addSection(getString(R.string.type), mModel.getType(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getRoomsCount())) {
            mInfoViewContainer.add(addSection(getString(R.string.rooms), mModel.getRoomsCount(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getTotalArea())) {
            mInfoViewContainer.add(addSection(getString(R.string.square), mModel.getTotalArea(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getOperation())) {
            mInfoViewContainer.add(addSection(getString(R.string.operation), mModel.getOperation(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getCondition())) {
            mInfoViewContainer.add(addSection(getString(R.string.state), mModel.getCondition(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getFloor())) {
            mInfoViewContainer.add(addSection(getString(R.string.floor), mModel.getFloor(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getBuilding())) {
            mInfoViewContainer.add(addSection(getString(R.string.building), mModel.getBuilding(), null, false));
        }

        if (!TextUtils.isEmpty(mModel.getDestination())) {
            mInfoViewContainer.add(addSection(getString(R.string.destination), mModel.getDestination(), null, false));
        }
    }

    private void buildDescription() {
        // An estate advert has no options list, so that row is hidden.
        mOptionsTextView.setVisibility(View.GONE);

        // Emptiness is checked on the raw description, while the text shown comes from
        // getFormattedDescription.
        if (!TextUtils.isEmpty(mModel.getDescription())) {
            SpannableString spanString = new SpannableString(mModel.getFormattedDescription());
            mDescriptionTextView.setText(ViewUtils.showLink(spanString));
            // LinkMovementMethod is what lets the link spans from ViewUtils.showLink respond to
            // taps.
            mDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * A null icon leaves the row without one. Clickable rows either open the map or pass their
     * value to onEmailSectionClick.
     */
    private TitleValueView addSection(String title, String value, Integer icon, boolean isClickable) {
        final TitleValueView view = new TitleValueView(getActivity());
        // Each row gets the white_selector background and a divider, whether or not it is
        // clickable.
        view.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.white_selector, null));
        if (icon != null) {
            view.setIconImage(icon);
        }
        view.setTitle(title);
        view.setValue(value);
        view.setShowDivider(true);

        if (isClickable) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TitleValueView element = (TitleValueView) v;
                    // Only the email and map rows are clickable, and only the map row carries the
                    // show_on_map title, so every other click is an email click.
                    if (element.getTitle().equalsIgnoreCase(getString(R.string.show_on_map))) {
                        ArrayList points = new ArrayList<>();
                        // The list holds the advert's single point and reaches SimpleMapActivity
                        // under "geo_points".
                        points.add(mModel.createDataForMap());
                        Intent intent = new Intent(getActivity(), SimpleMapActivity.class);
                        intent.putParcelableArrayListExtra("geo_points", points);
                        startActivity(intent);
                    } else if (mListener != null) {
                        mListener.onEmailSectionClick(element.getValue());
                    }
                }
            });
        }

        return view;
    }

    @OnClick(R.id.phone_button)
    void onPhoneButtonClick() {
        if (mListener != null) {
            // The phone list is copied into an array of the same size before it is handed to the
            // host.
            mListener.onPhoneButtonClick(mModel.getPhones().toArray(new String[mModel.getPhones().size()]));
        }
    }

    @Subscribe
    public void onShareDialogItemSelected(OnBottomDialogElementSelectedEvent event) {
        // Bus events can arrive while the fragment is not in front, and this check keeps such a
        // fragment from sharing.
        if (!isResumed()) {
            return;
        }
        switch (event.getId()) {
            // share text only
            case DialogShareElementsProvider.SHARE_LINK:
                if (mListener != null && mModel != null) {
                    // A link share sends the text with no bitmap.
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
        // Tints the toolbar icons again each time the fragment comes back to the front.
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    /**
     * Photo taps in the adapter go to the host with the tapped position; the field is set at
     * construction, before fillUI hands it to the adapter.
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
