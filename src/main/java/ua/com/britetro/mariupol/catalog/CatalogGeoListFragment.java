/*
 * Loads the catalog list for one category using the device's position as the request coordinates,
 * and shows the matching street address in a list header. Startup runs in this order:
 * onViewCreated connects the Play services client, onConnected checks the runtime permission on
 * Marshmallow and later, checkLocationSettings asks whether the location request can be met, and
 * onResult then starts periodic updates and reads the last known fix. Each accepted fix is written
 * into the request form and starts a list load. After a successful load, a background Geocoder
 * lookup fills the header. myLocation, mLastUpdateTime and mAddress are the state these steps
 * share.
 */
package ua.com.britetro.mariupol.catalog;

import android.content.Intent;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.squareup.otto.Subscribe;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.events.OnLocationHasGot;
import ua.com.britetro.mariupol.base.events.OnMapPermissinGrantedEvent;
import ua.com.britetro.mariupol.base.permissions.PermissionListener;
import ua.com.britetro.mariupol.base.permissions.PermissionToken;
import ua.com.britetro.mariupol.base.permissions.Permissions;
import ua.com.britetro.mariupol.base.permissions.VersionUtils;
import ua.com.britetro.mariupol.catalog.events.OnBackPressedEvent;
import ua.com.britetro.mariupol.catalog.events.OnLocationSettingsStatusChangedEvent;
import ua.com.britetro.mariupol.catalog.model.GetCatalogRequestForm;
import ua.com.britetro.mariupol.common.map.SimpleMapActivity;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.common.models.GeoPointUIBindingOptions;
import ua.com.britetro.mariupol.framework.async.QuickTask;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.utils.DateFormatter;

