// Stand-in for Google Maps' Projection: Web Mercator between points and screen pixels, with
// 256 dp tiles, for the camera (north up) and map size it was made for.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final CameraPosition mCamera;
    private final int mWidth;
    private final int mHeight;
    private final double mScale;

    Projection(CameraPosition camera, int width, int height, float tileSize) {
        mCamera = camera;
        mWidth = width;
        mHeight = height;
        mScale = tileSize * Math.pow(2, camera.zoom);
    }

    public Point toScreenLocation(LatLng location) {
        LatLng target = mCamera.target;
        return new Point(
                (int) Math.round((worldX(location.longitude) - worldX(target.longitude)) * mScale + mWidth / 2.0),
                (int) Math.round((worldY(location.latitude) - worldY(target.latitude)) * mScale + mHeight / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng target = mCamera.target;
        return fromWorld(worldX(target.longitude) + (point.x - mWidth / 2.0) / mScale,
                worldY(target.latitude) + (point.y - mHeight / 2.0) / mScale);
    }

    /**
     * The longitude as a share of the world's width, 0 to 1 from the west.
     */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /**
     * The latitude as a share of the world's height, 0 to 1 from the north.
     */
    static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
        return new LatLng(latitude, x * 360 - 180);
    }
}
