/*
 * Hosts the app's main screen: a navigation drawer whose items swap section fragments into the
 * container, open other screens, or run account actions. onSectionAttached is the central switch,
 * and mSelectedMenuId and mTitle record the current section so it can be saved and restored across
 * recreation. Section fragments call back through the many listener interfaces, mostly to open
 * detail, addition or search screens, and Otto @Subscribe handlers react to sign-in, search and
 * category events. Each sign-in flow passes its own request code to AuthorizationActivity so that
 * onActivityResult knows what to resume. On creation the activity also refreshes geofence points
 * at most once a day, through a location permission check, an async request and a foreground
 * service.
 */
package ua.com.britetro.mariupol;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.internal.NavigationMenuPresenter;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.about.AboutActivity;
import ua.com.britetro.mariupol.authorization.AuthorizationActivity;
import ua.com.britetro.mariupol.authorization.events.OnAuthFinishSuccessEvent;
import ua.com.britetro.mariupol.authorization.events.OnAuthForAutoFinishSuccessfull;
import ua.com.britetro.mariupol.authorization.events.OnAuthForBoardFinishSuccessfull;
import ua.com.britetro.mariupol.authorization.events.OnAuthForEstateFinishSuccessfull;
import ua.com.britetro.mariupol.authorization.events.OnAuthForJobFinishSuccessfull;
import ua.com.britetro.mariupol.authorization.events.OnExitEvent;
import ua.com.britetro.mariupol.auto.AutoAdditionActivity;
import ua.com.britetro.mariupol.auto.AutoBaseFragment;
import ua.com.britetro.mariupol.auto.AutoDetailsActivity;
import ua.com.britetro.mariupol.auto.AutoFragment;
import ua.com.britetro.mariupol.auto.model.AutoEntity;
import ua.com.britetro.mariupol.banners.tasks.BannersLoaderTask;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.base.events.OnHideSearchEvent;
import ua.com.britetro.mariupol.base.events.OnReBuildUserViewEvent;
import ua.com.britetro.mariupol.base.events.OnSearchQuerySubmitEvent;
import ua.com.britetro.mariupol.base.permissions.PermissionListener;
import ua.com.britetro.mariupol.base.permissions.PermissionToken;
import ua.com.britetro.mariupol.base.permissions.Permissions;
import ua.com.britetro.mariupol.base.permissions.VersionUtils;
import ua.com.britetro.mariupol.board.BoardAdditionActivity;
import ua.com.britetro.mariupol.board.BoardDetailsActivity;
import ua.com.britetro.mariupol.board.BoardFragment;
import ua.com.britetro.mariupol.board.BoardSearchFragment;
import ua.com.britetro.mariupol.board.FullBoardBaseFragment;
import ua.com.britetro.mariupol.board.FullBoardFragment;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.catalog.CatalogFavoritesActivity;
import ua.com.britetro.mariupol.catalog.CatalogListActivity;
import ua.com.britetro.mariupol.catalog.api.GetGeofenceRequest;
import ua.com.britetro.mariupol.catalog.api.GetGeofenceResponce;
import ua.com.britetro.mariupol.catalog.categories.BaseCategoriesFragment;
import ua.com.britetro.mariupol.catalog.categories.CatalogCategoriesRootFragment;
import ua.com.britetro.mariupol.catalog.categories.LeisureCategoriesRootFragment;
import ua.com.britetro.mariupol.catalog.categories.OnCatalogCategoriesFragmentListener;
import ua.com.britetro.mariupol.catalog.categories.ShoppingCategoriesRootFragment;
import ua.com.britetro.mariupol.catalog.categories.SubCategoriesListFragment;
import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.catalog.events.OnCloseSubCategoriesEvent;
import ua.com.britetro.mariupol.catalog.events.OnShouldCloseSubCategoryEvent;
import ua.com.britetro.mariupol.catalog.geofence.Action;
import ua.com.britetro.mariupol.catalog.geofence.CISGeofencingService;
import ua.com.britetro.mariupol.catalog.geofence.GeofenceModel;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.catalog.search.CatalogSearchActivity;
import ua.com.britetro.mariupol.comments.CommentsListActivity;
import ua.com.britetro.mariupol.common.map.SimpleMapActivity;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.data.CISPrefs;
import ua.com.britetro.mariupol.data.GeofenceDataController;
import ua.com.britetro.mariupol.estate.EstateAdditionActivity;
import ua.com.britetro.mariupol.estate.EstateBaseFragment;
import ua.com.britetro.mariupol.estate.EstateDetailsActivity;
import ua.com.britetro.mariupol.estate.EstateFragment;
import ua.com.britetro.mariupol.estate.model.EstateModel;
import ua.com.britetro.mariupol.events.EventsBaseFragment;
import ua.com.britetro.mariupol.events.EventsFragment;
import ua.com.britetro.mariupol.events.details.EventDetailsActivity;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.imagepicker.ImagePicker;
import ua.com.britetro.mariupol.framework.imagepicker.Sources;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.job.JobAdditionActivity;
import ua.com.britetro.mariupol.job.JobRootFragment;
import ua.com.britetro.mariupol.job.JobSearchFragment;
import ua.com.britetro.mariupol.job.details.JobDetailsActivity;
import ua.com.britetro.mariupol.job.model.JobResumeModel;
import ua.com.britetro.mariupol.job.model.JobVacancyModel;
import ua.com.britetro.mariupol.live.AddLivePostActivity;
import ua.com.britetro.mariupol.live.LiveFragment;
import ua.com.britetro.mariupol.live.LiveRootFragment;
import ua.com.britetro.mariupol.live.model.LiveEntity;
import ua.com.britetro.mariupol.main.MainFragment;
import ua.com.britetro.mariupol.main.adapter.IMainAdapterListener;
import ua.com.britetro.mariupol.main.models.Horoscope;
import ua.com.britetro.mariupol.main.models.IMainBlockItem;
import ua.com.britetro.mariupol.main.search.SearchActivity;
import ua.com.britetro.mariupol.news.NewsFragment;
import ua.com.britetro.mariupol.news.NewsRootFragment;
import ua.com.britetro.mariupol.news.NewsSearchFragment;
import ua.com.britetro.mariupol.news.details.NewsDetailsActivity;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.offer.OfferActivity;
import ua.com.britetro.mariupol.offer.OfferType;
import ua.com.britetro.mariupol.photoreports.PhotoDetailsActivity;
import ua.com.britetro.mariupol.photoreports.PhotoFragment;
import ua.com.britetro.mariupol.photoreports.PhotoPlacesActivity;
import ua.com.britetro.mariupol.photoreports.model.PhotoreportModel;
import ua.com.britetro.mariupol.reference.ReferenceFavoritesActivity;
import ua.com.britetro.mariupol.reference.ReferenceRootFragment;
import ua.com.britetro.mariupol.reference.ReferenceSearchFragment;
import ua.com.britetro.mariupol.settings.SettingsActivity;
import ua.com.britetro.mariupol.splash.models.CatalogCategory;
import ua.com.britetro.mariupol.utils.AppUtils;
import ua.com.britetro.mariupol.utils.Logger;
import ua.com.britetro.mariupol.utils.ui.CircleTransform;
import ua.com.britetro.mariupol.weather.WeatherRootFragment;

