// Stand-in for Google Maps' GoogleMap: keeps its markers, camera and listeners, moves the camera
// at once (the camera listeners are told at once), draws the markers on a plain background and
// turns taps into marker or map clicks. No tiles are loaded.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap implements Marker.Owner {

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {

        void onMapClick(LatLng point);
    }

    public interface OnMyLocationButtonClickListener {

        boolean onMyLocationButtonClick();
    }

    public interface OnCameraIdleListener {

        void onCameraIdle();
    }

    public interface OnCameraChangeListener {

        void onCameraChange(CameraPosition position);
    }

    public interface CancelableCallback {

        void onFinish();

        void onCancel();
    }

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View mView;
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private boolean mMyLocationEnabled;

    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMyLocationButtonClickListener mOnMyLocationButtonClickListener;
    private OnCameraIdleListener mOnCameraIdleListener;
    private OnCameraChangeListener mOnCameraChangeListener;

    GoogleMap(View view) {
        mView = view;
    }

    void setView(View view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        mOnMyLocationButtonClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mOnCameraIdleListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    /**
     * Only the flag is stored, and nothing reads it: no location layer or button is drawn and no
     * permission is checked, whereas the real GoogleMap throws SecurityException when location
     * permission is missing.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    /**
     * The zoom bounds are fixed here, while the real map's maximum depends on the map type and the
     * camera position.
     */
    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public Projection getProjection() {
        return new Projection(mCameraPosition, mView.getWidth(), mView.getHeight(), getTileSize());
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.apply(mCameraPosition, mView.getWidth(), mView.getHeight(), getTileSize());
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        mCameraPosition = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        mView.invalidate();
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChange(mCameraPosition);
        }
        if (mOnCameraIdleListener != null) {
            mOnCameraIdleListener.onCameraIdle();
        }
    }

    /**
     * Moves straight to the end position; there is no animation to watch here.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Moves straight to the end position, then tells the callback that the move has finished.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        mView.invalidate();
        return marker;
    }

    @Override
    public void onMarkerChanged(Marker marker) {
        mView.invalidate();
    }

    @Override
    public void onMarkerRemoved(Marker marker) {
        mMarkers.remove(marker);
        mView.invalidate();
    }

    void draw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xDA));
        Projection projection = getProjection();
        float pinRadius = 6 * getDensity();
        for (Marker marker : mMarkers) {
            Point point = projection.toScreenLocation(marker.getPosition());
            // The default pin is a red dot; setColor comes first as it also resets the alpha.
            mPaint.setColor(Color.rgb(0xEA, 0x43, 0x35));
            mPaint.setAlpha(Math.round(marker.getAlpha() * 255));
            Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            if (icon != null) {
                // The bitmap is centred on the point, while the real map anchors marker icons at
                // their bottom centre by default.
                canvas.drawBitmap(icon, point.x - icon.getWidth() / 2f, point.y - icon.getHeight() / 2f, mPaint);
            } else {
                canvas.drawCircle(point.x, point.y, pinRadius, mPaint);
            }
        }
    }

    /**
     * A tap on a marker (the last drawn wins) goes to the marker click listener, anywhere else to
     * the map click listener.
     */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        float touchRadius = 24 * getDensity();
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            Marker marker = mMarkers.get(i);
            Point point = projection.toScreenLocation(marker.getPosition());
            if (Math.hypot(point.x - x, point.y - y) <= touchRadius) {
                if (mOnMarkerClickListener != null) {
                    // The listener's return value is ignored, and nothing happens after it; the
                    // real map centres the camera on the marker and opens its info window when the
                    // listener returns false or none is set.
                    mOnMarkerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    private float getDensity() {
        return mView.getResources().getDisplayMetrics().density;
    }

    private float getTileSize() {
        return 256 * getDensity();
    }
}
