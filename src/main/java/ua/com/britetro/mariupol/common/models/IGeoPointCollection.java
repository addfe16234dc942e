/*
 * Lets any data source expose its items as a list of map points.
 */
package ua.com.britetro.mariupol.common.models;

import java.util.List;

public interface IGeoPointCollection {

    List<GeoPoint> getGeoPoints();

}
