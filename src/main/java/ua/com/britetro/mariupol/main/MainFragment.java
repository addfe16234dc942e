/*
 * Shows the main-screen list of blocks, loading them from the server with the device's last known
 * location when one is available. updateLocationAndLoadData connects a GoogleApiClient first and
 * reads the location, then starts the async load. executeAsync(this) runs onPreExecute,
 * runTaskBody and one of the finish callbacks on this fragment. mCurrentAction decides which
 * loading indicator onPreExecute shows. Good responses are cached as JSON, and failed loads fall
 * back to that cache before an error view is shown. Banner click events from the bus lead to
 * analytics calls, site or phone actions, or the board details screen.
 */
package ua.com.britetro.mariupol.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.squareup.otto.Subscribe;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.List;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.admob.OnAdMobBannerClickEvent;
import ua.com.britetro.mariupol.banners.cisnative.OnNativeBannerClickEvent;
import ua.com.britetro.mariupol.banners.events.OnBannersLoadedSuccessEvent;
import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.banners.teaser.OnTeaserBannerClickEvent;
import ua.com.britetro.mariupol.base.BaseListFragment;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.board.BoardDetailsActivity;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.main.adapter.IMainAdapterListener;
import ua.com.britetro.mariupol.main.adapter.MainPhoneAdapter;
import ua.com.britetro.mariupol.main.adapter.MainTabletAdapter;
import ua.com.britetro.mariupol.main.api.GetMainInfoRequest;
import ua.com.britetro.mariupol.main.api.GetMainInfoResponse;
import ua.com.britetro.mariupol.main.api.MainInfoParser;
import ua.com.britetro.mariupol.main.api.MainInfoRequestForm;
import ua.com.britetro.mariupol.main.models.MainBlock;
import ua.com.britetro.mariupol.main.models.MainScreenEntity;
import ua.com.britetro.mariupol.main.search.SearchActivity;
import ua.com.britetro.mariupol.utils.ui.SpacesItemDecoration;

public class MainFragment extends BaseListFragment implements LoaderTaskCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener
{

    /**
     * One cache key shared by saveToCache, restoreFromCache and hasInCache, so each new response
     * overwrites the last one.
     */
    private static final String KEY = "main_info_cache";
    /**
     * ACTION_LOAD_NEW means a first load that shows the loader and ACTION_LOAD_REFRESH means a
     * pull-to-refresh. Any other value shows neither.
     */
    @State("current_action")
    protected int mCurrentAction;

    /**
     * Latest parsed or cache-restored data; if it is still set when the view is created again, it
     * is shown at once before the reload.
     */
    private MainScreenEntity mMainScreenEntity;
    /**
     * Created on the first updateLocationAndLoadData call and disconnected in onDestroy.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * May stay null if no location was ever read or the fused provider had none.
     */
    private Location mLastLocation;
    /**
     * Replaced only when a location exists, so a load without a location reuses the previous form,
     * which is null before the first located load.
     */
    private MainInfoRequestForm mRequestForm;

