// Stand-in for Google Maps' CameraUpdate: turns the current camera into the next one.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /**
     * @param width    the map's width in pixels (0 before its first layout)
     * @param tileSize the width of the world at zoom 0, in pixels
     */
    abstract CameraPosition apply(CameraPosition current, int width, int height, float tileSize);
}
