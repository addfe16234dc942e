/*
 * Shows one or more GeoPoints from the launching intent as clustered markers on a Google map. When
 * a marker is tapped, it fills and expands a bottom sheet with that point's details. onCreate
 * reads the points and requests the map; onMapReady then sets up clustering, adds the markers,
 * fits the camera and enables the location layer once permission allows. Marker taps pass through
 * the ClusterManager to onMarkerClick, which dims the other markers, binds the sheet and animates
 * the camera. The renderer's selected item is the shared selection: onBuildRoute reads it, and
 * collapsing the sheet clears it and restores marker alpha.
 */
package ua.com.britetro.mariupol.common.map;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.base.permissions.PermissionListener;
import ua.com.britetro.mariupol.base.permissions.PermissionToken;
import ua.com.britetro.mariupol.base.permissions.Permissions;
import ua.com.britetro.mariupol.base.permissions.VersionUtils;
import ua.com.britetro.mariupol.catalog.model.CatalogSocialNetwork;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.common.models.GeoPointUIBindingOptions;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.framework.widgets.CircleImageView;
import ua.com.britetro.mariupol.widget.common.TextView;

/**
 * Acts as its own map, marker, map-click, location-button and permission listener. Subclasses can
 * override addMarkersToMap, showMarkers and buildSocialView, and can read mGeoPointList.
 */
public class SimpleMapActivity extends CISBaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMapClickListener, PermissionListener {

    @BindView(R.id.toolbar) protected Toolbar mToolbar;
    @BindView(R.id.bottom_sheet) View mBottomSheet;
    @BindView(R.id.icon) ImageView mIcon;
    @BindView(R.id.title_text_view) TextView mTitleTextView;
    @BindView(R.id.sub_title_text_view) TextView mSubTitleTextView;
    @BindView(R.id.working_times_title_text_view) TextView mWorkingTimes;
    @BindView(R.id.social_container) LinearLayout mSocialContainer;
    @BindView(R.id.call_button) View mCallButton;
    @BindView(R.id.root) View mRootContainer;
    /**
     * Created in prepareBottomSheet. It stays null if onCreate returns early for missing Play
     * Services, hence the null checks before it is used.
     */
    private BottomSheetBehavior mBottomSheetBehavior;

