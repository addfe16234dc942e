// Stand-in for Google Maps' UiSettings: keeps the switches; the stand-in map draws no controls.
package com.google.android.gms.maps;

/**
 * Unlike the real UiSettings, there are no isEnabled getters to read the switches back.
 */
public final class UiSettings {

    private boolean mRotateGesturesEnabled = true;
    private boolean mCompassEnabled = true;
    private boolean mZoomControlsEnabled;
    private boolean mMyLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }
}
