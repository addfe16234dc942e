// Stand-in for Google Maps' Marker: a marker the map keeps (and draws) until it is removed.
package com.google.android.gms.maps.model;

public final class Marker {

    /**
     * What the owning map does when a marker changes or is removed.
     */
    public interface Owner {

        void onMarkerChanged(Marker marker);

        void onMarkerRemoved(Marker marker);
    }

    private final Owner mOwner;
    private LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private final BitmapDescriptor mIcon;
    private float mAlpha;

    public Marker(Owner owner, MarkerOptions options) {
        mOwner = owner;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon();
        mAlpha = options.getAlpha();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
        mOwner.onMarkerChanged(this);
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void remove() {
        mOwner.onMarkerRemoved(this);
    }
}
