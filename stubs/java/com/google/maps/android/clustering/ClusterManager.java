// Stand-in for android-maps-utils' ClusterManager: keeps the items, re-clusters them whenever
// the camera stops and hands the clusters to the renderer; marker taps go to the item or
// cluster click listener.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {

        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {

        boolean onClusterItemClick(T item);
    }

    private final GoogleMap mMap;
    private final MarkerManager.Collection mMarkers;
    private final MarkerManager.Collection mClusterMarkers;
    /**
     * The algorithm is fixed, since there is no setAlgorithm to swap it as the real ClusterManager
     * allows.
     */
    private final Algorithm<T> mAlgorithm = new NonHierarchicalDistanceBasedAlgorithm<>();
    private ClusterRenderer<T> mRenderer;
    private OnClusterClickListener<T> mOnClusterClickListener;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        mMap = map;
        MarkerManager markerManager = new MarkerManager(map);
        mMarkers = markerManager.newCollection();
        mClusterMarkers = markerManager.newCollection();
        mRenderer = new DefaultClusterRenderer<>(context, map, this);
    }

    /**
     * The collection of the markers drawn for single items.
     */
    public MarkerManager.Collection getMarkerCollection() {
        return mMarkers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return mClusterMarkers;
    }

    public Algorithm<T> getAlgorithm() {
        return mAlgorithm;
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        mMarkers.clear();
        mClusterMarkers.clear();
        mRenderer = renderer;
        cluster();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mOnClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
    }

    public void addItem(T item) {
        mAlgorithm.addItem(item);
    }

    public void clearItems() {
        mAlgorithm.clearItems();
    }

    /**
     * Clusters the items for the camera's zoom and redraws them.
     */
    public void cluster() {
        // This runs at once on the calling thread, while the real ClusterManager clusters in a
        // background task.
        mRenderer.onClustersChanged(mAlgorithm.getClusters(mMap.getCameraPosition().zoom));
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = mRenderer.getClusterItem(marker);
        if (item != null) {
            return mOnClusterItemClickListener != null && mOnClusterItemClickListener.onClusterItemClick(item);
        }
        Cluster<T> cluster = mRenderer.getCluster(marker);
        if (cluster != null) {
            return mOnClusterClickListener != null && mOnClusterClickListener.onClusterClick(cluster);
        }
        return false;
    }
}
