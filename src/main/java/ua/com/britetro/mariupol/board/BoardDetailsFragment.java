/*
 * Shows one board listing from a BoardModel on a collapsing-toolbar screen: a header image or
 * photo strip, title and details line, linkified description, contact rows, a phone button and an
 * optional banner. getInstance parcels the model under the "model" key, which is the key the
 * mBoardModel field is annotated with. onViewCreated sets up the toolbar and banner manager, then
 * fillUI runs the builders in a fixed order. User actions go to the hosting activity through
 * BoardDetailsFragmentInteraction, and only when the activity implements it. Otto bus events carry
 * share-sheet choices and banner clicks. The Picasso header load stores its bitmap in mIcon, which
 * the SHARE_CONTENT choice later hands to the activity.
 */
package ua.com.britetro.mariupol.board;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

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

@InjectLayout(R.layout.fragment_board_details)
public class BoardDetailsFragment extends BaseFragment {

    /**
     * Uses the same "model" key as getInstance and as the Intent extra in onTeaserBannerClick. It
     * can be null, so fillUI and onConfigurationChanged check it before use.
     */
    @Arg("model")
    @State("model")
    protected BoardModel mBoardModel;

    @BindView(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout mToolbarCollapsingLayout;

    @BindView(R.id.appbar)
    protected AppBarLayout mAppBarLayout;

    @BindView(R.id.board_details_title_text_view)
    protected TextView mTitleTextView;

    @BindView(R.id.board_details_info_text_view)
    protected TextView mInfoTextView;

    @BindView(R.id.board_content_text_view)
    protected TextView mContentTextView;

    @BindView(R.id.board_contacts_container)
    protected LinearLayout mContactsContainer;

    @BindView(R.id.board_content_layout)
    protected LinearLayout mContentContainer;

    @BindView(R.id.board_phone_button)
    protected FloatingActionButton mPhoneButton;

    @BindView(R.id.board_coordinator_layout)
    protected CoordinatorLayout mMainLayout;

    @BindView(R.id.board_photo_layout)
    protected TwoWayView mPhotoLayout;

    @BindView(R.id.board_header_view)
    protected ImageView mHeaderImage;

    @BindView(R.id.board_header_view_layout)
    protected RelativeLayout mHeaderImageLayout;

    @BindView(R.id.banner_container)
    protected LinearLayout mBannerContainer;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    /**
     * Held in a final field because Picasso keeps only a weak reference to a Target. A Target
     * created inline could be collected before the image arrives.
     */
    private final HeaderTarget mHeaderTarget = new HeaderTarget();

    /**
     * The last header bitmap that loaded. It stays null until a load succeeds, and only
     * onBitmapLoaded writes it.
     */
    private Bitmap mIcon;

    /**
     * Set only when the host activity implements the interface and null otherwise, so every
     * forwarding call checks it first.
     */
    private BoardDetailsFragmentInteraction mListener;

    /**
     * Created in onViewCreated for the BOARD_DETAILS place. addBanner reads it.
     */
    protected ICisBannerManager mBannerManager;

    public static BoardDetailsFragment getInstance(BoardModel model) {
        BoardDetailsFragment fragment = new BoardDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Without this call onCreateOptionsMenu is never called, and the share menu is not
        // inflated.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BoardDetailsFragmentInteraction) {
            mListener = (BoardDetailsFragmentInteraction) activity;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle saveInstance) {
        super.onViewCreated(view, saveInstance);
        initToolbar(mToolbar);
        mToolbarCollapsingLayout.setTitle(getResources().getString(R.string.title_board));
        // Must be assigned before fillUI, because addBanner at the end of fillUI reads
        // mBannerManager.
        mBannerManager = CisBannerManagerProvider.getBannerManager(getActivity(), BannerPlaces.BOARD_DETAILS);
        fillUI();
        initCollapsingToolbarIconColorChange(mToolbarCollapsingLayout,mAppBarLayout,mToolbar);
        UIController.colorizeToolbarActions(mToolbar, R.color.white_color);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share opens a bottom sheet, and the chosen item comes back later as an
        // OnBottomDialogElementSelectedEvent. Home finishes the host activity, but only while the
        // fragment is added, since getActivity is null after detach. Both cases still fall through
        // to super.
        switch (item.getItemId()){
            case R.id.share:
                BottomSheetDialog.newInstances(DialogShareElementsProvider
                        .getInstance(App.getContext()
                        .getString(R.string.share_ad))
                        .getElementsList(),getFragmentManager());
                break;
            case android.R.id.home:
                if(isAdded()){
                    getActivity().finish();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when the model is null, leaving the layout defaults. Contacts must be built
     * before updateUIVisibility, which counts the rows that buildContacts adds.
     */
    private void fillUI(){
        if(mBoardModel != null){
            initHeaderView();
            if(mBoardModel.withPhoto()) {
                updateHeaderView();
            }
            buildHeaderInfo();
            buildDescription();
            buildContacts();
            updateUIVisibility();
            addBanner();
        }
    }

    private void buildHeaderInfo(){
        if(!TextUtils.isEmpty(mBoardModel.getTitle())) {
            // Autofit is applied only when there is a title, so an empty title leaves the view as
            // the layout defines it.
            AutofitHelper.create(mTitleTextView);
            mTitleTextView.setText(mBoardModel.getTitle());
        }
        // Set even when empty. updateUIVisibility hides the view when generateDetailsInfo returns
        // empty text.
        mInfoTextView.setText(mBoardModel.generateDetailsInfo());
    }

    private void buildDescription(){
        // Emptiness is tested on getText, but getFormattedText is what gets displayed.
        // LinkMovementMethod is what makes the spans from ViewUtils.showLink respond to taps.
        if(!TextUtils.isEmpty(mBoardModel.getText())){
            mContentTextView.setText(ViewUtils.showLink(new SpannableString(mBoardModel.getFormattedText())));
            mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void buildContacts(){
        if(!TextUtils.isEmpty(mBoardModel.getContact())){
            mContactsContainer.addView(addSection(getString(R.string.contact_face),
                    mBoardModel.getContact(), R.drawable.ic_person_black, false));
        }
        if (mBoardModel.getEmails() != null && !mBoardModel.getEmails().isEmpty()){
            for (String email : mBoardModel.getEmails()){
                if(Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                    mContactsContainer.addView(addSection(getString(R.string.email),
                            email, R.drawable.icon_mail_dark, true));
                }
            }
        }
    }

    private void initHeaderView(){
        // With photos, the horizontal strip is shown only for more than one medium photo. With
        // exactly one, the strip keeps its layout state and the header image alone shows the
        // photo. Without photos, the strip is hidden and the header shows the estate placeholder.
        if(mBoardModel.withPhoto()){
            if( mBoardModel.getMediumPhotos().size() > 1) {
                mPhotoLayout.setVisibility(View.VISIBLE);
                mPhotoLayout.setItemMargin(1);
                mPhotoLayout.setAdapter(new PhotoAdapter(getActivity(), mBoardModel.getMediumPhotos(), mPhotoListener));
            }
        }else {
            mPhotoLayout.setVisibility(View.GONE);
            mHeaderImageLayout.setVisibility(View.VISIBLE);
            // measure(0, 0) passes UNSPECIFIED specs, letting the layout report its natural size.
            mHeaderImageLayout.measure(0, 0);
            mHeaderImage.setImageDrawable(ImageKeeper.getInstance(getContext()).getEstatePlaceHolder());
        }
    }

    private void updateUIVisibility(){
        UIController.switchViewState(mTitleTextView, !TextUtils.isEmpty(mBoardModel.getTitle()));
        UIController.switchViewState(mInfoTextView, !TextUtils.isEmpty(mBoardModel.generateDetailsInfo()));
        UIController.switchViewState(mContentContainer, !TextUtils.isEmpty(mBoardModel.getText()));
        // Counts every child of the container, including any the layout itself declares. A count
        // of one keeps it hidden.
        UIController.switchViewState(mContactsContainer, mContactsContainer.getChildCount() > 1);
        // With a null or empty phone array, the button is taken out of the coordinator instead of
        // being hidden.
        if(mBoardModel.getPhones() == null || mBoardModel.getPhones().length == 0) {
            mMainLayout.removeView(mPhoneButton);
        }
    }

    /**
     * Called only when withPhoto() is true, and it relies on getMediumPhotos() having an element
     * at index 0. Tapping the header opens the image viewer at position 0 through the listener.
     */
    private void updateHeaderView(){
        mHeaderImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null){
                    mListener.onImageClick(mBoardModel.getMediumPhotos(), 0);
                }
            }
        });
        mHeaderImageLayout.measure(0,0);
        int width = getDisplayWidth();
        // The height comes from measuring the header layout and the width from the display. Both
        // size the resize call and the fallback white placeholder.
        int height = mHeaderImageLayout.getMeasuredHeight();
        Drawable placeHolder = ImageKeeper.getInstance(getContext()).getAdsPlaceHolder();
        if(placeHolder == null) {
            placeHolder = PlaceHolders.whiteRect(width, height);
        }

        // Picasso rejects an empty path, so an empty first URL is replaced by a non-empty string
        // that resolves to no image. The request then shows the error drawable.
        Picasso.get()
                .load(!TextUtils.isEmpty(mBoardModel.getMediumPhotos().get(0)) ? mBoardModel.getMediumPhotos().get(0) : "nothing")
                .placeholder(R.color.white)
                .error(placeHolder)
                .resize(width, height)
                .centerCrop()
                .into(mHeaderTarget);
    }

    /**
     * Every row gets the selector background and a divider. Only clickable rows send their value
     * on through onSectionClick.
     */
    private TitleValueView addSection(String title, String value, int icon, boolean clickable){
        TitleValueView sectionView = new TitleValueView(getActivity());
        sectionView.setBackground(getResources().getDrawable(R.drawable.white_selector));
        sectionView.setIconImage(icon);
        sectionView.setTitle(title);
        sectionView.setValue(value);
        sectionView.setShowDivider(true);
        if (clickable){
            sectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSectionClick((TitleValueView) view);
                }
            });
        }
        return sectionView;
    }

    private void addBanner() {
        // The banner is added only on phones, when AdMob banner data exists, and when the
        // container is bound.
        if(!isTablet() && BannerDataProvider.hasAdMobBannersInfo() && mBannerContainer != null) {
            mBannerContainer.addView(mBannerManager.getBannerView());
        }
    }

    /**
     * Forwards the row's value string, for example the email address, to the activity.
     */
    void onSectionClick(TitleValueView titleValueView) {
        if(mListener != null){
            mListener.onBoardSectionClick(titleValueView.getValue());
        }
    }

    /**
     * Wired up by the view binding. It passes the whole phone array and leaves choosing a number
     * to the activity.
     */
    @OnClick(R.id.board_phone_button)
    void onPhoneButtonClick(){
        if(mBoardModel.getPhones() != null && mListener != null) {
            mListener.onBoardPhoneButtonClick(mBoardModel.getPhones());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the header because the display width used in resize can change with orientation.
        if(mBoardModel != null && mBoardModel.withPhoto()) {
            updateHeaderView();
        }
    }

    /**
     * SHARE_LINK shares text only. SHARE_CONTENT adds mIcon, which is null if the header bitmap
     * never loaded. Other ids are ignored.
     */
    @Subscribe
    public void onShareDialogItemSelected(OnBottomDialogElementSelectedEvent event) {
        // Share events are acted on only while this fragment is added and resumed.
        if (!isAdded() || !isResumed()) {
            return;
        }
        switch (event.getId()){
            case DialogShareElementsProvider.SHARE_LINK:
                if (mListener != null && mBoardModel != null){
                    mListener.onShare(mBoardModel.getShareText(), null);
                }
                break;
            case DialogShareElementsProvider.SHARE_CONTENT:
                if (mListener != null && mBoardModel != null){
                    mListener.onShare(mBoardModel.getShareText(), mIcon);
                }
                break;
        }
    }

    @Subscribe
    public void onAdMobBannerClick(OnAdMobBannerClickEvent event) {
        // Logs the AdMob click under the board_screen label, and only while added and resumed.
        if(isAdded() && isResumed()) {
            ((CISBaseActivity) getActivity()).sendGAEvent("Ad_Mob_banner_click",
                    "Android/board_screen", null);

        }
    }

    @Subscribe
    public void onTeaserBannerClick(OnTeaserBannerClickEvent event) {
        if (!isAdded() || !isResumed()) {
            return;
        }

        // Opens another details screen for the teaser's BoardModel, passing it under the same
        // "model" key.
        if (event != null && event.getBanner() != null) {
            BoardModel banner = event.getBanner();
            if(mActivity != null) {
                mActivity.sendGAEvent("Teaser_banner_click", "Android/board_screen", banner.getId());
            }
            startActivity(new Intent(getActivity(), BoardDetailsActivity.class).putExtra("model", banner));
        }
    }

    /**
     * Each callback does nothing once the activity is gone or finishing, and it null-checks the
     * views, which unbind clears. onPrepareLoad hides the header layout, and a load or failure
     * shows it again. A failure leaves mIcon at its previous value.
     */
    private class HeaderTarget implements Target {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if(getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if(mHeaderImageLayout != null && mHeaderImage != null) {
                mHeaderImageLayout.setVisibility(View.VISIBLE);
                mHeaderImage.setImageBitmap(bitmap);
            }
            mIcon = bitmap;
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            if(getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (mHeaderImageLayout != null && mHeaderImage != null){
                mHeaderImageLayout.setVisibility(View.VISIBLE);
                mHeaderImage.setImageDrawable(errorDrawable);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            if(getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if(mHeaderImageLayout != null && mHeaderImage != null) {
                mHeaderImageLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forwards taps in the photo strip with the tapped index, so the viewer opens on that photo.
     */
    private PhotoAdapter.OnImageClickListener mPhotoListener = new PhotoAdapter.OnImageClickListener() {
        @Override
        public void onImageClick(ArrayList<String> images, int position) {
            if (mListener != null) {
                mListener.onImageClick(images, position);
            }
        }
    };

    /**
     * Implemented by the hosting activity, which performs the calls, shares and image viewing that
     * this fragment only requests.
     */
    public interface BoardDetailsFragmentInteraction{
        void onBoardPhoneButtonClick(String[] numbers);

        void onBoardSectionClick(String data);

        void onShare(String text, Bitmap icon);

        void onImageClick(ArrayList<String> images, int position);

    }
}
