/*
 * Shows catalog entries as map markers, loading them only once the device location is known. The
 * first OnLocationHasGot event stores the location and triggers a request built from the catalog
 * form. A filter chosen in MapFilterActivity comes back as OnMapFilterCreatedEvent and triggers
 * the same request with the filter form. Both paths set mRequestForm before executeAsync, and
 * runTaskBody sends whichever form was set last, so that field is the hand-off between them.
 * Results replace the shared geo point list and the markers are redrawn; back and home presses
 * close the social view before leaving.
 */
package ua.com.britetro.mariupol.catalog;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.base.events.OnLocationHasGot;
import ua.com.britetro.mariupol.base.events.OnMapFilterCreatedEvent;
import ua.com.britetro.mariupol.catalog.api.GetMapFilterRequestForm;
import ua.com.britetro.mariupol.catalog.events.OnBackPressedEvent;
import ua.com.britetro.mariupol.catalog.model.GetCatalogRequestForm;
import ua.com.britetro.mariupol.catalog.search.MapFilterActivity;
import ua.com.britetro.mariupol.common.api.IMapResponse;
import ua.com.britetro.mariupol.common.api.MapRequest;
import ua.com.britetro.mariupol.common.map.SimpleMapFragment;
import ua.com.britetro.mariupol.common.models.MapRequestForm;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;

public class CatalogMapFragment extends SimpleMapFragment implements LoaderTaskCallback, ViewPagerItem {

    @State("request_form")
    protected GetCatalogRequestForm mCatalogRequestForm;

    @State("filter_request_form")
    protected GetMapFilterRequestForm mMapFilterRequestForm;

    private boolean mIsLocationGetted;

    /**
     * The form the background task sends; it is set to either the catalog or the filter form right
     * before each executeAsync.
     */
    private MapRequestForm mRequestForm;
    /**
     * Set through setUserVisibility; it gates error alerts and back handling so only the shown
     * page reacts.
     */
    private boolean mIsVisibleForUser;
    private Location mLocation;

    /**
     * The two ids travel in the argument bundle, so they survive the fragment being recreated by
     * the system.
     */
    public static CatalogMapFragment getInstance(String categoryId, String subCategoryId) {
        CatalogMapFragment fragment = new CatalogMapFragment();
        Bundle args = new Bundle();
        args.putString("cat_id", categoryId);
        args.putString("sub_cat_id", subCategoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Reset so that the first location event reaching this instance is accepted.
        mIsLocationGetted = false;

        if (RTListUtil.isEmpty(mGeoPointList)) {
            mGeoPointList = new ArrayList<>();
        }

        // A form that is already present is kept; only a null one is rebuilt for the current
        // category and subcategory.
        if (mCatalogRequestForm == null) {
            mCatalogRequestForm = new GetCatalogRequestForm();
            mCatalogRequestForm.setCategory(categoryId, subCategoryId);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home first closes an open social view and consumes the press; the default handling
            // runs only when that view is closed.
            if (isSocialViewVisible()) {
                hideSocialView();
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void addMarkersToMap() {
        if(mCatalogRequestForm == null) {
            showAlert(getString(R.string.internal_error));
            return;
        }
        // Without a location nothing is requested; the location event calls this again once a
        // location arrives.
        if (mLocation != null) {
            mCatalogRequestForm.setCoordinates(mLocation.getLatitude(), mLocation.getLongitude());
            mCatalogRequestForm.setAllEntries();
            mRequestForm = mCatalogRequestForm;
            executeAsync(this);
        }
    }

    @Subscribe
    public void onGettingLocation(OnLocationHasGot event) {
        // Only the first location is used, so later fixes do not fire repeat requests.
        if (mIsLocationGetted) {
            return;
        }
        mIsLocationGetted = true;
        mLocation = event.getLocation();
        addMarkersToMap();
    }

    @Override
    public void onPreExecute() {
        if (getActivity() instanceof BaseActivity) {
            showLoadingInProgress();
        }
    }

    @Override
    public BaseApiResponse runTaskBody() {
        return new MapRequest(mRequestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse response) {
        // Results arriving after the activity is gone or finishing are dropped without touching
        // the UI.
        if ((getActivity() == null) || (getActivity().isFinishing())) {
            return;
        }
        if (response instanceof IMapResponse) {
            // Markers are shown even when the response is not a map response; the point list is
            // then left as it was.
            mCatalogRequestForm.setAllEntries();
            RTListUtil.replace(mGeoPointList, ((IMapResponse) response).getGeoPoints());
        }
        hideLoadingInProgress();
        showMarkers();
    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable e) {
        if ((getActivity() == null) || (getActivity().isFinishing())) {
            return;
        }
        hideLoadingInProgress();
        // Hidden pages skip the alert, but showMyLocation runs either way.
        if (mIsVisibleForUser) {
            showAlert(getErrorMessage(errorCode));
        }
        showMyLocation();
    }

    @Subscribe
    public void onMapFilterCreated(OnMapFilterCreatedEvent event) {
        mMapFilterRequestForm = event.getRequestForm();
        if(mMapFilterRequestForm == null) {
            showAlert(getString(R.string.internal_error));
            return;
        }
        if (mLocation != null) {
            mMapFilterRequestForm.setCoordinates(mLocation.getLatitude(), mLocation.getLongitude());
            mMapFilterRequestForm.setAllEntries();
            mRequestForm = mMapFilterRequestForm;
            executeAsync(this);
        }
    }

    @Override
    protected void onFilterButtonClick() {
        Intent intent = new Intent(getContext(), MapFilterActivity.class);
        // The first filter form is built from the catalog form, so the filter screen starts from
        // the current category.
        if(mMapFilterRequestForm == null) {
            mMapFilterRequestForm = new GetMapFilterRequestForm(mCatalogRequestForm);
        }
        intent.putExtra("request_form", mMapFilterRequestForm);
        startActivity(intent);
    }

    @Subscribe
    public void onBackPressed(OnBackPressedEvent event) {
        // Every registered subscriber receives this event, so only the visible fragment acts; it
        // closes the social view first and finishes the activity only when none is open.
        if (mIsVisibleForUser) {
            if (isSocialViewVisible()) {
                hideSocialView();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void setUserVisibility(boolean isVisibleForUser) {
        mIsVisibleForUser = isVisibleForUser;
    }
}
