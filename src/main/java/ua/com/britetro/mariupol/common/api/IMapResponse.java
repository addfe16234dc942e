/*
 * Declares the contract for API responses that carry a list of geo points.
 */
package ua.com.britetro.mariupol.common.api;

import java.util.List;

import ua.com.britetro.mariupol.common.models.GeoPoint;

public interface IMapResponse {
	public List<GeoPoint> getGeoPoints();
}
