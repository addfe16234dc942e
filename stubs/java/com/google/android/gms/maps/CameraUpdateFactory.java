// Stand-in for Google Maps' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float tileSize) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float tileSize) {
                return new CameraPosition.Builder(current).target(target).zoom(zoom).build();
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float tileSize) {
                return new CameraPosition.Builder(current).zoom(zoom).build();
            }
        };
    }

    /**
     * Centres the bounds and takes the highest zoom at which they fit inside the map less the
     * padding on each side. Before the map has a size only the centre is taken.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float tileSize) {
                double west = Projection.worldX(bounds.southwest.longitude);
                double east = Projection.worldX(bounds.northeast.longitude);
                double north = Projection.worldY(bounds.northeast.latitude);
                double south = Projection.worldY(bounds.southwest.latitude);
                LatLng center = Projection.fromWorld((west + east) / 2, (north + south) / 2);
                float zoom = current.zoom;
                // On a map of zero size, the library instead fails with IllegalStateException when
                // this update is used.
                if (width > 0 && height > 0) {
                    double zoomX = log2(Math.max(1, width - 2 * padding) / ((east - west) * tileSize));
                    double zoomY = log2(Math.max(1, height - 2 * padding) / ((south - north) * tileSize));
                    zoom = (float) Math.min(zoomX, zoomY);
                }
                return new CameraPosition.Builder(current).target(center).zoom(zoom).build();
            }
        };
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
