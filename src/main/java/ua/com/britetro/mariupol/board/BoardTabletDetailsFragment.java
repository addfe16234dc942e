/*
 * Shows one board ad on a tablet: title, date, linked description, a horizontal photo strip and
 * contact and email rows, plus a phone button and a share menu. onViewCreated calls fillUI. fillUI
 * starts loading the first photo, fills the texts and the photo strip, and then buildInfo builds
 * the rows and places them for the current orientation. Rotation handled by the fragment itself
 * reuses the same rows. Photo taps, row taps, the phone button and share choices are passed to the
 * hosting activity through mListener, but only when that activity implements the interaction
 * interface.
 */
package ua.com.britetro.mariupol.board;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import ua.com.britetro.mariupol.board.model.BoardModel;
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

@InjectLayout(R.layout.fragment_board_details_tablet)
public class BoardTabletDetailsFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.title_text_view)
    protected TextView mTitleLabel;
    @BindView(R.id.date_text_view)
    protected TextView mDateLabel;
    @BindView(R.id.full_photo_layout)
    View mFullPhotoLayout;
    @BindView(R.id.photo_layout)
    protected TwoWayView mPhotoLayout;
    @BindView(R.id.btn_all_photos)
    Button mAllPhotosButton;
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

    @Arg("model")
    @State("model")
    protected BoardModel mBoardModel;

    /**
     * Holds the first photo delivered by mTarget. It stays null until Picasso finishes, and
     * SHARE_CONTENT passes it on as it is.
     */
    private Bitmap mIcon;
    /**
     * Kept in a field because Picasso holds a Target only weakly; a local target could be
     * collected before the bitmap arrives.
     */
    private ImageTarget mTarget = new ImageTarget();

    /**
     * Set to the hosting activity when it implements the interaction interface, otherwise left
     * null. Every forward checks it first, so without it those actions do nothing.
     */
    private BoardDetailsFragment.BoardDetailsFragmentInteraction mListener;
    /**
     * Holds the rows built by buildInfo, so that buildInfoForConfiguration can move them between
     * containers on rotation without rebuilding them.
     */
    private List<TitleValueView> mInfoViewContainer = new ArrayList<>();

    public static BoardTabletDetailsFragment getInstance(final BoardModel model) {
        final BoardTabletDetailsFragment fragment = new BoardTabletDetailsFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    public BoardTabletDetailsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setHasOptionsMenu(true);
    }

    /**
     * Android calls this only when the activity handles configuration changes itself. The view is
     * not recreated, so the existing rows are laid out again for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        buildInfoForConfiguration(newConfig.orientation);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Share opens a bottom sheet of share options, and the choice comes back as an event to
     * onShareDialogItemSelected. Home finishes the activity while the fragment is still attached.
     * Both cases still return the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.share: {
                BottomSheetDialog.newInstances(DialogShareElementsProvider.getInstance(
                        App.getContext().getString(R.string.share_ad)).getElementsList(), getFragmentManager());
                break;
            }
            case android.R.id.home: {
                if (isAdded()) {
                    getActivity().finish();
                }
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Toolbar icons are tinted black after the superclass prepares the menu, so the share item
     * inflated in onCreateOptionsMenu is tinted too.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(mToolbar);
        mToolbar.setTitle(getResources().getString(R.string.title_board));

        fillUI();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BoardDetailsFragment.BoardDetailsFragmentInteraction) {
            mListener = (BoardDetailsFragment.BoardDetailsFragmentInteraction) activity;
        }
    }

    /**
     * An empty row list hides both containers. Otherwise every row is first detached from all
     * three containers, because adding a view that still has a parent throws. Portrait stacks all
     * rows in the vertical container, and landscape splits them into two columns.
     */
    private void buildInfoForConfiguration(int orientation) {
        if (RTListUtil.isEmpty(mInfoViewContainer)) {
            mVerticalContainer.setVisibility(View.GONE);
            mHorizontalContainer.setVisibility(View.GONE);

        } else {
            mFirstPartContainer.removeAllViews();
            mSecondPartContainer.removeAllViews();
            mVerticalContainer.removeAllViews();
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                mHorizontalContainer.setVisibility(View.GONE);
                mVerticalContainer.setVisibility(View.VISIBLE);
                for (TitleValueView infoView : mInfoViewContainer) {
                    mVerticalContainer.addView(infoView);
                }
            } else {
                mHorizontalContainer.setVisibility(View.VISIBLE);
                mVerticalContainer.setVisibility(View.GONE);

                // The left column gets the larger half. With 5 rows, ceil(2.5) = 3, so rows 0–2 go
                // left and rows 3–4 go right. With 1 row the result is 1, which leaves the right
                // column empty.
                int middleIndex = (int) Math.ceil(mInfoViewContainer.size() / 2.0);
                for (int i = 0; i < mInfoViewContainer.size(); i++) {
                    if (i < middleIndex) {
                        mFirstPartContainer.addView(mInfoViewContainer.get(i));
                    } else {
                        mSecondPartContainer.addView(mInfoViewContainer.get(i));
                    }
                }
            }
        }
    }

    /**
     * Title, date and description are set only when non-empty; otherwise the layout's own text
     * stays. The description is turned into links, and LinkMovementMethod is needed for taps on
     * those links to work. buildInfo runs last, after the texts are filled.
     */
    private void fillUI() {
        loadFirstPhoto();
        buildPhotos();

        if (!TextUtils.isEmpty(mBoardModel.getTitle())) {
            mTitleLabel.setText(mBoardModel.getTitle());
        }

        String createdAt = mBoardModel.generateDetailsInfo();
        if (!TextUtils.isEmpty(createdAt)) {
            mDateLabel.setText(createdAt);
        }

        if (!TextUtils.isEmpty(mBoardModel.getText())) {
            SpannableString text = new SpannableString(mBoardModel.getFormattedText());
            mDescriptionTextView.setText(ViewUtils.showLink(text));
            mDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        buildInfo();
    }

    /**
     * Requests a centre crop of the first medium photo, sized from the longer screen side: 40% of
     * it wide, at a 3:2 ratio. For a 1280 x 800 screen the width is 512 and the height is
     * (int)(512 / 1.5) = 341. The result goes to mTarget, not to a view, where it is only stored
     * in mIcon.
     */
    private void loadFirstPhoto() {
        if (mBoardModel.withPhoto()) {
            final int sW = ScreenParams.getScreenWidth(getActivity());
            final int sH = ScreenParams.getScreenHeight(getActivity());
            final int tempMax = sW > sH ? sW : sH;
            final int width = (int) (0.40 * tempMax);
            final int height = (int) (width / 1.5);

            Picasso.get()
                    .load(mBoardModel.getMediumPhotos().get(0))
                    .resize(width, height)
                    .centerCrop()
                    .into(mTarget);
        }
    }

    /**
     * The photo area is shown only when the model has photos, and the all-photos button only when
     * there is more than one. The button label is a plural string that takes the count twice, as
     * quantity and as the number shown (3 and 3 for three photos). The button always opens the
     * photo list at position 0.
     */
    private void buildPhotos() {
        switchViewState(mFullPhotoLayout, mBoardModel.withPhoto());
        switchViewState(mAllPhotosButton, mBoardModel.withPhoto() && mBoardModel.getMediumPhotos().size() > 1);
        if (mBoardModel.withPhoto()) {
            final int photoMargin = (int) RTDevice.px2dp(getActivity(), 1);
            mPhotoLayout.setItemMargin(photoMargin);
            mPhotoLayout.setAdapter(new BigPhotoAdapter(getActivity(), mBoardModel.getMediumPhotos(), mPhotoListener));
            final int mPhotoCount = mBoardModel.getMediumPhotos().size();
            if (mPhotoCount > 1) {
                mAllPhotosButton.setText(getActivity().getResources().getQuantityString(R.plurals.photos_count_string, mPhotoCount, mPhotoCount));
                mAllPhotosButton.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onImageClick(mBoardModel.getMediumPhotos(), 0);
                    }
                });
            }
        }
    }

    /**
     * Passes taps from the photo adapter to the activity, together with the tapped position.
     */
    private BigPhotoAdapter.OnImageClickListener mPhotoListener = new BigPhotoAdapter.OnImageClickListener() {

        @Override
        public void onImageClick(ArrayList<String> images, int position) {
            if (mListener != null) {
                mListener.onImageClick(images, position);
            }
        }
    };

    /**
     * The list is cleared first, so a repeated call does not duplicate rows. The contact row is
     * not clickable. Each email that matches Patterns.EMAIL_ADDRESS gets a clickable row, and
     * emails that do not match are dropped silently. Placement uses the activity's current
     * orientation.
     */
    private void buildInfo() {
        mInfoViewContainer.clear();
        if (!TextUtils.isEmpty(mBoardModel.getContact())) {
            mInfoViewContainer.add(
                    addSection(getString(R.string.contact_face), mBoardModel.getContact(),
                            R.drawable.ic_person_black, false));
        }
        if (mBoardModel.getEmails() != null && !mBoardModel.getEmails().isEmpty()) {
            for (String email : mBoardModel.getEmails()) {
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    mInfoViewContainer.add(addSection(getString(R.string.email), email, R.drawable.icon_mail_dark, true));
                }
            }
        }

        buildInfoForConfiguration(getActivity().getResources().getConfiguration().orientation);
    }

    /**
     * Reached through the binding's debouncing click listener; it passes the model's phone list to
     * the activity.
     */
    @OnClick(R.id.phone_button)
    void onPhoneButtonClick() {
        if (mListener != null) {
            mListener.onBoardPhoneButtonClick(mBoardModel.getPhones());
        }
    }

    /**
     * Only builds the row; the caller adds it to mInfoViewContainer. When the row is clickable, a
     * tap sends its displayed value, such as the email, to onBoardSectionClick.
     */
    private TitleValueView addSection(String title, String value, Integer imageResourceId, boolean isClickable) {
        TitleValueView valueView = new TitleValueView(getActivity());
        valueView.setBackground(getResources().getDrawable(R.drawable.white_selector));
        if (imageResourceId != null) {
            valueView.setIconImage(imageResourceId);
        }
        valueView.setTitle(title);
        valueView.setValue(value);
        valueView.setShowDivider(true);

        if (isClickable) {
            valueView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onBoardSectionClick(((TitleValueView) v).getValue());
                }
            });
        }

        return valueView;
    }

    /**
     * SHARE_LINK shares the text only. SHARE_CONTENT adds the loaded icon, which may still be null.
     * Any other id is ignored.
     */
    @Subscribe
    public void onShareDialogItemSelected(OnBottomDialogElementSelectedEvent shareButtonClickEvent) {
        // Ignores the event unless this fragment is resumed, so an instance that is not in the
        // foreground does not start a share.
        if (!isResumed()) {
            return;
        }
        switch (shareButtonClickEvent.getId()) {
            case DialogShareElementsProvider.SHARE_LINK: {
                if (mListener != null && mBoardModel != null) {
                    mListener.onShare(mBoardModel.getShareText(), null);
                }
                break;
            }
            case DialogShareElementsProvider.SHARE_CONTENT: {
                if (mListener != null && mBoardModel != null) {
                    mListener.onShare(mBoardModel.getShareText(), mIcon);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Keeps the delivered bitmap in mIcon; the other target callbacks are left to SimpleTarget.
     */
    private class ImageTarget extends SimpleTarget {

        ImageTarget() {
            super();
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            mIcon = bitmap;
        }
    }

}