/**
 * Implementing every section fragment's interaction interface lets any of those fragments call
 * back into this activity; the activity is also the PermissionListener for storage and location
 * grants and the LoaderTaskCallback for the geofence download.
 */
public class MainActivity extends CISBaseActivity implements NewsRootFragment.OnNewsRootFragmentListener,
        FullBoardBaseFragment.BoardFragmentInteraction, BoardFragment.BoardFragmentInteraction, NewsFragment.OnNewsFragmentListener,
        ReferenceRootFragment.ReferenceRootFragmentInteraction, PhotoFragment.PhotoFragmentInteraction, LiveFragment.OnLiveFragmentListener,
        SubCategoriesListFragment.OnCategoriesListener, OnCatalogCategoriesFragmentListener, JobRootFragment.JobRootFragmentInteraction, IMainAdapterListener, PermissionListener,
        EventsBaseFragment.EventFragmentInteractionListener, LoaderTaskCallback, EstateBaseFragment.EstateFragmentInteraction,AutoBaseFragment.AutoFragmentInteraction {

    public final static int CONTENT = R.id.container;
    /**
     * Request codes for AuthorizationActivity. onActivityResult tests them in an if-else chain and
     * picks the follow-up action by the code that comes back, so each code must differ from the
     * others and from ImagePicker.REQUEST_CODE_SELECT_IMAGE, or a result would be routed to the
     * wrong branch.
     */
    public static final int AUTHORIZATION_REQUEST = 101;
    public static final int AUTHORIZATION_REQUEST_FOR_BOARD = 121;
    public static final int AUTHORIZATION_REQUEST_FOR_NEWS_OFFER = 122;
    public static final int AUTHORIZATION_REQUEST_FOR_EVENT_OFFER = 123;
    public static final int AUTHORIZATION_REQUEST_FOR_ESTATE = 125;
    public static final int AUTHORIZATION_REQUEST_FOR_AUTO = 124;
    public static final int AUTHORIZATION_REQUEST_FOR_JOB = 126;
    /**
     * Permission names that onPermissionGranted switches on and onPermissionDenied compares
     * against the strings passed back by the permission callbacks.
     */
    private static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String PERMISSION_GPS = "android.permission.ACCESS_FINE_LOCATION";
    /**
     * Drawer items that run an action instead of showing a section; they are never left checked
     * and never become mSelectedMenuId.
     */
    private static final Integer[] GENERAL_MENU_ITEMS = new Integer[]{R.id.auth, R.id.about, R.id.settings, R.id.offer_event, R.id.offer_news};
    @BindView(R.id.drawer_layout)
    protected DrawerLayout mDrawerLayout;
    @BindView(R.id.navigation_view)
    protected NavigationView mNavigationView;
    @BindView(R.id.container)
    protected FrameLayout mContentLayout;
    /**
     * Filled by the injection adapter from the binding named GeofenceDataController; onTaskFinish
     * replaces the stored geofence points through it.
     */
    @Named("GeofenceDataController")
    @Inject
    GeofenceDataController mGeofenceDataController;
    /**
     * Title of the shown section, saved under the "title" key and restored in onCreate.
     */
    private CharSequence mTitle;
    /**
     * Drawer id of the shown section; -1 means none has been shown yet, which makes onCreate
     * choose the start section.
     */
    private int mSelectedMenuId = -1;
    private View mHeaderLayoutView;
    /**
     * Armed by the first back press and disarmed 2000 ms later; a second press while it is armed
     * finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private CISPrefs mPrefs;
    /**
     * Set from OnShouldCloseSubCategoryEvent; while it is true, back closes the catalog
     * subcategories instead of leaving the screen.
     */
    private boolean shouldCloseCatalogSubCategories = false;
    @BindView(R.id.sub_container)
    protected FrameLayout mSubContainer;

    /**
     * setContentView must come before injectViews and initNavigation, because the bound views such
     * as mNavigationView come from that layout. Injector.inject runs before checkGeonotifications,
     * whose download ends in onTaskFinish using mGeofenceDataController.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        injectViews();
        Injector.inject(this);
        initNavigation();
        // Phones are locked to portrait; tablets keep the default orientation.
        if (!isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (savedInstanceState != null) {
            mSelectedMenuId = savedInstanceState.getInt("menu_item_id");
            mTitle = savedInstanceState.getCharSequence("title");
            setTitle(mTitle);
        }
        // On restore mSelectedMenuId already equals the saved id, so this call changes nothing and
        // the fragment the system restored stays in place; only a fresh start (id -1) builds the
        // main section, or the news section when a news notification started the activity.
        onSectionAttached(mSelectedMenuId != -1 ? mSelectedMenuId
                : ".action.SHOW_NEWS".equals(getIntent().getAction()) ? R.id.news : R.id.main);
        registerGCM();
        AppUtils.initializeGoogleMaps(this);
        // mPrefs must be set before checkGeonotifications, which reads the last refresh time and
        // the shown-point count from it.
        mPrefs = CISPrefs.getInstance(this);
        executeAsync(new BannersLoaderTask());
        checkGeonotifications();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button toggles the drawer; any other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            toggleMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the drawer when it is closed and closes it when it is open.
     */
    private void toggleMenu() {
        if (mDrawerLayout.isDrawerOpen(mNavigationView)) {
            mDrawerLayout.closeDrawers();
        } else {
            mDrawerLayout.openDrawer(mNavigationView);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back from the saved state.
        outState.putInt("menu_item_id", mSelectedMenuId);
        outState.putCharSequence("title", mTitle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Back is handled in priority order: an open drawer closes; otherwise open catalog
     * subcategories receive OnCloseSubCategoriesEvent; otherwise a shown calendar is hidden; only
     * then does exit apply the double-press check.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(mNavigationView)) {
            mDrawerLayout.closeDrawers();
        } else if (shouldCloseCatalogSubCategories) {
            postEvent(new OnCloseSubCategoriesEvent());
        } else {
            if (isCalendarShown()) {
                hideCalendar();
            } else {
                exit();
            }
        }
    }

    /**
     * Requires two back presses within 2000 ms. The first press shows a snackbar and arms the
     * flag, and a delayed runnable disarms it. A press made while the flag is armed calls
     * super.onBackPressed, which leaves the activity.
     */
    private void exit() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        doubleBackToExitPressedOnce = true;
        showSnackBar(mContentLayout, getString(R.string.double_tap_to_exit));

        doWithDelay(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000L);
    }

    /**
     * Inflates the drawer menu and header, then routes item taps to onSectionAttached. General
     * items are not checked, so the highlight stays on the current section, and the drawer closes
     * after every tap.
     */
    private void initNavigation() {
        mNavigationView.inflateMenu(R.menu.drawer_full_except_live);
        mHeaderLayoutView = mNavigationView.inflateHeaderView(R.layout.layout_header);
        mNavigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        if (!isGeneralMenuItem(menuItem.getItemId())) {
                            menuItem.setChecked(true);
                        }

                        onSectionAttached(menuItem.getItemId());
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                });

        // Sets the header and auth item to match the sign-in state at startup; later changes
        // arrive through the event handlers and onActivityResult.
        updateMenuHeaderState();
    }

    /**
     * Redraws the drawer header whenever an OnAuthFinishSuccessEvent is delivered from the bus.
     */
    @Subscribe
    public void updateMenuHeaderState(OnAuthFinishSuccessEvent event) {
        updateMenuHeaderState();
    }

    /**
     * The auth item serves as both sign in and sign out: its title and icon follow isUserAuth. The
     * header shows one of its two layouts and hides the other, and the signed-in layout is filled
     * with the user's data. The menu is then redrawn so the changed item appears.
     */
    private void updateMenuHeaderState() {
        MenuItem authItem = mNavigationView.getMenu().findItem(R.id.auth);
        authItem.setTitle(getString(getApp().getAuthManager().isUserAuth() ? R.string.title_exit : R.string.title_auth));
        authItem.setIcon(getApp().getAuthManager().isUserAuth() ?
                getResources().getDrawable(R.drawable.ic_exit) : getResources().getDrawable(R.drawable.ic_login));

        if (!getApp().getAuthManager().isUserAuth()) {
            showView(mHeaderLayoutView.findViewById(R.id.menu_header_not_auth));
            hideView(mHeaderLayoutView.findViewById(R.id.menu_header_auth));

        } else {
            View authView = mHeaderLayoutView.findViewById(R.id.menu_header_auth);
            showView(authView);
            hideView(mHeaderLayoutView.findViewById(R.id.menu_header_not_auth));
            buildUserView(authView);
        }
        invalidateNavigationView();
    }

    /**
     * Reads NavigationView's private mPresenter field by reflection and asks it to update the menu
     * view so the new auth title and icon show. If the field is missing or cannot be accessed, the
     * stack trace is printed and the menu is left as it was.
     */
    private void invalidateNavigationView() {
        try {
            Field f = NavigationView.class.getDeclaredField("mPresenter");
            f.setAccessible(true);
            NavigationMenuPresenter presenter = (NavigationMenuPresenter) f.get(mNavigationView);
            presenter.updateMenuView(false);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the signed-in header from AuthManager. A non-empty picture address is loaded with
     * Picasso, cropped by CircleTransform, with the faded placeholder shown while it loads; an
     * empty address shows the placeholder directly. The email row is shown only when an email is
     * present.
     */
    private void buildUserView(View authView) {
        AppCompatImageView avatarView = (AppCompatImageView) authView.findViewById(R.id.menu_header_avatar);
        Drawable placeHolder = ContextCompat.getDrawable(this, R.drawable.ic_user);
        // An alpha of 100 out of 255 leaves the placeholder about 39 percent opaque.
        placeHolder.setAlpha(100);

        if (!TextUtils.isEmpty(getApp().getAuthManager().getUserPic())) {
            Picasso.get()
                    .load(getApp().getAuthManager().getUserPic())
                    .transform(new CircleTransform())
                    .placeholder(placeHolder)
                    .into((AppCompatImageView) authView.findViewById(R.id.menu_header_avatar));
        } else {
            avatarView.setImageDrawable(placeHolder);
        }

        ((TextView) authView.findViewById(R.id.menu_header_user_name)).setText(getApp().getAuthManager().getUserName());

        if (!TextUtils.isEmpty(getApp().getAuthManager().getUserEmail())) {
            ((TextView) authView.findViewById(R.id.menu_header_email)).setText(getApp().getAuthManager().getUserEmail());
            showView(authView.findViewById(R.id.menu_header_email));
        } else {
            hideView((authView.findViewById(R.id.menu_header_email)));
        }
    }

    /**
     * Catch menu click callback
     *
     * @param id clicked id
     */
    public void onSectionAttached(int id) {
        // A section id rebuilds the content only when it differs from mSelectedMenuId, so tapping
        // the current section does nothing. General ids never change the selection and start an
        // action instead. For example, with news shown, choosing board hides any open search,
        // swaps in FullBoardFragment, sets the board title and stores R.id.board.
        if (mSelectedMenuId != id && !isGeneralMenuItem(id)) {
            hideAdditionalSections();

            switch (id) {
                case R.id.main:
                    mTitle = getString(R.string.title_main);
                    showSectionFragment(MainFragment.getInstance());
                    break;

                case R.id.news:
                    mTitle = getString(R.string.title_news);
                    showSectionFragment(getNewsFragment());
                    break;
                case R.id.company:
                    mTitle = getString(R.string.title_company);
                    showSectionFragment(getCatalogFragment());
                    break;
                case R.id.board:
                    mTitle = getString(R.string.title_board);
                    showSectionFragment(getBoardFragment());
                    break;
                case R.id.job:
                    mTitle = getString(R.string.title_job);
                    showSectionFragment(getJobFragment());
                    break;
                case R.id.leisure:
                    mTitle = getString(R.string.title_leisure);
                    showSectionFragment(getLeisureFragment());
                    break;
                case R.id.ref:
                    mTitle = getString(R.string.title_ref);
                    showSectionFragment(getReferenceFragment());
                    break;
                case R.id.auto:
                    mTitle = getString(R.string.title_auto);
                    showSectionFragment(getAutoFragment());
                    break;
                case R.id.lenta:
                    mTitle = getString(R.string.title_tape);
                    showSectionFragment(getLiveFragment());
                    break;
                case R.id.photo:
                    mTitle = getString(R.string.title_photo);
                    showSectionFragment(getPhotoreportsFragment());
                    break;
                case R.id.weather:
                    mTitle = getString(R.string.title_weather);
                    showSectionFragment(getWeatherFragment());
                    break;

                case R.id.estate:
                    mTitle = getString(R.string.title_estate);
                    showSectionFragment(getEstateFragment());
                    break;

                case R.id.events:
                    mTitle = getString(R.string.title_events);
                    showSectionFragment(getEventsFragment());
                    break;
                // An id that matches no case still calls setTitle with the previous mTitle and is
                // stored as the selection.
                default:
                    break;

            }
            setTitle(mTitle);
            mSelectedMenuId = id;

        } else if (isGeneralMenuItem(id)) {
            switch (id) {
                case R.id.auth:
                    // The same item signs in when the user is signed out and asks to sign out
                    // otherwise.
                    if (!getApp().getAuthManager().isUserAuth()) {
                        startAuthorization();
                    } else {
                        exitProfile();
                    }
                    break;
                case R.id.about:
                    startAbout();
                    break;
                case R.id.settings:
                    startSettings();
                    break;

                case R.id.offer_news:
                    startOfferNews();
                    break;

                case R.id.offer_event:
                    startOfferEvent();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears mFragHelper and then replaces the container's fragment with a fade. Callers outside
     * onSectionAttached, such as onFullVideoNewsClick, must set the title and mSelectedMenuId
     * themselves.
     */
    public void showSectionFragment(Fragment fragment) {
        mFragHelper.clear();
        replaceFragment(R.id.container, fragment, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * True when id is one of GENERAL_MENU_ITEMS.
     */
    private boolean isGeneralMenuItem(int id) {
        return RTListUtil.contains(GENERAL_MENU_ITEMS, id);
    }

    /**
     * Hide search if it is shown
     */
    private void hideAdditionalSections() {
        if (mSearchFragment != null) {
            hideSearch();
        }
    }

    /**
     * Asks for confirmation. Only the positive answer clears the stored user data, redraws the
     * header as signed out and posts OnExitEvent for other subscribers.
     */
    private void exitProfile() {
        showAlert(getString(R.string.auth_exit), new BaseActivity.OnAlertClickListener() {
            @Override
            public void onClickPositive() {
                getApp().getAuthManager().clearUserData();
                updateMenuHeaderState();
                postEvent(new OnExitEvent());
            }

            @Override
            public void onClickNegative() {
            }
        });
    }

    /**
     * Opens AuthorizationActivity after a 200 ms delay with the plain AUTHORIZATION_REQUEST code;
     * a successful result refreshes the header and posts OnAuthFinishSuccessEvent.
     */
    public void startAuthorization() {
        doWithDelay(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(new Intent(MainActivity.this, AuthorizationActivity.class),
                        AUTHORIZATION_REQUEST);
            }
        }, 200L);
    }

    /**
     * Same as startAuthorization but with AUTHORIZATION_REQUEST_FOR_BOARD, so a successful sign-in
     * posts OnAuthForBoardFinishSuccessfull, whose handler opens BoardAdditionActivity.
     */
    public void startAuthorizationForBoard() {
        doWithDelay(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(new Intent(MainActivity.this, AuthorizationActivity.class),
                        AUTHORIZATION_REQUEST_FOR_BOARD);
            }
        }, 200L);
    }
    /**
     * Uses AUTHORIZATION_REQUEST_FOR_ESTATE, so success posts OnAuthForEstateFinishSuccessfull and
     * leads to EstateAdditionActivity.
     */
    public void startAuthorizationForEstate() {
        doWithDelay(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(new Intent(MainActivity.this, AuthorizationActivity.class),
                        AUTHORIZATION_REQUEST_FOR_ESTATE);
            }
        }, 200L);
    }

    /**
     * Uses AUTHORIZATION_REQUEST_FOR_AUTO, so success posts OnAuthForAutoFinishSuccessfull and
     * leads to AutoAdditionActivity.
     */
    public void startAuthorizationForAuto() {
        doWithDelay(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(new Intent(MainActivity.this, AuthorizationActivity.class),
                        AUTHORIZATION_REQUEST_FOR_AUTO);
            }
        }, 200L);
    }

    /**
     * Uses AUTHORIZATION_REQUEST_FOR_JOB, so success posts OnAuthForJobFinishSuccessfull, whose
     * handler shows the resume-or-vacancy chooser.
     */
    public void startAuthorizationForJob() {
        doWithDelay(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(new Intent(MainActivity.this, AuthorizationActivity.class),
                        AUTHORIZATION_REQUEST_FOR_JOB);
            }
        }, 200L);
    }

    /**
     * Opens settings after the same 200 ms delay; no result is expected.
     */
    private void startSettings() {
        doWithDelay(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        }, 200L);
    }

    /**
     * Opens the about screen after the same 200 ms delay; no result is expected.
     */
    private void startAbout() {
        doWithDelay(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
            }
        }, 200L);
    }

    /**
     * Shows the sign-in-required alert and, on confirmation, starts sign-in with no delay. NEWS
     * maps to AUTHORIZATION_REQUEST_FOR_NEWS_OFFER and any other type maps to the event offer
     * code; success then calls the matching startOffer method again.
     */
    public void startAuthorizationForOffer(final OfferType type) {
        showAlert(getString(R.string.only_auth_error), new BaseActivity.OnAlertClickListener() {
            @Override
            public void onClickPositive() {
                startActivityForResult(new Intent(MainActivity.this, AuthorizationActivity.class),
                        (type == OfferType.NEWS) ? AUTHORIZATION_REQUEST_FOR_NEWS_OFFER : AUTHORIZATION_REQUEST_FOR_EVENT_OFFER);
            }

            @Override
            public void onClickNegative() {
            }
        });
    }

    @Override
    public void startOfferNews() {
        // A signed-out user is sent through startAuthorizationForOffer. After a successful
        // sign-in, onActivityResult calls this method again; it then passes this check and opens
        // OfferActivity with extra_type NEWS.
        if (!AuthManager.getInstance(this).isUserAuth()) {
            startAuthorizationForOffer(OfferType.NEWS);
            return;
        }

        doWithDelay(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, OfferActivity.class);
                intent.putExtra("extra_type", OfferType.NEWS);
                startActivity(intent);
            }
        }, 200L);
    }

    @Override
    public void startOfferEvent() {
        // Same flow as startOfferNews, with OfferType.EVENT and the event offer request code.
        if (!AuthManager.getInstance(this).isUserAuth()) {
            startAuthorizationForOffer(OfferType.EVENT);
            return;
        }

        doWithDelay(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, OfferActivity.class);
                intent.putExtra("extra_type", OfferType.EVENT);
                startActivity(intent);
            }
        }, 200L);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles intents delivered to the running activity. A query that is long enough is posted
        // as OnSearchQuerySubmitEvent for the visible search to handle; a null, empty or shorter
        // query only shows the short-query toast.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (!TextUtils.isEmpty(query) && query.length() >= Const.SEARCH_MIN_STRING_LENGTH) {
                postEvent(new OnSearchQuerySubmitEvent(query));
            } else {
                showToast(getString(R.string.short_query));
            }
        } else if (".action.SHOW_NEWS".equals(intent.getAction())) {
            // When news is already the selected section, the news action does nothing; otherwise
            // the switch is deferred by 100 ms through doWithDelay.
            if (mSelectedMenuId != R.id.news) {
                try {
                    doWithDelay(new Runnable() {
                        public void run() {
                            onSectionAttached(R.id.news);
                        }
                    }, 100L);
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code. Every branch acts only on RESULT_OK, so cancelled
        // sign-ins or picks change nothing. The sign-in branches refresh the header first and then
        // either post a follow-up event or restart the offer flow directly.
        if (requestCode == AUTHORIZATION_REQUEST) {
            if (resultCode == RESULT_OK) {
                updateMenuHeaderState();
                postEvent(new OnAuthFinishSuccessEvent());
            }
        } else if (requestCode == AUTHORIZATION_REQUEST_FOR_BOARD) {
            if (resultCode == RESULT_OK) {
                updateMenuHeaderState();
                postEvent(new OnAuthForBoardFinishSuccessfull());
            }
        } else if (requestCode == ImagePicker.REQUEST_CODE_SELECT_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The picker returns a Parcelable under result_uri, and its string form becomes
                // the path handed to AddLivePostActivity.
                onStartLiveAddingActivity(data.getParcelableExtra("result_uri").toString());
            }
        } else if (requestCode == AUTHORIZATION_REQUEST_FOR_NEWS_OFFER) {
            if (resultCode == RESULT_OK) {
                updateMenuHeaderState();
                startOfferNews();
            }
        } else if (requestCode == AUTHORIZATION_REQUEST_FOR_EVENT_OFFER) {
            if (resultCode == RESULT_OK) {
                updateMenuHeaderState();
                startOfferEvent();
            }
        }
        else if (requestCode == AUTHORIZATION_REQUEST_FOR_ESTATE) {
            if (resultCode == RESULT_OK) {
                updateMenuHeaderState();
                postEvent(new OnAuthForEstateFinishSuccessfull());
            }
        }
        else if (requestCode == AUTHORIZATION_REQUEST_FOR_AUTO) {
            if (resultCode == RESULT_OK) {
                updateMenuHeaderState();
                postEvent(new OnAuthForAutoFinishSuccessfull());
            }
        }
        else if (requestCode == AUTHORIZATION_REQUEST_FOR_JOB) {
            if (resultCode == RESULT_OK) {
                updateMenuHeaderState();
                postEvent(new OnAuthForJobFinishSuccessfull());
            }
        }

    }

    /**
     * Redraws the drawer header whenever an OnReBuildUserViewEvent is delivered.
     */
    @Subscribe
    public void rebuildUserView(OnReBuildUserViewEvent event) {
        updateMenuHeaderState();
    }

    /**
     * Section factories used by onSectionAttached; each one delegates to its fragment class's
     * getInstance.
     */
    public Fragment getNewsFragment() {
        return NewsRootFragment.getInstance();
    }

    /**
     * Variant that passes a type to NewsRootFragment; onFullVideoNewsClick passes 5.
     */
    public Fragment getNewsFragment(int type) {
        return NewsRootFragment.getInstance(type);
    }

    public Fragment getCatalogFragment() {
        return CatalogCategoriesRootFragment.getInstance();
    }

    /**
     * Catalog root built for the given category.
     */
    public Fragment getCatalogFragment(CatalogCategory category) {
        return CatalogCategoriesRootFragment.getInstance(category);
    }

    @Deprecated
    public Fragment getShoppingFragment() {
        return ShoppingCategoriesRootFragment.getInstance();
    }

    public Fragment getLeisureFragment() {
        return LeisureCategoriesRootFragment.getInstance();
    }

    public Fragment getWeatherFragment() {
        return WeatherRootFragment.getInstance();
    }

    public Fragment getBoardFragment() {
        return FullBoardFragment.getInstance("last", 0);
    }

    public Fragment getPhotoreportsFragment() {
        return PhotoFragment.getInstance();
    }

    public Fragment getReferenceFragment() {
        return ReferenceRootFragment.getInstance();
    }

    public Fragment getLiveFragment() {
        return LiveRootFragment.getInstance();
    }

    public Fragment getAutoFragment() {
        return AutoFragment.getInstance();
    }


    public Fragment getEstateFragment() {
        return EstateFragment.getInstance();
    }

    public Fragment getJobFragment() {
        return JobRootFragment.getInstance();
    }

    public Fragment getEventsFragment() {
        return EventsFragment.getInstance();
    }

    /**
     * Shows the news search through the base class's search fragment; hideSearchLayout closes it
     * again.
     */
    @Override
    public void onStartNewsSearch() {
        showSearchFragment(NewsSearchFragment.getInstance());
    }

    /**
     * Ignored once the activity is finishing. Otherwise it hides the search fragment and keyboard
     * and asks for the options menu to be rebuilt.
     */
    @Subscribe
    public void hideSearchLayout(OnHideSearchEvent event) {
        if (isFinishing()) {
            return;
        }

        hideSearch();
        hideKeyboard();
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onStartBoardSearch() {
        showSearchFragment(BoardSearchFragment.getInstance());
    }

    @Override
    public void onBoardItemClick(BoardModel item) {
        startActivity(new Intent(this, BoardDetailsActivity.class).putExtra("model", item));
    }

    @Override
    public void onBoardActionButtonClick() {
        startActivity(new Intent(this, BoardAdditionActivity.class));
    }

    @Override
    public void onEstateActionButtonClick() {
        startActivity(new Intent(this, EstateAdditionActivity.class));
    }

    @Override
    public void onAutoActionButtonClick() {
        startActivity(new Intent(this, AutoAdditionActivity.class));
    }

    /**
     * Offers resume or vacancy and passes the chosen label text, not its index, as the type extra.
     * JobAdditionActivity therefore receives the same string resource text that is shown in the
     * list.
     */
    @Override
    public void onJobActionButtonClick() {
        String[] values = new String[]{getString(R.string.resume), getString(R.string.vacancy)};
        showListDialog(getString(R.string.choose_type_of_ad), values, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                Intent intent = new Intent(MainActivity.this, JobAdditionActivity.class);
                intent.putExtra("type", text.toString());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onNewsItemClick(News current) {
        Intent intent = new Intent(this, NewsDetailsActivity.class);
        intent.putExtra("selected", current);
        startActivity(intent);
    }

    /**
     * Switches the section and then checks the drawer item, because onSectionAttached itself never
     * updates the drawer highlight.
     */
    @Override
    public void onFullNewsClick() {
        onSectionAttached(R.id.news);
        mNavigationView.setCheckedItem(R.id.news);
    }

    /**
     * Bypasses onSectionAttached so that news opens with type 5, which means it updates the drawer
     * check, title and mSelectedMenuId by hand. Because the stored id is then R.id.news, a later
     * news tap in the drawer is ignored and does not reset the type.
     */
    @Override
    public void onFullVideoNewsClick() {
        mNavigationView.setCheckedItem(R.id.news);
        showSectionFragment(getNewsFragment(5));
        setTitle(R.string.title_news);
        mSelectedMenuId = R.id.news;
    }

    /**
     * Events that are null or have no id are ignored; the current date is passed along with the id
     * and type.
     */
    @Override
    public void onEventItemClick(EventSimpleModel event) {
        if ((event != null) && !TextUtils.isEmpty(event.getId())) {
            Intent intent = new Intent(this, EventDetailsActivity.class);
            intent.putExtra("model_id", event.getId());
            intent.putExtra("event_type", event.getType());
            intent.putExtra("date", new Date());
            startActivity(intent);
        }
    }

    @Override
    public void onFullEventsClick() {
        onSectionAttached(R.id.events);
        mNavigationView.setCheckedItem(R.id.events);
    }

    @Override
    public void onFullBoardClick() {
        onSectionAttached(R.id.board);
        mNavigationView.setCheckedItem(R.id.board);
    }

    @Override
    public void onCatalogItemClick(CatalogModel current) {
        if (current != null) {
            startActivity(new Intent(this, CatalogDetailsActivity.class).putExtra("selected", current));
        }
    }

    @Override
    public void onFullCatalogClick() {
        onSectionAttached(R.id.company);
        mNavigationView.setCheckedItem(R.id.company);
    }

    /**
     * Opens the list for a whole category, with null as the subcategory id.
     */
    @Override
    public void onFullCatalogClick(CatalogCategory category) {
        onCategorySelected(category.getCategoryId(), null, BaseCategoriesFragment.CatalogType.CATALOG);
    }

    /**
     * An empty point list opens nothing. The points are passed under geo_points as a Parcelable
     * array list, so the caller's list must actually be an ArrayList for the cast to succeed.
     */
    @Override
    public void onCatalogMapClick(List<GeoPoint> currentPoints) {
        if (RTListUtil.isEmpty(currentPoints)) {
            return;
        }
        Intent intent = new Intent(this, SimpleMapActivity.class);
        intent.putParcelableArrayListExtra("geo_points", (ArrayList<? extends Parcelable>) currentPoints);
        startActivity(intent);
    }

    @Override
    public void onFullWeatherClick() {
        onSectionAttached(R.id.weather);
        mNavigationView.setCheckedItem(R.id.weather);
    }

    @Override
    public void onFullFotoreportsClick() {
        onSectionAttached(R.id.photo);
        mNavigationView.setCheckedItem(R.id.photo);
    }

    @Override
    public void onOpenVideo(String videoId) {
        onSendYouTubeIntent(videoId);
    }

    @Override
    public void onOpenSearchWithTag(String tag) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("query", tag);
        startActivity(intent);
    }

    /**
     * Collects the local sign names of Horoscope items, skipping other block items and empty
     * names, and shows them in a single-choice dialog with selectedHoroscopeIndex preselected.
     * Positions refer to this filtered array, not to items: for example, items [Horoscope A, other
     * block, Horoscope with empty name, Horoscope B] give values [A, B], and index 1 selects B.
     */
    @Override
    public void onHoroscopeConfigClick(int selectedHoroscopeIndex, List<IMainBlockItem> items, MaterialDialog.ListCallbackSingleChoice callback) {
        List<String> names = new ArrayList<>();
        for (IMainBlockItem item : items) {
            if (item instanceof Horoscope) {
                if (!TextUtils.isEmpty(((Horoscope) item).getSignLocal())) {
                    names.add(((Horoscope) item).getSignLocal());
                }
            }
        }
        String[] values = names.toArray(new String[names.size()]);

        showSingleChoiceDialog(getString(R.string.select_horoscope), values, selectedHoroscopeIndex, callback);
    }

    @Override
    public void onHoroscopeSelected(String sign) {
        // Stores the chosen sign in the settings.
        getSettings().setHoroscope(sign);
    }

    @Override
    public void onEstateItemClick(EstateModel model) {
        Intent intent = new Intent(this, EstateDetailsActivity.class);
        intent.putExtra("model", model);
        startActivity(intent);
    }

    @Override
    public void onAutoItemClick(AutoEntity model) {

        Intent intent = new Intent(this, AutoDetailsActivity.class);
        intent.putExtra("model", model);
        startActivity(intent);
    }

    @Override
    public void onResumeItemClick(JobResumeModel model) {
        Intent intent = new Intent(this, JobDetailsActivity.class);
        intent.putExtra("model", model);
        startActivity(intent);
    }

    @Override
    public void onVacancyItemClick(JobVacancyModel model) {
        Intent intent = new Intent(this, JobDetailsActivity.class);
        intent.putExtra("model", model);
        startActivity(intent);
    }

    @Override
    public void startSearchInPlaces() {
        startActivity(new Intent(this, PhotoPlacesActivity.class));
    }

    @Override
    public void onPhotoreportItemClick(PhotoreportModel model) {
        Intent intent = new Intent(this, PhotoDetailsActivity.class);
        intent.putExtra("model", model);
        startActivity(intent);
    }

    /**
     * Opens the comments for a live post, tagged with the LENTA page type in string form.
     */
    @Override
    public void onShowComments(LiveEntity entity) {
        Intent intent = new Intent(this, CommentsListActivity.class);
        intent.putExtra("id", entity.getId());
        intent.putExtra("page_type", ApiManager.Comments.PageType.LENTA.toString());
        startActivity(intent);
    }

    @Override
    public void onStartReferenceSearch() {
        showSearchFragment(ReferenceSearchFragment.getInstance());
    }

    @Override
    public void onStartReferenceFavorites() {
        startActivity(new Intent(this, ReferenceFavoritesActivity.class));
    }

    @Override
    public void onAddNew() {
        // Adding a live post needs sign-in, requested with an alert first. On Marshmallow and
        // later it also needs storage permission, and only a grant reaches onStartImageSelection
        // through onPermissionGranted; older versions go straight to image selection.
        if (!AuthManager.getInstance(this).isUserAuth()) {
            onAuthorize(true);
            return;
        }
        if (VersionUtils.isMarshmallow()) {
            Permissions.getInstance().checkPermission(PERMISSION_WRITE_EXTERNAL_STORAGE, this);
        } else {
            onStartImageSelection();
        }
    }

    private void onStartImageSelection() {

        // The positive answer requests a gallery image and the negative answer requests the
        // camera. Either way the result returns to onActivityResult under
        // ImagePicker.REQUEST_CODE_SELECT_IMAGE.
        showAlert(getString(R.string.select_picture), getString(R.string.camera), getString(R.string.gallery), new BaseActivity.OnAlertClickListener() {
            @Override
            public void onClickPositive() {
                ImagePicker.requestImage(MainActivity.this, Sources.GALLERY);
            }

            @Override
            public void onClickNegative() {
                ImagePicker.requestImage(MainActivity.this, Sources.CAMERA);
            }
        });
    }

    private void onStartLiveAddingActivity(String path) {
        // An empty path opens nothing.
        if (!TextUtils.isEmpty(path)) {
            startActivity(new Intent(this, AddLivePostActivity.class).putExtra("path", path));
        }
    }

    @Override
    public void onAuthorize(boolean needAlert) {
        // needAlert decides whether the sign-in-required alert comes first; either way sign-in
        // uses the plain AUTHORIZATION_REQUEST code.
        if (needAlert) {
            showAlert(getString(R.string.only_auth_error), new BaseActivity.OnAlertClickListener() {
                @Override
                public void onClickPositive() {
                    startAuthorization();
                }

                @Override
                public void onClickNegative() {
                }
            });
        } else {
            startAuthorization();
        }
    }

    @Subscribe
    public void onShouldCloseSubCategories(OnShouldCloseSubCategoryEvent event) {
        // Records whether catalog subcategories are open, which decides how onBackPressed behaves.
        shouldCloseCatalogSubCategories = event.isShould();
    }

    @Override
    public void onCategorySelected(String categoryId, String subCategoryId, BaseCategoriesFragment.CatalogType type) {
        // Starts the catalog list with the category id, subcategory id and catalog type; the
        // subcategory id may be null, as onFullCatalogClick passes.
        Intent intent = new Intent(this, CatalogListActivity.class);
        intent.putExtra("cat_id", categoryId);
        intent.putExtra("sub_cat_id", subCategoryId);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onStartCatalogSearch() {
        startActivity(new Intent(this, CatalogSearchActivity.class));
    }

    @Override
    public void onStartCatalogFavorites() {
        startActivity(new Intent(this, CatalogFavoritesActivity.class));
    }

    @Override
    public void onStartJobSearch(String userId) {
        showSearchFragment(JobSearchFragment.getInstance(userId));
    }

    @Override
    public void onPermissionGranted(String permission) {
        // A storage grant continues to image selection, and a location grant starts the geofence
        // download with this activity as the callback; any other permission name is ignored.
        switch (permission) {
            case PERMISSION_WRITE_EXTERNAL_STORAGE:
                onStartImageSelection();
                break;
            case PERMISSION_GPS:
                execute(this);
                break;
        }
    }

    @Override
    public void onPermissionDenied(String permission) {
        // Only a storage denial is reported to the user; any other denial shows nothing.
        if (permission.equalsIgnoreCase(PERMISSION_WRITE_EXTERNAL_STORAGE)) {
            showToast(getString(R.string.error_no_access));
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(String permission, PermissionToken token) {
        // Continues the request without showing any rationale.
        token.continuePermissionRequest();
    }

    /**
     * Follow-up handlers for the per-section sign-in events that onActivityResult posts; each one
     * opens the matching addition screen once the user is signed in.
     */
    @Subscribe
    public void onAuthFinishSuccess(OnAuthForBoardFinishSuccessfull event) {
        startActivity(new Intent(this, BoardAdditionActivity.class));
    }
    @Subscribe
    public void onAuthFinishSuccess(OnAuthForEstateFinishSuccessfull event) {
        startActivity(new Intent(this, EstateAdditionActivity.class));}


    @Subscribe
    public void onAuthFinishSuccess(OnAuthForAutoFinishSuccessfull event) {
        startActivity(new Intent(this, AutoAdditionActivity.class));}

    @Subscribe
    public void onAuthFinishSuccess(OnAuthForJobFinishSuccessfull event) {
        // Job shows the resume-or-vacancy chooser instead of opening a screen directly.
        onJobActionButtonClick();}

    /**
     * The refresh time is written only in onTaskFinish, so a failed download retries on the next
     * creation. For example, a refresh 20 hours ago gives 72,000,000 ms, which is below
     * 86,400,000, so the method logs 72000s and returns. Otherwise it resets the shown-point
     * counter and starts the download, asking for fine location first if it is not granted.
     */
    private void checkGeonotifications() {
        long timeFromLastCheck = System.currentTimeMillis() - mPrefs.getGeofenceLastRefreshTime();
        int countOfShown = mPrefs.getGeofenceCountOfShownPoint();
        // geofence points are refreshed at most once a day
        if (timeFromLastCheck < 86400000L) {
            String message = "Geonotifications. Update rejected.\n" +
                    "Remaining time from last update: " + timeFromLastCheck / 1000 + "s; Minimum: 86400s" +
                    "\nCount of shown companies: " + countOfShown + "; Limit: 15";
            Logger.d(message);
            return;
        }

        // The counter is reset before the permission check, so it is reset even when the download
        // never runs.
        mPrefs.setGeofenceCountOfShownPoint(0);
        if (ContextCompat.checkSelfPermission(this, PERMISSION_GPS) != PackageManager.PERMISSION_GRANTED) {
            // onRequestPermissionsResult checks this same request code 123 before starting the
            // download.
            ActivityCompat.requestPermissions(this, new String[]{PERMISSION_GPS}, 123);
        } else {
            execute(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked. A grant for request 123 starts the download, while a
        // denial or an empty result array does nothing.
        if (grantResults.length > 0) {
            if (requestCode == 123
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                execute(this);
            }
        }
    }

    /**
     * Task body for the geofence download; it returns the raw response, which onTaskFinish casts
     * to GetGeofenceResponce.
     */
    @Override
    public BaseApiResponse runTaskBody() {
        return new GetGeofenceRequest().executeRequest();
    }

    /**
     * Records the refresh time first, so even an empty result holds off the next download for a
     * day. Only points that are commented or ratable are kept, capped at the first 100. If any
     * remain, they replace the stored points, are logged and reported one by one, and are handed
     * to the geofencing service. For example, 130 points of which 10 are neither commented nor
     * ratable leave 120, which is cut to 100.
     */
    @Override
    public void onTaskFinish(BaseApiResponse response) {
        mPrefs.setGeofenceLastRefreshTime(System.currentTimeMillis());
        ArrayList<GeofenceModel> models = ((GetGeofenceResponce) response).getResult();
        // Iterating from the end keeps the remaining indexes valid while elements are removed.
        for (int i = models.size() - 1; i >= 0; i--) {
            if (!models.get(i).isCommented() && !models.get(i).isRatable()) {
                models.remove(i);
            }
        }
        if (models.size() > 100) {
            // subList is a view of the longer list, so it is copied into a new ArrayList that
            // holds just the first 100 points.
            models = new ArrayList<>(models.subList(0, 100));
        }
        // With nothing left, the stored points are kept as they are rather than cleared.
        if (models.isEmpty()) {
            Logger.d("Geonotifacations. No points to show");
            return;
        }

        // The old points are deleted before the new ones are added, so the store holds only this
        // download's points.
        mGeofenceDataController.deleteAll();
        mGeofenceDataController.addModels(models);

        StringBuilder message = new StringBuilder();
        message.append("Geonotifacations. Downloaded points:\n");
        for (GeofenceModel model : models) {
            message.append(model);
            message.append("\n");
            sendGAEvent("loaded_points", "Android/catalog_geofences", String.valueOf(model.getCompanyID()));
        }
        String result = message.toString();
        Logger.d(result);
        sendGeo(models);
    }

    /**
     * Errors are only logged. The refresh time is not updated, so the next onCreate tries again.
     */
    @Override
    public void onTaskFinishWithError(int stackCode, final Throwable ex) {
        Logger.d("Geonotifications. Loading error\n" + ex.getMessage());
    }

    @Override
    public void onPreExecute() {
    }

    /**
     * Starts CISGeofencingService as a foreground service with the Geofence action and passes
     * Action.ADD and the point list as extras.
     */
    private void sendGeo(ArrayList<GeofenceModel> geofences) {
        Intent service = new Intent(MainActivity.this, CISGeofencingService.class);
        service.setAction("Geofence");
        service.putExtra("action", Action.ADD);
        service.putExtra("geofence", geofences);
        ContextCompat.startForegroundService(this, service);
    }
}
