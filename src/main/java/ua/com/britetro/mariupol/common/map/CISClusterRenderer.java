/*
 * Customises marker clustering on a Google map: clusters are coloured by size and labelled with
 * their exact item count. A selected item is kept out of clusters, while other individual markers
 * are dimmed. Callers set the selection with setSelectedClusterItem, and the renderer reads it
 * while rendering.
 */
package ua.com.britetro.mariupol.common.map;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import ua.com.britetro.mariupol.R;

public class CISClusterRenderer extends DefaultClusterRenderer<CISClusterItem> {

	private CISClusterItem mSelectedClusterItem;
	private Context context;

	public CISClusterRenderer(Context context, GoogleMap googleMap, ClusterManager<CISClusterItem> clusterManager) {
		super(context, googleMap, clusterManager);
		this.context = context;
	}

	@Override
	protected int getColor(int clusterSize) {
		// Thresholds are checked from largest down, so a cluster of 30 gets cluster_25 and
		// anything under 10 gets cluster_5.
		if (clusterSize >= 200) {
			return getColorFromResources(R.color.cluster_200);
		}
		if (clusterSize >= 100) {
			return getColorFromResources(R.color.cluster_100);
		}
		if (clusterSize >= 50) {
			return getColorFromResources(R.color.cluster_50);
		}
		if (clusterSize >= 25) {
			return getColorFromResources(R.color.cluster_25);
		}
		if (clusterSize >= 10) {
			return getColorFromResources(R.color.cluster_10);
		}
		return getColorFromResources(R.color.cluster_5);
	}

	private int getColorFromResources(int colorId) {
		return ResourcesCompat.getColor(context.getResources(), colorId, null);
	}

	@Override
	protected String getClusterText(int bucket) {
		return String.valueOf(bucket);
	}

	@Override
	protected int getBucket(Cluster<CISClusterItem> cluster) {
		// Using the exact size as the bucket makes getClusterText show the precise count rather
		// than a rounded label.
		return cluster.getSize();
	}

	@Override
	protected void onClusterItemRendered(CISClusterItem clusterItem, Marker marker) {
		// Only non-selected items are dimmed, and only while some item is selected.
		if (mSelectedClusterItem != null && mSelectedClusterItem != clusterItem && getMarker(clusterItem) != null) {
			getMarker(clusterItem).setAlpha(0.4f);
		}
	}

	@Override
	protected boolean shouldRenderAsCluster(Cluster<CISClusterItem> cluster) {
		// With no selection, the size rule alone decides; otherwise a cluster holding the selected
		// item is always broken up so that item shows as its own marker.
		if (mSelectedClusterItem == null && cluster.getSize() > getMinClusterSize()) {
			return true;
		}
		for (CISClusterItem item : cluster.getItems()) {
			if (item == mSelectedClusterItem) {
				return false;
			}
		}
		return cluster.getSize() > getMinClusterSize();
	}

	public CISClusterItem getSelectedClusterItem() {
		return mSelectedClusterItem;
	}

	public void setSelectedClusterItem(CISClusterItem mSelectedClusterItem) {
		this.mSelectedClusterItem = mSelectedClusterItem;
	}

}
