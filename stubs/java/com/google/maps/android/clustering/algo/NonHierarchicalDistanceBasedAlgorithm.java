// Stand-in for android-maps-utils' NonHierarchicalDistanceBasedAlgorithm: each item not yet
// taken starts a cluster at its own position and takes the free items within 100 dp of it
// (a square box, at the whole-number zoom).
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {

    private static final int MAX_DISTANCE_AT_ZOOM = 100;

    private final List<T> mItems = new ArrayList<>();

    @Override
    public void addItem(T item) {
        mItems.add(item);
    }

    @Override
    public void clearItems() {
        mItems.clear();
    }

    @Override
    public Collection<T> getItems() {
        return mItems;
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(double zoom) {
        // The box's side as a share of the world's width (256 dp at zoom 0).
        double span = MAX_DISTANCE_AT_ZOOM / Math.pow(2, (int) zoom) / 256;
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        Set<T> taken = new HashSet<>();
        for (T candidate : mItems) {
            if (taken.contains(candidate)) {
                continue;
            }
            StaticCluster<T> cluster = new StaticCluster<>(candidate.getPosition());
            double x = worldX(candidate);
            double y = worldY(candidate);
            for (T item : mItems) {
                if (!taken.contains(item) && Math.abs(worldX(item) - x) <= span / 2 && Math.abs(worldY(item) - y) <= span / 2) {
                    cluster.add(item);
                    taken.add(item);
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    private static double worldX(ClusterItem item) {
        return (item.getPosition().longitude + 180) / 360;
    }

    private static double worldY(ClusterItem item) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(item.getPosition().latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
