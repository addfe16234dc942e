/*
 * Shows one catalog company in a tabbed pager with a details page, a photo albums page and, when
 * the company accepts comments, a comments page. onCreate reads the company from the launching
 * intent, trims the tab list, then wires the inner pager adapter. The pages it builds call back
 * into this activity through the listener interfaces it implements, to open maps, dialogs,
 * galleries and the comment screen. The full model may come with the intent or arrive later
 * through the subscribed load event; either way the options menu is rebuilt, so share and
 * favourite appear only once the model is known. The selected page index survives recreation and
 * drives which page fragment is told it is visible.
 */
package ua.com.britetro.mariupol.catalog.details;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.catalog.dialog.SocialGroupsDialog;
import ua.com.britetro.mariupol.catalog.events.OnFullModelLoadedEvent;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.catalog.model.CatalogSocialNetwork;
import ua.com.britetro.mariupol.catalog.utils.CatalogFavoritesController;
import ua.com.britetro.mariupol.comments.CommentDetailsDialog;
import ua.com.britetro.mariupol.comments.CommentsListFragment;
import ua.com.britetro.mariupol.comments.WriteCommentDialogActivity;
import ua.com.britetro.mariupol.comments.WriteCommentsDialog;
import ua.com.britetro.mariupol.comments.models.CommentModel;
import ua.com.britetro.mariupol.comments.models.PostCommentsRequestForm;
import ua.com.britetro.mariupol.common.GalleryActivity;
import ua.com.britetro.mariupol.common.PhotoAdapter;
import ua.com.britetro.mariupol.common.PlaceholderFragment;
import ua.com.britetro.mariupol.common.map.SimpleMapActivity;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.feedback.FeedbackListFragment;
import ua.com.britetro.mariupol.feedback.viewholders.CommentViewHolder;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.news.event.OnUpdateFavoritesEvent;
import ua.com.britetro.mariupol.photoreports.PhotoDetailsActivity;
import ua.com.britetro.mariupol.photoreports.model.PhotoreportModel;
import ua.com.britetro.mariupol.widget.FaveButton;