    /**
     * Points to show, taken from the intent. It stays null when neither extra is present, and
     * showMarkers then draws nothing.
     */
    protected List<GeoPoint> mGeoPointList;
    private ClusterManager<CISClusterItem> mClusterManager;
    private GoogleMap mMap;
    /**
     * Holds the currently selected cluster item; onBuildRoute reads it and the sheet-collapse
     * callback clears it.
     */
    private CISClusterRenderer mRenderer;
    /**
     * Non-null only while the camera animation started by animateToMarkerInBounds runs; the
     * camera-change listener checks it so that animation does not collapse the sheet.
     */
    private GoogleMap.CancelableCallback mMarkerAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_map);
        sendGAScreen("Android/simple_map_screen");
        ButterKnife.bind(this);

        initToolbar(mToolbar);
        setTitle(getString(R.string.map));

        // Without Play Services the method returns after the alert, so no map is requested and the
        // bottom sheet is never prepared.
        int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (statusCode != ConnectionResult.SUCCESS) {
            showAlert(GooglePlayServicesUtil.getErrorString(statusCode));
            return;
        }
        writeLog("Google Play Services is ready");

        // The list extra wins when both keys are present; a single point is wrapped in a
        // one-element list so later code handles one shape.
        if (getIntent().getExtras().containsKey("geo_points")) {
            mGeoPointList = getIntent().getParcelableArrayListExtra("geo_points");
        } else if (getIntent().getExtras().containsKey("geo_point")) {
            mGeoPointList = new ArrayList<>();
            mGeoPointList.add((GeoPoint) getIntent().getParcelableExtra("geo_point"));
        }

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(this);
        prepareBottomSheet();
    }

    private void prepareBottomSheet() {
        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        // A peek height of zero makes the collapsed state fully hidden, so the sheet is either off
        // screen or expanded.
        mBottomSheetBehavior.setPeekHeight(0);
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // Every path that collapses the sheet (back press, map tap, zoom change, location
                // button, cluster tap) lands here and clears the selection and the dimming.
                if (i == BottomSheetBehavior.STATE_COLLAPSED) {
                    mRenderer.setSelectedClusterItem(null);
                    unSelectMarker();
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
        // Returning true consumes touches that reach the sheet itself, so they are not passed on
        // to views beneath it.
        mBottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        getMap().getUiSettings().setRotateGesturesEnabled(true);
        getMap().getUiSettings().setCompassEnabled(true);
        getMap().getUiSettings().setZoomControlsEnabled(true);
        // setUpClustering replaces this listener with the ClusterManager, so marker taps reach
        // onMarkerClick only through onClusterItemClick.
        getMap().setOnMarkerClickListener(this);
        getMap().setOnMapClickListener(this);
        getMap().setOnMyLocationButtonClickListener(this);
        // Clustering must exist before addMarkersToMap, which adds items to mClusterManager.
        setUpClustering();
        addMarkersToMap();

        // From Marshmallow on, the location layer waits for the runtime permission result in
        // onPermissionGranted or onPermissionDenied; older versions enable it at once.
        if (VersionUtils.isMarshmallow()) {
            Permissions.getInstance().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this);
        } else {
            getMap().setMyLocationEnabled(true);
            getMap().getUiSettings().setMyLocationButtonEnabled(true);
        }
    }

    protected GoogleMap getMap() {
        return mMap;
    }

    /**
     * Hook for subclasses; the default shows the intent's points.
     */
    protected void addMarkersToMap() {
        showMarkers();
    }

    protected void showMarkers() {
        if (RTListUtil.isEmpty(mGeoPointList)) {
            return;
        }

        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (GeoPoint geoPoint : mGeoPointList) {
            // Null entries are skipped; each remaining point becomes one cluster item.
            if (geoPoint != null) {
                CISClusterItem clusterItem = new CISClusterItem(geoPoint);
                mClusterManager.addItem(clusterItem);
            }
        }

        // find the lowest zoom level at which the points split into more than two clusters
        float currentZoom;
        // Steps the zoom up by 0.1 from the map minimum. For example, if the points first form
        // three clusters at zoom 6.3, the loop stops there; if they never exceed two, it runs up
        // to the maximum zoom.
        for (currentZoom = getMap().getMinZoomLevel(); currentZoom < getMap().getMaxZoomLevel(); currentZoom += 0.1) {
            Algorithm<CISClusterItem> clusterItemAlgorithm = mClusterManager.getAlgorithm();
            Set<? extends Cluster<CISClusterItem>> clusters = clusterItemAlgorithm.getClusters(currentZoom);
            if(clusters.size() > 2) {
                break;
            }
        }

        Algorithm<CISClusterItem> clusterItemAlgorithm = mClusterManager.getAlgorithm();
        // Cluster centres, not the raw points, are taken one step below the zoom where the loop
        // stopped (6.2 in the example) and fed into the bounds.
        Set<? extends Cluster<CISClusterItem>> clusters = clusterItemAlgorithm.getClusters(currentZoom - 0.1f);
        for (Cluster<CISClusterItem> marker : clusters) {
            builder.include(marker.getPosition());
        }

        showInBounds(builder);
    }

    private void showInBounds(LatLngBounds.Builder builder) {
        // One point is animated to at zoom 15. More points make the camera jump, without
        // animation, to the built bounds, padded by RTDevice.px2dp(this, 100) pixels.
        if (mGeoPointList.size() == 1 && mGeoPointList.get(0) != null) {
            getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(mGeoPointList.get(0).getLat(), mGeoPointList.get(0).getLng()),
                    15.0F));
        } else {
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), ((int) RTDevice.px2dp(this, 100)));
            getMap().moveCamera(cu);
        }
    }

    private void animateToMarkerInBounds(Marker marker) {
        LatLng latLng = marker.getPosition();
        // Both finish and cancel clear the field, which ends the window in which zoom changes
        // leave the sheet open.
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
        // The current zoom is saved so it can be restored after the temporary jump below.
        final float zoom = mMap.getCameraPosition().zoom;
        final float minZoomLevel = 14F;
        // Screen-pixel offsets depend on zoom, so the marker is projected at 14, the zoom the
        // animation ends on.
        mMap.moveCamera(CameraUpdateFactory.zoomTo(minZoomLevel));

        Point markerPoint = mMap.getProjection().toScreenLocation(latLng);

        final Point targetPoint = new Point();
        targetPoint.x = markerPoint.x;
        // Shifting the target RTDevice.px2dp(this, 80) pixels below the marker centres the camera
        // there, leaving the marker higher on screen.
        targetPoint.y = (int) (markerPoint.y + RTDevice.px2dp(this, 80));

        //move camera down a bit to account for the bottom sheet view
        LatLng targetLatLng = mMap.getProjection().fromScreenLocation(targetPoint);
        // Restoring the saved zoom first makes the animation start from the user's zoom rather
        // than from the temporary one.
        mMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, minZoomLevel), mMarkerAnimation);
    }

    private void endMarkerAnimation(GoogleMap.CancelableCallback callback) {
        // The identity check keeps a finished or cancelled older animation from clearing the
        // callback of a newer one started by a later tap.
        if (mMarkerAnimation == callback) {
            mMarkerAnimation = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // After finish, Home still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded sheet; only a press with no sheet expanded closes the
        // screen.
        if (mBottomSheetBehavior != null && mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            finish();
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE );
        boolean containsGpsProvider = manager.isProviderEnabled( LocationManager.GPS_PROVIDER );
        boolean containsNetworkProvider = manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER );
        // With both the GPS and the network provider off, the user is offered the system location
        // settings; the negative choice does nothing.
        if (!containsGpsProvider && !containsNetworkProvider) {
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
        // Returning false lets the map perform its default move to the user's location.
        return false;
    }

    @Override
    public void onPermissionGranted(String permission) {
        getMap().setMyLocationEnabled(true);
        getMap().getUiSettings().setMyLocationButtonEnabled(true);
    }

    @Override
    public void onPermissionDenied(String permission) {
        getMap().setMyLocationEnabled(false);
        getMap().getUiSettings().setMyLocationButtonEnabled(false);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(String permission, PermissionToken token) {
        // The request continues without showing any rationale first.
        token.continuePermissionRequest();
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        pickOutSelectedMarker(marker);
        // The tapped marker's item is looked up through the renderer, and its point fills the
        // sheet before the camera moves.
        buildInfoForSelectedGeoPoint(mRenderer.getClusterItem(marker).getGeopoint());
        animateToMarkerInBounds(marker);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        return true;
    }

    private void pickOutSelectedMarker(Marker selected) {
        // Every marker in the manager's marker collection except the tapped one drops to 0.4
        // alpha.
        for (Marker marker : mClusterManager.getMarkerCollection().getMarkers()) {
            if (!marker.equals(selected)) {
                marker.setAlpha(0.4f);
            } else {
                selected.setAlpha(1.0f);
            }
        }
    }

    private void unSelectMarker() {
        // Clearing the selection makes onBuildRoute do nothing until another marker is tapped; all
        // markers return to full alpha.
        mRenderer.setSelectedClusterItem(null);
        for (Marker marker : mClusterManager.getMarkerCollection().getMarkers()) {
            marker.setAlpha(1.0f);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on the empty map only collapses an expanded sheet; the collapse callback then
        // clears the selection.
        hideSocialView();
    }

    private void buildInfoForSelectedGeoPoint(final GeoPoint geoPoint) {
        if (geoPoint == null) return;
        mTitleTextView.setText(geoPoint.getName());
        mSubTitleTextView.setText(geoPoint.getAddress());
        // Clickability follows the point; a click listener is attached below only for clickable
        // points.
        mRootContainer.setClickable(geoPoint.isClickable());
        if (geoPoint.getUiBindingOptions() == null) {
            // Without binding options, only the title and address are shown.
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
        // The logo is hidden when there is neither a URL nor a non-zero resource id; a URL takes
        // precedence over the resource.
        if (TextUtils.isEmpty(options.getImageUrl()) && options.getImageResource() == 0) {
            hideView(mIcon);
        } else {
            if (!TextUtils.isEmpty(options.getImageUrl())) {
                int width = getLogoSize();
                // A transparent square of the logo's size stands in both while loading and on
                // error.
                Drawable placeHolder = PlaceHolders.transparentRect(width, width);
                showView(mIcon);
                Picasso.get().load(options.getImageUrl()).error(placeHolder).placeholder(placeHolder).resize(width, width).centerInside().into(mIcon);
            } else {
                showView(mIcon);
                mIcon.setImageResource(options.getImageResource());
            }
        }
    }

    private int getLogoSize() {
        // Tablets get a base of 120 and phones 80, which is then passed through RTDevice.px2dp.
        int result = getResources().getBoolean(R.bool.isTablet) ?
                120 : 80;
        return (int) RTDevice.px2dp(this, result);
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
            // Old icons are removed first so a previous selection's networks do not pile up.
            mSocialContainer.removeAllViews();
            for (CatalogSocialNetwork catalogSocialNetwork : options.getSocialNetworks()) {
                mSocialContainer.addView(getSocialItemView(catalogSocialNetwork));
            }
        } else {
            mSocialContainer.removeAllViews();
            hideView(mSocialContainer);
        }
    }

    private View getSocialItemView(final CatalogSocialNetwork catalogSocialNetwork) {
        View socialItemView = LayoutInflater.from(this).inflate(R.layout.item_social_group_tablet, null);
        // The URL rides on the view's tag and is read back in the click handler.
        socialItemView.setTag(catalogSocialNetwork.getSocialUrl());
        ((CircleImageView) socialItemView.findViewById(R.id.social_icon)).setImageResource(catalogSocialNetwork.getSocialLogo());
        socialItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOpenWebSite(((String) view.getTag()));
            }
        });
        return socialItemView;
    }

    private void bindCallButton(final GeoPointUIBindingOptions options) {
        if (RTListUtil.isEmpty(options.getPhones())) {
            hideView(mCallButton);
        } else {
            showView(mCallButton);
            mCallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The phone list is read when the button is clicked and copied into an array
                    // for the dialog.
                    showPhonesDialog(options.getPhones().toArray(new String[options.getPhones().size()]));
                }
            });
        }
    }

    private void hideSocialView() {
        // Only an expanded sheet is collapsed; the collapse callback then clears the selection.
        if (mBottomSheetBehavior != null && mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public void onViewFullItemIClick(GeoPoint point) {
        // The point supplies both the intent action and the object passed as the "selected" extra.
        startActivitySafe(new Intent(point.getAction()).putExtra("selected", point.getObject()));
    }

    @OnClick(R.id.build_route) void onBuildRoute() {
        // A selected item is needed; nothing happens before a marker tap or after the sheet
        // collapses.
        if (mRenderer.getSelectedClusterItem() == null) return;
        GeoPoint geoPoint = mRenderer.getSelectedClusterItem().getGeopoint();
        if (geoPoint == null) return;
        // Locale.ENGLISH keeps a dot as the decimal separator. For example, lat 47.1, lng 37.5 and
        // name Port give daddr=47.100000,37.500000 (Port).
        String url = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)", geoPoint.getLat(), geoPoint.getLng(), geoPoint.getName());
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        // The intent is pinned to the Google Maps app; if no such activity is found, a toast is
        // shown instead.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            showToast(getString(R.string.no_activity_error));
        }
    }

    private void setUpClustering() {
        mClusterManager = new ClusterManager<>(this, getMap());
        // The ClusterManager re-clusters when the camera stops and receives marker taps, replacing
        // the listener set in onMapReady.
        getMap().setOnCameraIdleListener(mClusterManager);
        getMap().setOnMarkerClickListener(mClusterManager);

        mRenderer = new CISClusterRenderer(this, getMap(), mClusterManager);
        mClusterManager.setRenderer(mRenderer);
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<CISClusterItem>() {
            @Override
            public boolean onClusterItemClick(CISClusterItem item) {
                // The selection is stored before onMarkerClick runs. An item with no rendered
                // marker is selected but opens no sheet.
                mRenderer.setSelectedClusterItem(item);
                Marker marker = mRenderer.getMarker(item);
                if (marker != null) {
                    onMarkerClick(marker);
                }
                return true;
            }
        });
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<CISClusterItem>() {
            @Override
            public boolean onClusterClick(Cluster<CISClusterItem> cluster) {
                // Tapping a cluster only collapses the sheet; returning true marks the tap as
                // handled.
                hideSocialView();
                return true;
            }
        });
        getMap().setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            // Starts at -1 so the first callback always counts as a zoom change.
            private float currentZoom = -1;
            @Override
            public void onCameraChange(CameraPosition pos) {
                if (pos.zoom != currentZoom){
                    currentZoom = pos.zoom;
                    // A zoom change collapses the sheet unless the marker animation is running,
                    // because that animation changes zoom itself.
                    if (mMarkerAnimation == null) {
                        hideSocialView();
                    }
                }
            }
        });
    }

}
