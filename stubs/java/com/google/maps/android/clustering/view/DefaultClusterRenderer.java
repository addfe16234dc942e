// Stand-in for android-maps-utils' DefaultClusterRenderer: redraws all markers at once (no
// animation): a cluster bigger than the minimum size becomes one round marker with its count,
// every other item a marker of its own.
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Draws each cluster bigger than getMinClusterSize as one marker with a round icon showing its
 * count. Every other item gets a marker of its own, and the marker-to-item and marker-to-cluster
 * maps serve the lookups. The library reuses and animates markers from a background thread, but
 * onClustersChanged here clears every marker and redraws them all at once on the calling thread.
 * The map passed to the constructor is never used.
 */
public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {

    private static final int[] BUCKETS = {10, 20, 50, 100, 200, 500, 1000};
    private static final int MIN_CLUSTER_SIZE = 4;

    private final ClusterManager<T> mClusterManager;
    private final float mDensity;
    private final Map<T, Marker> mItemMarkers = new HashMap<>();
    private final Map<Marker, T> mMarkerItems = new HashMap<>();
    private final Map<Cluster<T>, Marker> mClusterMarkers = new HashMap<>();
    private final Map<Marker, Cluster<T>> mMarkerClusters = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        mClusterManager = clusterManager;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        mClusterManager.getMarkerCollection().clear();
        mClusterManager.getClusterMarkerCollection().clear();
        mItemMarkers.clear();
        mMarkerItems.clear();
        mClusterMarkers.clear();
        mMarkerClusters.clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                Marker marker = mClusterManager.getClusterMarkerCollection().addMarker(options);
                mClusterMarkers.put(cluster, marker);
                mMarkerClusters.put(marker, cluster);
                onClusterRendered(cluster, marker);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition())
                            .title(item.getTitle())
                            .snippet(item.getSnippet());
                    onBeforeClusterItemRendered(item, options);
                    Marker marker = mClusterManager.getMarkerCollection().addMarker(options);
                    mItemMarkers.put(item, marker);
                    mMarkerItems.put(marker, item);
                    onClusterItemRendered(item, marker);
                }
            }
        }
    }

    public int getMinClusterSize() {
        return MIN_CLUSTER_SIZE;
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > getMinClusterSize();
    }

    /**
     * From red for big clusters to blue for small ones.
     */
    protected int getColor(int clusterSize) {
        final float hueRange = 220;
        final float sizeRange = 300;
        final float size = Math.min(clusterSize, sizeRange);
        final float hue = (sizeRange - size) * (sizeRange - size) / (sizeRange * sizeRange) * hueRange;
        return Color.HSVToColor(new float[]{hue, 1f, .6f});
    }

    protected String getClusterText(int bucket) {
        return bucket < BUCKETS[0] ? String.valueOf(bucket) : bucket + "+";
    }

    /**
     * The size itself below the first bucket, else the biggest bucket not above it.
     */
    protected int getBucket(Cluster<T> cluster) {
        int size = cluster.getSize();
        if (size <= BUCKETS[0]) {
            return size;
        }
        for (int i = 0; i < BUCKETS.length - 1; i++) {
            if (size < BUCKETS[i + 1]) {
                return BUCKETS[i];
            }
        }
        return BUCKETS[BUCKETS.length - 1];
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /**
     * Gives the cluster a round icon in getColor with the getClusterText of its bucket.
     */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        // Here a new bitmap is drawn for every cluster on each redraw, while the library keeps one
        // icon per bucket and reuses it.
        int bucket = getBucket(cluster);
        int side = Math.round(40 * mDensity);
        Bitmap icon = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        paint.setColor(getColor(bucket));
        canvas.drawCircle(side / 2f, side / 2f, side / 2f - 3 * mDensity, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * mDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(getClusterText(bucket), side / 2f, side / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }

    protected void onClusterRendered(Cluster<T> cluster, Marker marker) {
    }

    public Marker getMarker(T clusterItem) {
        return mItemMarkers.get(clusterItem);
    }

    public Marker getMarker(Cluster<T> cluster) {
        return mClusterMarkers.get(cluster);
    }

    @Override
    public T getClusterItem(Marker marker) {
        return mMarkerItems.get(marker);
    }

    @Override
    public Cluster<T> getCluster(Marker marker) {
        return mMarkerClusters.get(marker);
    }
}
