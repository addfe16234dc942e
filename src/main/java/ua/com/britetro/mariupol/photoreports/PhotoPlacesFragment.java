/*
 * Shows a searchable list of photo places and returns the one the user taps. onCreate fills
 * defaults for the cache key, the shared list and the request form, and onViewCreated either
 * renders a list that is already filled or starts the async load, whose result comes back through
 * onTaskFinish or onTaskFinishWithError. mPhotoPlaces is the same list object the adapter holds
 * and is only refilled in place, so updateUI can just notify the adapter. The toolbar search view
 * filters through the adapter's filter, which reports back via showFilterResult or
 * showFilterEmptyResult. Collapsing the search view, or tapping an item, finishes the hosting
 * activity.
 */
package ua.com.britetro.mariupol.photoreports;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.photoreports.adapter.PhotoPlacesAdapter;
import ua.com.britetro.mariupol.photoreports.api.PhotoPlacesResponse;
import ua.com.britetro.mariupol.photoreports.api.PhotoRequest;
import ua.com.britetro.mariupol.photoreports.event.OnPlaceSelectedEvent;
import ua.com.britetro.mariupol.photoreports.model.PhotoPlaceModel;
import ua.com.britetro.mariupol.photoreports.model.PhotoRequestForm;

@InjectContent(R.layout.layout_wow_recycler_view)
@InjectLayout(R.layout.fragment_base_search)
public class PhotoPlacesFragment extends BaseFourStatesFragment
        implements LoaderTaskCallback, WowRecyclerView.ItemClickSupport.OnItemClickListener, SearchView.OnQueryTextListener,
        MenuItemCompat.OnActionExpandListener,
        PhotoPlacesAdapter.PhotoPlacesAdapterCallback {

    /**
     * Gson runtime type for ArrayList<PhotoPlaceModel>; restoreCache needs it to turn the cached
     * wrapper back into a typed list, since generics are erased at runtime.
     */
    private static final Type DATA_TYPE = new TypeToken<ArrayList<PhotoPlaceModel>>() {
    }.getType();

    /**
     * Key used by both saveCache and restoreCache; onCreate falls back to the class simple name
     * when nothing set it.
     */
    @State("cache_key")
    protected String cacheKey;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    /**
     * Request sent by runTaskBody; onCreate creates it only when none exists and sets its Palma
     * value to PLACES.
     */
    @State("request_form")
    private PhotoRequestForm mRequestForm;

    private PhotoPlacesAdapter mAdapter;
    private WowRecyclerView mList;


    /**
     * The adapter receives this exact list in updateUI, so it must be refilled with
     * RTListUtil.replace and never swapped for a new object once the adapter exists.
     */
    private List<PhotoPlaceModel> mPhotoPlaces;
    /**
     * Set by finish() so that query changes arriving while the search view collapses and the
     * activity closes no longer touch the filter.
     */
    private boolean mIsFinishing = false;
    /**
     * Last typed query, kept so an adapter created later in updateUI applies it at once.
     */
    private String mFilterQuery;

    public static PhotoPlacesFragment getInstance() {
        return new PhotoPlacesFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each default is filled only when missing, so a value that is already set is kept.
        if (cacheKey == null) {
            cacheKey = PhotoPlacesFragment.class.getSimpleName();
        }
        if (mPhotoPlaces == null) {
            mPhotoPlaces = new ArrayList<>();
        }
        if (null == mRequestForm) {
            mRequestForm = new PhotoRequestForm();
            mRequestForm.setPalma(ApiManager.Photo.Palma.PLACES.toString());
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Window.setStatusBarColor exists only from API 21, so older devices keep their status bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.action_mode_color_dark));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            mList = (WowRecyclerView) rootView.findViewById(R.id.list);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(mToolbar);

        // A list that already has items, for example one filled by restoreCache, is shown without
        // a new request; an empty or null list triggers the load.
        if (mPhotoPlaces != null && !mPhotoPlaces.isEmpty()) {
            updateUI();
        } else {
            executeAsync(this);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps the search item from being added on top of items already in the
        // menu.
        menu.clear();

        inflater.inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.search));
        searchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(searchItem, this);
        // The search view is expanded at once so the screen opens in search mode; clearFocus
        // afterwards keeps the field from starting with input focus.
        MenuItemCompat.expandActionView(searchItem);

        searchView.clearFocus();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs after the base class has prepared the menu, so the black tint applies to the final
        // set of toolbar actions.
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPreExecute() {
        showLoading();
    }

    @Override
    public BaseApiResponse runTaskBody() {
        // The form always carries the PLACES Palma value set in onCreate; the response is cast
        // back to PhotoPlacesResponse in onTaskFinish.
        return new PhotoRequest(PhotoPlacesResponse.class, mRequestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse result) {
        // The task can finish after the fragment is detached, when views and resources are no
        // longer usable.
        if (!isAdded())
            return;
        final PhotoPlacesResponse response = (PhotoPlacesResponse) result;

        // An empty result leaves the current list as it was, but updateUI still runs and shows the
        // content state.
        if (!response.getResult().isEmpty())
            RTListUtil.replace(mPhotoPlaces, response.getResult());
        updateUI();
    }

    @Override
    public void onTaskFinishWithError(int responseCode, Throwable error) {
        if (!isAdded())
            return;
        // When data is already shown, errors are ignored and content stays visible.
        // EMPTY_DATA_ERROR shows the empty state instead of an error.
        if (mPhotoPlaces.isEmpty()) {
            if (responseCode == BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
                showEmpty();
            } else {
                showError(getErrorMessage(responseCode));
            }
        } else {
            showContent();
        }
    }

    /**
     * The first call builds the adapter over mPhotoPlaces, wires layout manager, click support and
     * adapter, and reapplies any stored query; later calls only notify, because the adapter
     * already holds the refilled list.
     */
    private void updateUI() {
        if (mAdapter == null) {
            mAdapter = new PhotoPlacesAdapter(getActivity(), mPhotoPlaces, this);
            mAdapter.setHasStableIds(true);
            mList.setLayoutManager(new LinearLayoutManager(getActivity()));
            WowRecyclerView.ItemClickSupport.addTo(mList).setOnItemClickListener(this);
            mList.setAdapter(mAdapter);
            if (!TextUtils.isEmpty(mFilterQuery)) {
                mAdapter.getFilter().filter(mFilterQuery);
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }

        showContent();
    }

    @Override
    public void onRetryClick() {
        executeAsync(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        hideKeyboard();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Closing the search view ends the whole screen.
        finish();
        return true;
    }

    private void finish() {
        mIsFinishing = true;
        if (getActivity() != null) {
            // The title and toolbar menu are cleared before the activity finishes.
            getActivity().setTitle("");
            mToolbar.getMenu().clear();
            getActivity().finish();
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Once finish() has run, query changes are ignored and neither stored nor sent to the
        // filter.
        if (!mIsFinishing) {
            mFilterQuery = newText;
            if (mAdapter != null) {
                mAdapter.getFilter().filter(mFilterQuery);
            }
        }
        return true;
    }

    @SaveCache
    public void saveCache() {
        // The adapter's original values are stored rather than the filtered view, and only when
        // non-empty, so an empty list never overwrites an earlier cache entry.
        if (mAdapter != null && mAdapter.getOriginalValues() != null && !mAdapter.getOriginalValues().isEmpty()) {
            CisCache.getInstance().put(cacheKey, CacheDataWrapper.from(cacheKey, mAdapter.getOriginalValues()));
        }
    }

    @Override
    @RestoreCache
    public void restoreCache() {
        // The cached list is copied into mPhotoPlaces in place, keeping the list object that an
        // adapter may already hold.
        if (!CisCache.getInstance().isEmpty(cacheKey)) {
            if (mPhotoPlaces == null) {
                mPhotoPlaces = new ArrayList<>();
            }
            if (!CisCache.getInstance().isEmpty(cacheKey))
                RTListUtil.replace(mPhotoPlaces, CisCache.getInstance().get(cacheKey).<ArrayList<PhotoPlaceModel>>to(DATA_TYPE));
        }
    }

    @Override
    public void onItemClicked(RecyclerView parent, int position, View v) {
        // The tapped place is sent to listeners as an event, and the activity then closes.
        postEvent(new OnPlaceSelectedEvent(mPhotoPlaces.get(position)));
        getActivity().finish();
    }

    /**
     * Called by the adapter when the current query matches nothing; shows the empty state with the
     * empty_error text.
     */
    @Override
    public void showFilterEmptyResult() {
        showEmpty(getString(R.string.empty_error));
    }

    @Override
    public void showFilterResult() {
        showContent();
    }
}
