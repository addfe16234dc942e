/*
 * Shows a set of GeoPoint entries as clustered markers on a Google map and opens a bottom sheet
 * with details for the marker the user taps. onViewCreated checks Google Play Services, then adds
 * a SupportMapFragment whose async callback onMapReady sets up clustering before it places the
 * markers, because showMarkers needs the cluster manager. A tap on a marker dims the other
 * markers, fills the sheet, animates the camera and expands the sheet. Collapsing the sheet in any
 * way clears the renderer's selected item, which onBuildRoute needs. mGeoPointList is only read
 * here; a null or empty list leaves the map without markers.
 */
package ua.com.britetro.mariupol.common.map;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.Algorithm;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.events.OnMapPermissinGrantedEvent;
import ua.com.britetro.mariupol.base.permissions.VersionUtils;
import ua.com.britetro.mariupol.catalog.model.CatalogSocialNetwork;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.common.models.GeoPointUIBindingOptions;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.framework.widgets.CircleImageView;
import ua.com.britetro.mariupol.framework.widgets.CircularProgress;
import ua.com.britetro.mariupol.widget.common.TextView;

@InjectContent(R.layout.fragment_base_list)
public class SimpleMapFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMapClickListener {

    public static SimpleMapFragment getInstance(String id, String subId) {
        final SimpleMapFragment fragment = new SimpleMapFragment();
        final Bundle args = new Bundle();
        args.putString("cat_id", id);
        args.putString("sub_cat_id", subId);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.rl_progress_container)
    RelativeLayout mProgressContainer;

    @BindView(R.id.rl_error_container)
    RelativeLayout mErrorContainer;

    @BindView(R.id.pb_loading)
    CircularProgress mCircularProgress;

    @BindView(R.id.btn_filter)
    FloatingActionButton mFilterButton;

    @BindView(R.id.bottom_sheet)
    View mBottomSheet;

    @BindView(R.id.root)
    View mRootContainer;

    @BindView(R.id.icon)
    ImageView mIcon;

    @BindView(R.id.title_text_view)
    TextView mTitleTextView;

    @BindView(R.id.sub_title_text_view)
    TextView mSubTitleTextView;

    @BindView(R.id.working_times_title_text_view)
    TextView mWorkingTimes;

    @BindView(R.id.social_container)
    LinearLayout mSocialContainer;

    @BindView(R.id.call_button)
    View mCallButton;

    /**
     * Stays null when Play Services are missing, because prepareBottomSheet is then never called;
     * hideSocialView, onMyLocationButtonClick and isSocialViewVisible check for null for this
     * reason.
     */
    private BottomSheetBehavior mBottomSheetBehavior;

    @Arg("cat_id")
    @State("cat_id")
    protected String categoryId;

    @Arg("sub_cat_id")
    @State("sub_cat_id")
    protected String subCategoryId;

    SupportMapFragment mMapFragment;

    private ClusterManager<CISClusterItem> mClusterManager;
    private CISClusterRenderer mRenderer;
    /**
     * Non-null while the camera flies to a tapped marker; the camera change listener reads it so
     * that zoom changes made by that flight don't collapse the sheet.
     */
    private GoogleMap.CancelableCallback mMarkerAnimation;

