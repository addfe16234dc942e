/*
 * Adapts a GeoPoint into a clustering item for the maps utility library. It exposes the point's
 * coordinates as the position, its name as the title and its address as the snippet, and keeps the
 * GeoPoint for later lookup.
 */
package ua.com.britetro.mariupol.common.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import ua.com.britetro.mariupol.common.models.GeoPoint;

public class CISClusterItem implements ClusterItem {

	private final LatLng mPosition;
	private GeoPoint geopoint;

	public CISClusterItem(GeoPoint geopoint) {
		mPosition = new LatLng(geopoint.getLat(), geopoint.getLng());
		this.geopoint = geopoint;
	}

	@Override
	public LatLng getPosition() {
		return mPosition;
	}

	@Override
	public String getTitle() {
		return geopoint.getName();
	}

	@Override
	public String getSnippet() {
		return geopoint.getAddress();
	}

	public GeoPoint getGeopoint() {
		return geopoint;
	}

}
