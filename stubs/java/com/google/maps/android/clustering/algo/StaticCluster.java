// Stand-in for android-maps-utils' StaticCluster: a cluster at a fixed position.
package com.google.maps.android.clustering.algo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Instances are compared by identity here, while the real StaticCluster defines equals and
 * hashCode on centre and items.
 */
public class StaticCluster<T extends ClusterItem> implements Cluster<T> {

    private final LatLng mCenter;
    private final List<T> mItems = new ArrayList<>();

    public StaticCluster(LatLng center) {
        mCenter = center;
    }

    public boolean add(T item) {
        return mItems.add(item);
    }

    @Override
    public LatLng getPosition() {
        return mCenter;
    }

    @Override
    public Collection<T> getItems() {
        return mItems;
    }

    @Override
    public int getSize() {
        return mItems.size();
    }

    @Override
    public String toString() {
        return "StaticCluster{center=" + mCenter + ", items=" + mItems.size() + "}";
    }
}