    protected GoogleMap mMap;
    protected List<GeoPoint> mGeoPointList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_map, null);
        // The @BindView fields are usable only after this bind, which onViewCreated relies on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without Play Services only the error container is shown, and mMap, mClusterManager and
        // mBottomSheetBehavior stay null.
        if (isGooglePlayServicesAvailable()) {
            mFilterButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tune_white));
            mFilterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFilterButtonClick();
                }
            });
            mMapFragment = new SupportMapFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.map_fragment, mMapFragment).commit();
            // All map-dependent setup waits for onMapReady, which this call triggers later.
            mMapFragment.getMapAsync(this);
            prepareBottomSheet();
        } else {
            showError();
        }
    }

    private void prepareBottomSheet() {
        mBottomSheet.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every back key event that reaches the sheet is consumed, whether or not the
                // sheet is expanded; hideSocialView collapses it only when expanded.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    hideSocialView();
                    return true;
                }
                return false;
            }
        });

        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);

        // With a peek height of 0 the collapsed sheet is fully off screen, so collapsed acts as
        // the hidden state.
        mBottomSheetBehavior.setPeekHeight(0);

        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A collapse from any source (back key, map tap, cluster tap, zoom change) clears
                // the selection and restores full alpha to every marker.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    mRenderer.setSelectedClusterItem(null);
                    unSelectMarker();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        mBottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; //block touches behind bottom sheet
            }
        });

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setRotateGesturesEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // setUpClustering later sets the cluster manager as the marker click listener in place of
        // this one; the manager's item click listener then calls onMarkerClick.
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMapClickListener(this);
        mMap.setOnMyLocationButtonClickListener(this);
        // mMapFragment's view exists by now because the map is ready.
        moveMapZoomButtons();

        // Must precede addMarkersToMap, since showMarkers adds items to mClusterManager.
        setUpClustering();
        addMarkersToMap();

        // When VersionUtils.isMarshmallow() holds, the fine-location permission is checked at
        // runtime; otherwise the location layer and button are enabled directly.
        if (VersionUtils.isMarshmallow()) {
            checkAccessFineLocationPermission();
        } else {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        }

    }

    protected GoogleMap getMap() {
        return mMap;
    }

    protected void addMarkersToMap() {
        showMarkers();
    }

    protected void showMarkers() {
        if (!RTListUtil.isEmpty(mGeoPointList)) {

            // Old items are cleared first so that repeated calls don't stack duplicate items.
            mClusterManager.clearItems();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (GeoPoint geoPoint : mGeoPointList) {
                // Null entries are skipped here, yet showInBounds still counts them through
                // mGeoPointList.size().
                if (geoPoint != null) {
                    CISClusterItem item = new CISClusterItem(geoPoint);
                    mClusterManager.addItem(item);
                }
            }

            // Find the lowest zoom at which the points split into more than two clusters
            float useZoom;
            // Zoom rises in 0.1 steps from the map minimum. Example: with a minimum of 2 and three
            // separate groups that stay merged until zoom 7.3, the loop stops at about 7.3. If
            // there are never more than two clusters, the loop runs out at the maximum zoom and
            // the clusters at that zoom are used.
            for (useZoom = getMap().getMinZoomLevel(); useZoom < getMap().getMaxZoomLevel(); useZoom += 0.1) {
                Algorithm<CISClusterItem> algorithm = mClusterManager.getAlgorithm();
                Set<? extends Cluster<CISClusterItem>> list = algorithm.getClusters(useZoom);
                if (list.size() > 2) {
                    break;
                }
            }

            // Fit the camera to the cluster positions at that zoom
            for (Cluster<CISClusterItem> cluster : mClusterManager.getAlgorithm().getClusters(useZoom)) {
                builder.include(cluster.getPosition());
            }

            showInBounds(builder);
        }
    }

    private void showInBounds(LatLngBounds.Builder builder) {

        // A list of exactly one non-null point animates to that point at zoom 15 instead of using
        // bounds.
        if (mGeoPointList.size() == 1 && mGeoPointList.get(0) != null) {
            getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                            mGeoPointList.get(0).getLat().doubleValue(),
                            mGeoPointList.get(0).getLng().doubleValue()),
                    15.0f));

        } else {
            // The 100 goes through RTDevice.px2dp when a context exists and is used raw otherwise.
            int padding = getContext() != null ? (int) RTDevice.px2dp(getContext(), 100) : 100;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
            getMap().moveCamera(cameraUpdate);
        }
    }

    private void animateToMarkerInBounds(Marker marker) {
        LatLng target = marker.getPosition();
        // Both callbacks go through endMarkerAnimation, so a finished or cancelled flight clears
        // mMarkerAnimation only if it is still the current one, and a newer tap's flight is left
        // alone.
        mMarkerAnimation = new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                endMarkerAnimation(this);
            }

            @Override
            public void onCancel() {
                endMarkerAnimation(this);
            }
        };
        // The callback is stored before any camera move, so the temporary zoom jumps below count
        // as part of this flight in the camera change listener.
        float curZoom = mMap.getCameraPosition().zoom;
        // The camera jumps to zoom 14 just so the projection matches the final zoom. The marker's
        // screen point is moved 80 (through px2dp) down and turned back into a LatLng. The old
        // zoom is restored, then the camera animates to that lower point. The marker ends up above
        // the screen centre, clear of the sheet.
        mMap.moveCamera(CameraUpdateFactory.zoomTo(14.0f));
        Point screenPos = mMap.getProjection().toScreenLocation(target);
        Point markerPoint = new Point();
        markerPoint.x = screenPos.x;
        markerPoint.y = (int) (screenPos.y + RTDevice.px2dp(getContext(), 80));
        target = mMap.getProjection().fromScreenLocation(markerPoint);
        mMap.moveCamera(CameraUpdateFactory.zoomTo(curZoom));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, 14.0f), mMarkerAnimation);
    }

    private void endMarkerAnimation(GoogleMap.CancelableCallback callback) {
        if (mMarkerAnimation == callback) {
            mMarkerAnimation = null;
        }
    }

    public void showMyLocation() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Returns without moving the camera when neither GPS nor network location is enabled, or
        // when the chosen provider has no last known fix.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return;
        }

        Criteria criteria = new Criteria();

        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        // With enabledOnly set to true, only enabled providers are considered, preferring fine
        // accuracy with cost allowed.
        String serviceName = locationManager.getBestProvider(criteria, true);
        Location location = locationManager.getLastKnownLocation(serviceName);

        if (location == null) {
            return;
        }

        // Centres on the last fix at zoom 11 with a north-up bearing.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(new LatLng(location.getLatitude(), location.getLongitude()))
                .bearing(0)
                .zoom(11)
                .build());
        mMap.animateCamera(cameraUpdate);
    }

    @Override
    public boolean onMyLocationButtonClick() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // When both providers are off, an alert offers the system location settings; the sheet is
        // collapsed in either case.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showAlert(getString(R.string.gps_enable), new BaseActivity.OnAlertClickListener() {
                @Override
                public void onClickPositive() {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }

                @Override
                public void onClickNegative() {

                }
            });
        }
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // Returning false lets the map go on with its default my-location behaviour.
        return false;
    }

    /**
     * Reached from checkAccessFineLocationPermission and from the Otto event below; it needs mMap
     * to be set.
     */
    public void onPermissionGranted() {
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
    }

    @Subscribe
    public void onPermissionGranted(OnMapPermissinGrantedEvent event) {
        onPermissionGranted();
    }

    public void onPermissionDenied() {
        mMap.setMyLocationEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        pickOutSelectedMarker(marker);
        buildInfoForSelectedGeoPoint(mRenderer.getClusterItem(marker).getGeopoint());
        animateToMarkerInBounds(marker);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        return true;
    }

    private void pickOutSelectedMarker(Marker selectedMarker) {
        for (Marker marker : mClusterManager.getMarkerCollection().getMarkers()) {
            if (!marker.equals(selectedMarker)) {
                // Other markers are dimmed to 40% opacity; the tapped one is kept fully opaque.
                marker.setAlpha(0.4f);
            } else {
                selectedMarker.setAlpha(1.0f);
            }
        }
    }

    private void unSelectMarker() {
        mRenderer.setSelectedClusterItem(null);
        for (Marker marker : mClusterManager.getMarkerCollection().getMarkers()) {
            marker.setAlpha(1.0f);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        hideSocialView();
    }

    private void buildInfoForSelectedGeoPoint(final GeoPoint geoPoint) {
        // A null point leaves the sheet showing whatever it showed before.
        if (geoPoint == null) {
            return;
        }
        mTitleTextView.setText(geoPoint.getName());
        mSubTitleTextView.setText(geoPoint.getAddress());

        // If the point isn't clickable, a listener from an earlier point may stay attached, but
        // setClickable(false) keeps the root from firing it.
        mRootContainer.setClickable(geoPoint.isClickable());

        if (geoPoint.getUiBindingOptions() == null) {
            // Without binding options all optional parts are hidden; otherwise each bind method
            // decides visibility on its own.
            UIController.hideViews(mIcon, mWorkingTimes, mSocialContainer, mCallButton);
        } else {
            final GeoPointUIBindingOptions options = geoPoint.getUiBindingOptions();
            bindLogo(options);
            bindWorkingTimes(options);
            buildSocialView(options);
            bindCallButton(options);
        }

        if (geoPoint.isClickable()) {
            mRootContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewFullItemIClick(geoPoint);
                }
            });
        }
    }

    private void bindLogo(GeoPointUIBindingOptions options) {
        // An image URL takes priority over a resource id; with neither one, the icon is hidden.
        if (TextUtils.isEmpty(options.getImageUrl()) && options.getImageResource() == 0) {
            hideView(mIcon);
        } else {
            if (!TextUtils.isEmpty(options.getImageUrl())) {
                // The base size is 120 on tablets and 80 otherwise, passed through px2dp. It sizes
                // the transparent placeholder, the error image and the resize target alike.
                final int recommendedLogoSize = (int) RTDevice.px2dp(getContext(), getResources().getBoolean(R.bool.isTablet) ? 120 : 80);
                Drawable placeHolder = PlaceHolders.transparentRect(recommendedLogoSize, recommendedLogoSize);
                showView(mIcon);
                Picasso.get()
                        .load(options.getImageUrl())
                        .error(placeHolder)
                        .placeholder(placeHolder)
                        .resize(recommendedLogoSize, recommendedLogoSize)
                        .centerInside()
                        .into(mIcon);
            } else {
                showView(mIcon);
                mIcon.setImageResource(options.getImageResource());
            }

        }
    }

    private void bindWorkingTimes(GeoPointUIBindingOptions options) {
        if (!TextUtils.isEmpty(options.getWorkingTimes())) {
            showView(mWorkingTimes);
            mWorkingTimes.setText(options.getWorkingTimes());
        } else {
            hideView(mWorkingTimes);
        }
    }

    protected void buildSocialView(GeoPointUIBindingOptions options) {
        if (!RTListUtil.isEmpty(options.getSocialNetworks())) {
            showView(mSocialContainer);
            // Views from the previous point are removed before adding, so icons don't pile up
            // across selections.
            mSocialContainer.removeAllViews();
            for (CatalogSocialNetwork item : options.getSocialNetworks()) {
                View view = getSocialItemView(item);
                mSocialContainer.addView(view);
            }
        } else {
            mSocialContainer.removeAllViews();
            hideView(mSocialContainer);
        }
    }

    private View getSocialItemView(final CatalogSocialNetwork catalogSocialNetwork) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_social_group_tablet, null);
        // The URL is kept in the view's tag and read back on click. The click does nothing unless
        // the host activity is a CISBaseActivity.
        view.setTag(catalogSocialNetwork.getSocialUrl());
        CircleImageView imageView = view.findViewById(R.id.social_icon);
        imageView.setImageResource(catalogSocialNetwork.getSocialLogo());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof CISBaseActivity) {
                    ((CISBaseActivity) getActivity()).onOpenWebSite((String) v.getTag());
                }
            }
        });

        return view;
    }

    private void bindCallButton(final GeoPointUIBindingOptions options) {
        if (RTListUtil.isEmpty(options.getPhones())) {
            hideView(mCallButton);
        } else {
            showView(mCallButton);
            // The phone list is turned into an array when the button is clicked, from the options
            // of the point shown when the button was bound.
            mCallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof CISBaseActivity) {
                        ((CISBaseActivity) getActivity()).showPhonesDialog(options.getPhones().toArray(new String[options.getPhones().size()]));
                    }
                }
            });
        }
    }

    protected void hideSocialView() {
        // Acts only on an expanded sheet; the collapse then fires the sheet callback, which clears
        // the selection.
        if (mBottomSheetBehavior != null && mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public void onViewFullItemIClick(GeoPoint geoPoint) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startActivitySafe(new Intent(geoPoint.getAction()).putExtra("selected", geoPoint.getObject()));
        }
    }

    @OnClick(R.id.build_route)
    void onBuildRoute() {
        // The selected item is set only by the cluster item listener and cleared on collapse, so a
        // route can be built only while the sheet is open.
        if (mRenderer.getSelectedClusterItem() == null) {
            return;
        }
        final GeoPoint geoPoint = mRenderer.getSelectedClusterItem().getGeopoint();
        if (geoPoint == null) {
            return;
        }
        final String url = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)", geoPoint.getLat(), geoPoint.getLng(), geoPoint.getName());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Naming the Maps activity directly makes the launch fail when that app is absent; the
        // catch below turns that into a toast.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Google Maps app is not available
            showToast(getString(R.string.no_activity_error));
        }
    }

    private void setUpClustering() {
        mClusterManager = new ClusterManager<>(getContext(), getMap());
        // The cluster manager reclusters when the camera goes idle and also gets marker taps,
        // which it hands to the two listeners below.
        getMap().setOnCameraIdleListener(mClusterManager);
        getMap().setOnMarkerClickListener(mClusterManager);
        mRenderer = new CISClusterRenderer(getContext(), getMap(), mClusterManager);
        mClusterManager.setRenderer(mRenderer);

        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<CISClusterItem>() {
            @Override
            public boolean onClusterItemClick(CISClusterItem item) {
                // The renderer's selected item is set before onMarkerClick, so onBuildRoute can
                // read it once the sheet is open.
                mRenderer.setSelectedClusterItem(item);
                final Marker marker = mRenderer.getMarker(item);
                if (marker != null) {
                    onMarkerClick(marker);
                }
                return true;
            }
        });
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<CISClusterItem>() {
            @Override
            public boolean onClusterClick(Cluster<CISClusterItem> cluster) {
                // A cluster tap only collapses the sheet and consumes the tap.
                hideSocialView();
                return true;
            }
        });
        getMap().setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            // Starts at -1, which no camera zoom equals, so the first callback always counts as a
            // zoom change.
            private float currentZoom = -1;

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Only zoom changes count, not panning, and they collapse the sheet only when no
                // marker flight is running.
                if (cameraPosition.zoom != currentZoom) {
                    currentZoom = cameraPosition.zoom;
                    if (mMarkerAnimation == null) {
                        hideSocialView();
                    }
                }
            }
        });
    }

    protected void showLoadingInProgress() {
        // The filter button is hidden while loading and shown again by hideLoadingInProgress.
        mFilterButton.setVisibility(View.GONE);
        mProgressContainer.setVisibility(View.VISIBLE);
        mCircularProgress.startAnimation();
    }

    protected void hideLoadingInProgress() {
        mFilterButton.setVisibility(View.VISIBLE);
        mProgressContainer.setVisibility(View.GONE);
        mCircularProgress.stopAnimation();
    }

    protected void showError() {
        mFilterButton.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.VISIBLE);
    }

    private void checkAccessFineLocationPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        // Any result other than PERMISSION_DENIED is treated as granted.
        if (permissionCheck != PackageManager.PERMISSION_DENIED) {
            onPermissionGranted();
        } else {
            onPermissionDenied();
        }
    }

    private void moveMapZoomButtons() {
        // Finds the view with id 1 inside the map fragment's view. If it sits in a RelativeLayout,
        // it is pinned to the bottom-left (and start) with margins.
        View zoomControls = mMapFragment.getView().findViewById(1);
        if (zoomControls != null && zoomControls.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zoomControls.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
            }
            // 10 dp is converted to pixels using the current display metrics.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            params.setMargins(padding, padding, padding, padding);
        }
    }

    //default impl
    protected void onFilterButtonClick() {

    }

    public boolean isGooglePlayServicesAvailable() {
        final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
        // Every status other than SUCCESS yields false; a log line is written only on success.
        if (status != ConnectionResult.SUCCESS) {
            return false;
        } else {
            writeLog("Google Play Services is ready");
            return true;
        }
    }

    protected boolean isSocialViewVisible() {
        // Uses the same expanded-state test as hideSocialView and is false while the sheet
        // behaviour is not set up.
        return mBottomSheetBehavior != null && mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }
}
