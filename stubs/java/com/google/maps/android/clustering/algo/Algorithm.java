// Stand-in for android-maps-utils' clustering Algorithm.
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;
import java.util.Set;

public interface Algorithm<T extends ClusterItem> {

    void addItem(T item);

    void clearItems();

    Collection<T> getItems();

    /**
     * The clusters at the given zoom, in the order made.
     */
    Set<? extends Cluster<T>> getClusters(double zoom);
}