    public static MainFragment getInstance()
    {
        return new MainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the search item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy()
    {
        if (mGoogleApiClient != null)
        {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null)
        {
            ((CISBaseActivity)getActivity()).sendGAScreen("Android/main");
        }

        initUI();

        setLoadMoreEnable(false);

        initAdapter();
        // With data already in memory, the list is filled at once and refreshed in the background
        // without changing mCurrentAction; otherwise ACTION_LOAD_NEW makes onPreExecute show the
        // full loader.
        if (mMainScreenEntity != null)
        {
            updateUI();
            updateLocationAndLoadData();
        }
        else
        {
            mCurrentAction = Const.ACTION_LOAD_NEW;
            updateLocationAndLoadData();
        }
    }

    /** INIT ACTIVITY INTERFACE */
    private void initUI()
    {
        enableToolbar(true, true);
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
        if (isTablet())
        {
            // Tablet layout only: the list gets side and bottom padding plus spacing between
            // items.
            int paddings = (int) RTDevice.px2dp(getActivity(), (12));
            mList.setPadding(paddings, 0, paddings, paddings);
            mList.addItemDecoration(new SpacesItemDecoration(8));
        }
    }

    private void initAdapter()
    {
        // Built once; the hosting activity must implement IMainAdapterListener or the cast throws
        // ClassCastException.
        if (mAdapter == null)
        {
            if (isTablet())
            {
                mAdapter = new MainTabletAdapter(getActivity(), (IMainAdapterListener) getActivity(), getSettings().getHoroscope());
            }
            else
            {
                mAdapter = new MainPhoneAdapter(getActivity(), (IMainAdapterListener) getActivity(), getSettings().getHoroscope());
            }
            setAdapter(mAdapter);
        }
    }

    private void loadData()
    {
        executeAsync(this);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clears items already present before inflating, so repeated menu creation does not stack
        // duplicate search items.
        menu.clear();
        inflater.inflate(R.menu.menu_search_item, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.news_search)
        {
            doSearch();
        }
        // Returns the superclass result even after starting search, so the click is not reported
        // as handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // Recolors the toolbar icons after each menu preparation, which follows every
        // invalidateOptionsMenu call in updateUI.
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    /** UPDATE UI METHODS */

    private void updateUI()
    {
        if (getActivity() != null)
        {
            getActivity().invalidateOptionsMenu();
        }
        if (mAdapter == null)
        {
            initAdapter();
        }
        // A null entity or an empty block list leaves the adapter's items unchanged, but the
        // content view is still shown.
        if (mMainScreenEntity != null && !RTListUtil.isEmpty(mMainScreenEntity.getMainBlocks()))
        {
            setItemsInAdapter(mMainScreenEntity.getMainBlocks());
        }
        showContent();
    }

    private void setItemsInAdapter(List<MainBlock> blocks)
    {
        // setItems exists only on the concrete adapters, so the type picks the cast; any other
        // adapter type is ignored.
        if (mAdapter instanceof MainPhoneAdapter)
        {
            ((MainPhoneAdapter) mAdapter).setItems(blocks);
        }
        else if (mAdapter instanceof MainTabletAdapter)
        {
            ((MainTabletAdapter) mAdapter).setItems(blocks);
        }
    }

    /** ACTIONS AND RETRY */
    @Override
    public void onRetryClick()
    {
        // Retry uses the full loader, the same as a first load.
        mCurrentAction = Const.ACTION_LOAD_NEW;
        updateLocationAndLoadData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (mAdapter != null)
        {
            // Rebinds the visible rows so they are laid out again for the new configuration.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh()
    {
        // The pull-to-refresh indicator is shown instead of the full loader.
        mCurrentAction = Const.ACTION_LOAD_REFRESH;
        updateLocationAndLoadData();
    }

    /**
     * Left empty because load-more is turned off in onViewCreated.
     */
    @Override
    public void loadNextPage()
    {

    }

    private void doSearch()
    {
        startActivity(new Intent(getContext(), SearchActivity.class));
    }

    @Override
    public void onPreExecute()
    {
        // Skips the UI work when the fragment has been detached before the task starts.
        if (!isAdded())
        {
            return;
        }
        if (mCurrentAction == Const.ACTION_LOAD_NEW)
        {
            shouldLoad();
        }
        else if (mCurrentAction == Const.ACTION_LOAD_REFRESH)
        {
            onRefreshStart();
        }
        if (mLastLocation != null)
        {
            // Rebuilds the request form from the newest location before runTaskBody reads it.
            mRequestForm = MainInfoRequestForm.buildForLocation(mLastLocation);
        }

    }

    @Override
    public BaseApiResponse runTaskBody()
    {
        // Sends the request with whichever form onPreExecute left in mRequestForm.
        return new GetMainInfoRequest(mRequestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse result)
    {
        if (!isAdded())
        {
            return;
        }
        // Stops the refresh indicator whatever the result holds.
        onRefreshComplete();
        // A null result or empty JSON leaves the current data and view state untouched; only a
        // non-empty body is cached and shown.
        if (result != null && !TextUtils.isEmpty(result.getJsonResponse()))
        {
            saveToCache(result.getJsonResponse());
            mMainScreenEntity = ((GetMainInfoResponse) result).getResult();
            updateUI();
        }
    }


    @Override
    public void onTaskFinishWithError(int code, Throwable error)
    {
        if (!isAdded())
        {
            return;
        }
        onRefreshComplete();
        // A cached copy replaces the in-memory data when one exists; otherwise the in-memory data
        // from an earlier load is kept.
        if (hasInCache()) mMainScreenEntity = restoreFromCache();
        // With no data at all an empty or error screen replaces the list; with data, the stale
        // list stays visible and an alert reports the error.
        if (mMainScreenEntity == null)
        {
            // EMPTY_DATA_ERROR shows the empty view, and every other code shows an error screen.
            if (code == BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR)
            {
                showEmpty();
            }
            else
            {
                showError(getErrorMessage(code));
            }
        }
        else
        {
            updateUI();
            showAlert(getErrorMessage(code));
        }
    }

    /**
     * Connection runs asynchronously: the result arrives in onConnected or onConnectionFailed, and
     * each of those goes on to load.
     */
    protected synchronized void buildGoogleApiClient()
    {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
    }

    /**
     * No location permission check happens here; getLastLocation is called directly once
     * connected.
     */
    @SuppressLint("MissingPermission")
    private void updateLocationAndLoadData()
    {
        // Three states: no client, so build and connect, with loading deferred to the callbacks;
        // connected, so read the location and load now; not connected, so reconnect and wait. For
        // a first view creation: null client, build, onConnected, then this method again takes the
        // connected branch and loads.
        if (mGoogleApiClient == null)
        {
            buildGoogleApiClient();
        }
        else if (mGoogleApiClient.isConnected())
        {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            loadData();
        }
        else
        {
            mGoogleApiClient.reconnect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle)
    {
        // Re-enters updateLocationAndLoadData, which now takes the connected branch.
        updateLocationAndLoadData();
    }

    /**
     * Suspension triggers no reload; loading waits for the next connection callback.
     */
    @Override
    public void onConnectionSuspended(int i)
    {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
    {
        // Loads without a fresh location, so the request uses whatever form is already stored.
        loadData();
    }

    private void saveToCache(String response)
    {
        CisCache.getInstance().put(KEY, CacheDataWrapper.from(KEY, response));
    }

    private MainScreenEntity restoreFromCache()
    {
        // Called only after hasInCache returns true; parses the stored JSON with the same parser
        // used for live responses.
        return CisCache.getInstance().get(KEY).to(new MainInfoParser());
    }

    private boolean hasInCache()
    {
        return !CisCache.getInstance().isEmpty(KEY);
    }


    @Subscribe
    public void onAdMobBannerClick(OnAdMobBannerClickEvent event)
    {
        // Analytics are sent only while this fragment is attached and resumed, so hidden instances
        // ignore the event.
        if (isAdded() && isResumed())
        {
            ((CISBaseActivity)getActivity()).sendGAEvent("Ad_Mob_banner_click", "Android/main_screen", null);
        }
    }

    @Subscribe
    public void onNativeBannerClick(OnNativeBannerClickEvent event)
    {
        if (!isAdded()|| !isResumed())
        {
            return;
        }
        if (event == null || event.getBanner() == null)
        {
            return;
        }
        Banner banner = event.getBanner();
        if (mActivity != null)
        {
            mActivity.sendGAEvent("Banner_click", "Android/main_screen", Long.toString(banner.getId()));
        }

        // A banner offering a choice lists all its contacts; otherwise a web URL takes priority
        // over a phone number, and a banner with neither does nothing.
        if (banner.shouldGiveAChoice())
        {
            mActivity.showListDialog(getString(R.string.chose_action), banner.getAllContacts(), new MaterialDialog.ListCallback()
            {

                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text)
                {
                    // The selected text is classified by pattern: a web URL opens the site, a
                    // phone number places a call, and any other text only closes the dialog.
                    if (Patterns.WEB_URL.matcher(text).matches())
                    {
                        mActivity.onOpenWebSite(text.toString());
                    }
                    else if (Patterns.PHONE.matcher(text).matches())
                    {
                        mActivity.onCallNumber(text.toString());
                    }
                    // The dialog is cancelled after every selection, whichever branch ran.
                    dialog.cancel();
                }
            });
        }
        else if (!TextUtils.isEmpty(banner.getWebUrl()))
        {
            mActivity.onOpenWebSite(banner.getWebUrl());
        }
        else if (!TextUtils.isEmpty(banner.getPhone()))
        {
            mActivity.onCallNumber(banner.getPhone());
        }
    }

    @Subscribe
    public void onTeaserBannerClick(OnTeaserBannerClickEvent event)
    {
        if (!isAdded()|| !isResumed())
        {
            return;
        }
        if (event == null || event.getBanner() == null)
        {
            return;
        }
        BoardModel banner = event.getBanner();
        if (mActivity != null)
        {
            mActivity.sendGAEvent("Teaser_banner_click", "Android/main_screen", banner.getId());
        }
        // Opens the board details screen with the clicked teaser's model passed as the "model"
        // extra.
        startActivity(new Intent(getActivity(), BoardDetailsActivity.class).putExtra("model", banner));
    }

    @Subscribe
    public void onBannersLoaded(OnBannersLoadedSuccessEvent event)
    {
        // Only the phone adapter is told to refresh its banners; a tablet adapter is left as it
        // is.
        if (isAdded() && mAdapter instanceof MainPhoneAdapter)
        {
            ((MainPhoneAdapter) mAdapter).invalidateBanners();
        }
    }
}