public class CatalogGeoListFragment extends BaseCatalogListFragment
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
		ResultCallback<LocationSettingsResult>, PermissionListener {

	/**
	 * Category key. It uses the same "cat_id" key that getInstance writes into the arguments
	 * bundle.
	 */
	@Arg("cat_id")
	@State("cat_id")
	private String categoryId;

	/**
	 * Sub-category key. It uses the same "sub_cat_id" key as getInstance, and prepareRequestForm
	 * passes it on together with categoryId.
	 */
	@Arg("sub_cat_id")
	@State("sub_cat_id")
	private String subCategoryId;

	/**
	 * Built in onCreate, connected in onViewCreated and disconnected in onDestroy. Every location
	 * call below needs it to be connected.
	 */
	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;
	private LocationSettingsRequest mLocationSettingsRequest;

	/**
	 * Last accepted fix, or null until the first one arrives. A null here makes onRetryClick
	 * reconnect instead of reloading, and makes the geocoder task return nothing.
	 */
	private Location myLocation;
	/**
	 * Time of the last accepted fix. It is shown in the header as "updated at".
	 */
	private Date mLastUpdateTime;

	private static final String PERMISSION = "android.permission.ACCESS_FINE_LOCATION";

	private TextView mLocationAddressTitle;
	private TextView mLastUpdateTimeTitle;
	private View mLocationHeader;
	private String mAddress;

	/**
	 * Opens the simple map centred on the user's position, labelled with the "me" string and the
	 * geocoded address, using a green GPS icon.
	 */
	private final View.OnClickListener mAddressClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Does nothing until both a fix and a geocoded address exist, because the map point
			// needs both.
			if (myLocation == null || mAddress == null) return;
			startActivity(new Intent(getActivity(), SimpleMapActivity.class)
					.putExtra("geo_point", GeoPoint.from(Double.toString(myLocation.getLongitude()), Double.toString(myLocation.getLatitude()), getString(R.string.me), mAddress, null, false)
							.addUIOptions(new GeoPointUIBindingOptions.Builder().withIconDrawable(R.drawable.ic_location_gps_green).build())));
		}
	};

	/**
	 * Stores both ids as fragment arguments, so they come back if the system recreates the
	 * fragment.
	 */
	public static CatalogGeoListFragment getInstance(String catId, String subCatId) {
		final CatalogGeoListFragment fragment = new CatalogGeoListFragment();
		final Bundle args = new Bundle();
		args.putString("cat_id", catId);
		args.putString("sub_cat_id", subCatId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All three objects are built here before onViewCreated connects the client. The settings
		// request wraps mLocationRequest, so it has to be built after that.
		buildGoogleApiClient();
		buildLocationRequest();
		buildLocationSettingsRequest();
		setHasOptionsMenu(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		setShowTags(false);
	}

	private void buildGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();
	}

	private void buildLocationRequest() {
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// 1000 * 60 * 3 = 180000 ms, so updates are requested every three minutes at high
		// accuracy.
		mLocationRequest.setInterval(1000 * 60 * 3);
	}

	protected void buildLocationSettingsRequest() {
		final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(mLocationRequest);
		mLocationSettingsRequest = builder.build();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disconnecting here stops the client's callbacks once the fragment is gone.
		mGoogleApiClient.disconnect();
	}

	@Override
	public void onRetryClick() {
		// With no fix yet, the location chain is restarted from a fresh connection. With a fix,
		// only the catalog load is repeated as a new load.
		if (myLocation == null) {
			showLoading();
			mGoogleApiClient.reconnect();
		} else {
			mCurrentAction = Const.ACTION_LOAD_NEW;
			executeAsync(this);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showLoading();
		mGoogleApiClient.connect();
	}

	@Override
	protected void prepareRequestForm(GetCatalogRequestForm requestForm) {
		requestForm.setCategory(categoryId, subCategoryId);
	}

	@Override
	protected String getCacheKey() {
		// The key is the class name alone, so it does not change with categoryId or subCategoryId.
		return getClass().getCanonicalName();
	}

	/**
	 * Sends the settings check asynchronously. The answer arrives in
	 * onResult(LocationSettingsResult) on this fragment.
	 */
	protected void checkLocationSettings() {
		PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.
				checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest);
		result.setResultCallback(this);
	}

	private void startLocationUpdates() {
		LocationServices.FusedLocationApi.requestLocationUpdates(
				mGoogleApiClient, mLocationRequest, this).setResultCallback(new ResultCallback<Status>() {
			@Override
			public void onResult(@NonNull Status status) {
				// A failed update request shows an error only when no fix has been received yet.
				// If a list is already shown for an earlier fix, it stays.
				if (!status.isSuccess() && myLocation == null)
					showError(getString(R.string.error_no_geo_point));
			}
		});
	}

	/**
	 * Reads the cached fix so the list can load right away instead of waiting for the first
	 * update. A null cache is skipped and the updates have to deliver.
	 */
	private void getLastKnownLocation() {
		final Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		if (currentLocation != null) {
			writeLog("Found last known location " + currentLocation.getLongitude() + " " + currentLocation.getLatitude());
			onLocationChanged(currentLocation);
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		writeLog("GoogleApiClient connected");

		// Before Marshmallow the permission is granted at install, so the code goes straight to
		// the settings check. Otherwise onPermissionGranted continues the chain.
		if (VersionUtils.isMarshmallow()) Permissions.getInstance().checkPermission(PERMISSION, this);
		else checkLocationSettings();
	}

	@Override
	public void onConnectionSuspended(int i) {
		writeLog("GoogleApiClient >>>> Connection suspended: " + i);
		showError(getString(R.string.error_no_geo_point));
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		writeLog("GoogleApiClient >>>> Connection failed: " + connectionResult.getErrorMessage());
		showError(getString(R.string.error_no_geo_point));
	}

	/**
	 * Every accepted fix becomes the request coordinates and is posted on the bus. An empty list
	 * then loads with ACTION_LOAD_NEW, and a filled list refreshes with ACTION_LOAD_REFRESH.
	 */
	@Override
	public void onLocationChanged(Location location) {
		writeLog("onLocationChanged");
		if (isLocationChanged(location)) {
			mLastUpdateTime = Calendar.getInstance().getTime();
			myLocation = location;
			requestForm.setCoordinates(myLocation.getLatitude(), myLocation.getLongitude());
			BusProvider.getInstance().post(new OnLocationHasGot(myLocation));

			if (RTListUtil.isEmpty(mData)) {
				mCurrentAction = Const.ACTION_LOAD_NEW;
			} else {
				mCurrentAction = Const.ACTION_LOAD_REFRESH;
				onRefreshStart();
			}

			executeAsync(this);
		}
	}

	private boolean isLocationChanged(Location givenLocation) {
		if (myLocation == null) return true;
		else {
			// A new fix is accepted only if its coordinates differ and it lies more than 100 m
			// from the current one. For example, a fix 60 m away is ignored and one 150 m away
			// triggers a reload. The first fix is always accepted.
			return !(myLocation.getLatitude() == givenLocation.getLatitude() && myLocation.getLongitude() == givenLocation.getLongitude()) && calcDistance(myLocation, givenLocation) > 100.f;
		}
	}

	public float calcDistance(Location a, Location b) {
		// Location.distanceTo gives the distance in metres, which is compared with the 100 m limit
		// above.
		return Math.abs(a.distanceTo(b));
	}

	@Override
	public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
		final Status status = locationSettingsResult.getStatus();
		// Status codes other than these three fall through without any action.
		switch (status.getStatusCode()) {
			case LocationSettingsStatusCodes.SUCCESS:
				writeLog("All location settings are satisfied.");
				startLocationUpdates();
				getLastKnownLocation();
				break;
			case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
				writeLog("Location settings are not satisfied. Show the user a dialog to" +
						"upgrade location settings ");
				try {
					// Shows the system dialog. Its answer reaches the hosting activity's
					// onActivityResult under REQUEST_CHECK_SETTINGS and comes back here as
					// OnLocationSettingsStatusChangedEvent.
					status.startResolutionForResult(getActivity(), CatalogListActivity.REQUEST_CHECK_SETTINGS);
				} catch (IntentSender.SendIntentException e) {
					writeLog("PendingIntent unable to execute request.");
					showError(getString(R.string.error_no_geo_point));
				}
				break;
			case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
				writeLog("Location settings are inadequate, and cannot be fixed here. Dialog " +
						"not created");
				showError(getString(R.string.error_no_geo_point));
				break;
		}
	}

	@Subscribe
	public void onLocationSettingsStatusChanged(OnLocationSettingsStatusChangedEvent event) {
		// Bus events can arrive after the fragment is detached, and getString would then have no
		// context.
		if (!isAdded()) return;
		// If the user turned location on, settings are checked again, and on success the updates
		// start. If they declined, the error is shown.
		if (event.isEnabled()) checkLocationSettings();
		else showError(getString(R.string.error_no_geo_point));
	}

	@Override
	public void onTaskFinish(BaseApiResponse response) {
		super.onTaskFinish(response);
		// super runs first so the base list handles the response. The isAdded guard is needed
		// because getActivity is null after detach.
		if (!isAdded()) return;
		getActivity().supportInvalidateOptionsMenu();
		if (response == null || response.isResponseWithError()) return;
		// Every successful load is followed by a reverse-geocode of myLocation to refresh the
		// header address.
		executeAsync(new CurrentLocationRequest());
	}

	@Override
	public void onPermissionGranted(String s) {
		// Continues the chain from onConnected. The bus event also tells other listeners that
		// location access is now allowed.
		checkLocationSettings();
		BusProvider.getInstance().post(new OnMapPermissinGrantedEvent());
	}

	@Override
	public void onPermissionDenied(String s) {
		showError(getString(R.string.error_no_geo_point));
	}

	@Override
	public void onPermissionRationaleShouldBeShown(String s, PermissionToken permissionToken) {
		// Continues the request without showing any rationale to the user.
		permissionToken.continuePermissionRequest();
	}

	private void displayCurrentLocation(String address) {
		// The header is inflated and added only once, when the list has none. Later calls reuse
		// the stored views and only rebind their text.
		if (getList().getHeaderView() == null) {
			mLocationHeader = LayoutInflater.from(getActivity()).inflate(R.layout.location_header, null);
			getList().addHeaderView(mLocationHeader);
			mLocationAddressTitle = (TextView) mLocationHeader.findViewById(R.id.location_address_title);
			mLastUpdateTimeTitle = (TextView) mLocationHeader.findViewById(R.id.location_update_time_title);
		}
		mAddress = address;
		BindViewLocationHeader();
	}

	private void BindViewLocationHeader() {
		// Shows the address and the time of the last accepted fix, and makes the header open the
		// map.
		mLocationAddressTitle.setText(mAddress);
		mLastUpdateTimeTitle.setText(String.format(getString(R.string.updated_at), DateFormatter.formatDateOnlyTime(mLastUpdateTime, null)));
		mLocationHeader.setOnClickListener(mAddressClickListener);
	}

	@Subscribe
	public void onBackPressed(OnBackPressedEvent event) {
		// Every fragment subscribed to the bus receives this event. Only the one the user sees
		// finishes the activity.
		if (mIsVisibleForUser) getActivity().finish();
	}

	/**
	 * Reverse-geocodes the current fix off the UI thread. It asks for at most one address, and
	 * both an IOException and a missing fix give null.
	 */
	private class CurrentLocationRequest extends QuickTask<Object, Void, List<Address>> {

		@Override
		protected List<Address> doInBackground(Object... params) {
			Geocoder geocoder = new Geocoder(getApp(), Locale.getDefault());
			// The fix is read in the background, so it can be a newer one than the fix the load
			// was made for.
			if (myLocation == null) return null;

			try {
				return geocoder.getFromLocation(
						myLocation.getLatitude(),
						myLocation.getLongitude(),
						1); // at most one result
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Address> addressList) {
			// The result can arrive after the fragment is detached, and then there is no list left
			// to update.
			if (!isAdded()) return;
			// Only the first line of the first address is shown. A null or empty list, or a blank
			// line, leaves the header as it was.
			if (!RTListUtil.isEmpty(addressList)) {
				final String address = addressList.get(0).getAddressLine(0);
				if (!TextUtils.isEmpty(address)) displayCurrentLocation(address);
			}
		}
	}
}