public class CatalogDetailsActivity extends CISBaseActivity implements ViewPager.OnPageChangeListener,
        CatalogDetailsFragment.OnCatalogDetailsFragmentListener,
        SocialGroupsDialog.DialogInteractionListener,
        CommentsListFragment.OnCommentsListFragmentListener,
        WriteCommentsDialog.DialogInteractionListener,
        CatalogPhotoAlbumsFragment.OnCatalogPhotoAlbumsFragmentListener,
        PhotoAdapter.OnImageClickListener,
        CommentViewHolder.ICommentsViewHolderListener {

    @BindView(R.id.view_pager)
    protected ViewPager mPager;
    @BindView(R.id.tabs)
    protected TabLayout mTabs;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * Tab titles from resources, read by the adapter for its count and titles. Positions must line
     * up with the cases in getItem, so removing index 2 drops exactly the comments page.
     */
    private List<String> mTabsItem;

    private CatalogPagerAdapter mAdapter;

    private CatalogFavoritesController mFavoritesController;

    /**
     * Id passed to every page fragment; it stays null if none of the intent branches in onCreate
     * match.
     */
    private String mCatalogModelId;
    /**
     * Null until the intent carries a full model or onFullModelLoaded delivers one; share and
     * favourite menu items are hidden while it is null.
     */
    private CatalogModel mFullModel;
    private boolean mIsCommented;

    /**
     * Index of the page last marked visible in onPageSelected, saved and restored under
     * "selected_position".
     */
    private int mSelectedPosition = 0;

    /**
     * Set when the screen is opened with the rating action.
     */
    private boolean mIsNeedRatingRequest;

    public CatalogModel getFullModel() {
        return mFullModel;
    }

    /**
     * Only attached in onCreateOptionsMenu when mFullModel is non-null, so the model is set
     * whenever this runs. It toggles by the current favourite state rather than by the button's
     * selected flag.
     */
    private FaveButton.OnFaveClickListener mFaveListener = new FaveButton.OnFaveClickListener() {
        @Override
        public void onClick(View v, boolean selected) {
            sendGAEvent("Click", "Android/catalog_details_screen", "Fave");
            if (mFavoritesController.isFavorite(mFullModel)) {
                if (mFavoritesController.remove(mFullModel)) {
                    showToast(getString(R.string.fav_ref_del_success));
                } else {
                    showToast(getString(R.string.fav_ref_del_fail));
                }

            } else {
                if (mFavoritesController.add(mFullModel)) {
                    showToast(getString(R.string.fav_ref_add_success));
                } else {
                    showToast(getString(R.string.fav_ref_add_fail));
                }
            }
            // Posted after every click, even when the add or remove failed, so other screens
            // re-read their favourites.
            BusProvider.getInstance().post(new OnUpdateFavoritesEvent());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_view_pager);
        this.injectViews();
        initToolbar(toolbar);
        mFavoritesController = new CatalogFavoritesController(this);
        mTabsItem = new ArrayList<>();
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and the
        // remove(2) below would throw on it.
        RTListUtil.addAll(mTabsItem, Arrays.asList(getResources().getStringArray(R.array.catalog_full_tabs_names)));
        if (getIntent() != null) {
            // Order matters: "selected_primary" carries a full model, so the menu can show share
            // and favourite at once. "selected" yields only the id and comment flag, and the
            // rating action yields only an id from "key_id" and turns comments off.
            if (getIntent().getExtras().containsKey("selected_primary")) {
                mFullModel = getIntent().getParcelableExtra("selected_primary");
                mIsCommented = mFullModel.isCommented();
                mCatalogModelId = mFullModel.getId();
            } else if (getIntent().getExtras().containsKey("selected")) {
                CatalogModel model = getIntent().getParcelableExtra("selected");
                mCatalogModelId = model.getId();
                mIsCommented = model.isCommented();
            } else if (getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase("ua.com.britetro.ACTION_RATING")) {
                mCatalogModelId = getIntent().getStringExtra("key_id");
                mIsCommented = false;
                mIsNeedRatingRequest = true;
            }
        }

        // Drop the comments tab when the company is not commentable
        if (!mIsCommented && RTListUtil.isSafePosition(mTabsItem, 2)) {
            mTabsItem.remove(2);
        }

        setTitle(getString(R.string.title_one_company));
        sendAnalytics();

        mAdapter = new CatalogPagerAdapter(getSupportFragmentManager());
        if (savedInstanceState != null) {
            // Restores the index that onPageSelected uses to hide the previous page.
            mSelectedPosition = savedInstanceState.getInt("selected_position", 0);
        }
        fillUI();

        // Rebuilds the menu so it reflects whether the intent already supplied the full model.
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_position", mSelectedPosition);
    }

    private void sendAnalytics() {
        sendGAScreen("Android/catalog_details_screen");
        sendGAEvent("View", "Android/catalog_details_screen", mCatalogModelId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news_details, menu);
        // Share stays hidden without a model, which onOptionsItemSelected relies on when it calls
        // mFullModel.getShareText().
        menu.findItem(R.id.share).setVisible(mFullModel != null);
        MenuItem item = menu.findItem(R.id.fave);
        if (mFullModel != null) {
            item.setVisible(true);
            FaveButton actionView = (FaveButton) item.getActionView();
            actionView.setOnFaveClickListener(mFaveListener);
            actionView.setSelected(mFavoritesController.isFavorite(mFullModel));
            // Tints the heart icon opaque black; SRC_ATOP keeps the icon's own alpha shape.
            actionView.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_ATOP);
        } else {
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.share) {
            onShare(mFullModel.getShareText());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on every menu preparation, so actions added by a rebuild are also colored black.
        UIController.colorizeToolbarActions(this.toolbar, R.color.black);
        return super.onPrepareOptionsMenu(menu);
    }

    public void onShare(String text) {
        share(text);
    }

    /**
     * The adapter must be set before setupWithViewPager so the tabs take their titles from
     * getPageTitle. Up to three pages on each side stay alive, the page margin is 4 pixels, and
     * the pager jumps to the first page without animation.
     */
    private void fillUI() {
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(this);
        mTabs.setupWithViewPager(mPager);
        mPager.setPageMargin(4);
        mPager.setOffscreenPageLimit(3);
        mPager.setCurrentItem(0, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Every registered page fragment is cast to ViewPagerItem, so each page type must implement
     * it. For example, moving from page 0 to 1 marks fragment 1 visible, marks fragment 0 hidden
     * and sets mSelectedPosition to 1. Reselecting the same page only marks it visible again.
     */
    @Override
    public void onPageSelected(int position) {
        if (mAdapter.hasRegisteredFragments()) {
            ((ViewPagerItem) mAdapter.getRegisteredFragment(position)).setUserVisibility(true);
            if (mSelectedPosition != position) {
                ((ViewPagerItem) mAdapter.getRegisteredFragment(mSelectedPosition)).setUserVisibility(false);
                mSelectedPosition = position;
            }
        }
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onCallButtonClick(String[] phones) {
        sendGAEvent("Click", "Android/catalog_details_screen", "Phones");
        showPhonesDialog(phones);
    }

    @Override
    public void onShowAddress(GeoPoint point) {
        sendGAEvent("Click", "Android/catalog_details_screen", "Address");
        Intent i = new Intent(this, SimpleMapActivity.class);
        i.putExtra("geo_point", point);
        startActivity(i);
    }

    public void onShowSocialNetworkDialog(ArrayList<CatalogSocialNetwork> socialNetworks) {
        sendGAEvent("Click", "Android/catalog_details_screen", "Social");
        showDialog(SocialGroupsDialog.newInstance(socialNetworks));
    }

    @Override
    public void onItemSelected(String tag) {
        // The tag is treated as a web address; empty or null tags are ignored.
        if (!TextUtils.isEmpty(tag)) {
            onOpenWebSite(tag);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onWriteComment(String id, String pageType) {
        // Opens the comment screen with a form built from the caller's id and page type plus the
        // app's auth manager.
        WriteCommentDialogActivity.newInstance(this, PostCommentsRequestForm.create(id, pageType, getApp().getAuthManager()));
    }

    @Override
    public void showError(int title, int errorCode) {
        // Only CONNECTION_ERROR adds the detailed error text under the title. Every other code
        // shows the title alone.
        if (errorCode == BaseApiResponse.ErrorCodes.CONNECTION_ERROR) {
            showAlert(String.format("%s: \n%s", getString(title), getErrorMessage(errorCode)));
        } else {
            showAlert(getString(title));
        }
    }

    @Override
    public void showAlert(int i) {
        showAlert(getString(i));
    }

    @Override
    public void showToast(int message) {
        showToast(getString(message));
    }

    @Override
    public MaterialDialog showProgress() {
        return showProgress(getString(R.string.sending));
    }

    @Override
    public void onAlbumSelected(PhotoreportModel model) {
        Intent i = new Intent(this, PhotoDetailsActivity.class);
        i.putExtra("model", model);
        startActivity(i);
    }

    /**
     * Chooses between four factories: phone or tablet layout, and full model or id. Only the id
     * variants receive the rating-request flag, so a rating launch always goes through an id.
     */
    private CatalogDetailsFragment getDetailsFragment() {
        return !isTablet() ? (mFullModel != null) ? CatalogDetailsFragment.getInstance(mFullModel) : CatalogDetailsFragment.getInstance(mCatalogModelId, mIsNeedRatingRequest)
                : (mFullModel != null) ? CatalogDetailsTabletFragment.getInstance(mFullModel) : CatalogDetailsTabletFragment.getInstance(mCatalogModelId, mIsNeedRatingRequest);
    }

    @Override
    public void showWriteCommentsDialog(CommentModel comment) {
        // Replies use this company's id and the catalog page type, with the given comment attached
        // to the form.
        WriteCommentDialogActivity.newInstance(this, PostCommentsRequestForm.create(mCatalogModelId, ApiManager.Comments.PageType.CATALOG.toString(), AuthManager.getInstance(this), comment));
    }

    @Override
    public void showFullParentCommentDialog(CommentModel parent) {
        // A null parent opens nothing; otherwise the dialog uses the user's comments font size
        // from settings.
        if (parent == null) {
            return;
        }
        showDialog(CommentDetailsDialog.newInstance(parent, getSettings().getCommentsFontSize()));
    }

    @Override
    public void onImageClick(ArrayList<String> images, int position) {
        Intent i = new Intent(this, GalleryActivity.class);
        i.putStringArrayListExtra("images", images);
        i.putExtra("image_selected", position);
        startActivity(i);
    }

    @Subscribe
    public void onFullModelLoaded(OnFullModelLoadedEvent event) {
        // Events arriving while the activity is finishing are dropped, so a closing screen does
        // not rebuild its menu.
        if (isFinishing()) {
            return;
        }
        // A null model is stored as well, which hides share and favourite again on the next menu
        // build.
        mFullModel = event.getModel();
        // An already-favourited company has its stored favourite refreshed with the newly loaded
        // data; non-favourites are left untouched.
        if (mFullModel != null && mFavoritesController.isFavorite(mFullModel)) {
            mFavoritesController.update(mFullModel);
        }
        supportInvalidateOptionsMenu();
    }

    /**
     * Creates page fragments by fixed position and records each live instance in
     * registeredFragments, keyed by position, so the activity can reach them when pages change.
     */
    public class CatalogPagerAdapter extends FragmentStatePagerAdapter {
        private SparseArray<Fragment> registeredFragments = new SparseArray<>();

        public CatalogPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reports zero pages before the tab list exists.
            return mTabsItem != null ? mTabsItem.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabsItem.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result;
            // Position 2 is the comments list for the catalog page type; any position past the
            // known ones gets a placeholder.
            switch (position) {
                case 0:
                    result = getDetailsFragment();
                    break;
                case 1:
                    result = CatalogPhotoAlbumsFragment.getInstance(mCatalogModelId);
                    break;
                case 2:
                    result = FeedbackListFragment.getInstance(mCatalogModelId, ApiManager.Comments.PageType.CATALOG.toString(), false, false);
                    break;
                default:
                    result = new PlaceholderFragment();
                    break;
            }
            return result;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either the fragment restored by the manager or a new one from getItem;
            // both are recorded.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed before the base class destroys it, so the map only holds fragments that
            // still exist.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }

        public boolean hasRegisteredFragments() {
            // True once any page has been instantiated; it does not mean the fragment for a given
            // position is present.
            return registeredFragments != null && registeredFragments.size() > 0;
        }
    }
}
