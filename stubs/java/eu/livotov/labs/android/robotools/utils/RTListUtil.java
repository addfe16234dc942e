// Small replacement for the unserved library "robotools" (eu.livotov.labs.android.robotools),
// written from the app's calls: null-safe helpers for lists and arrays.
package eu.livotov.labs.android.robotools.utils;

import java.util.Collection;
import java.util.List;

public class RTListUtil {

    /**
     * True for null or an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Makes target hold exactly the items of source, in place, so holders of the target list see
     * the new contents. A null source leaves target empty.
     */
    public static <T> void replace(List<T> target, Collection<? extends T> source) {
        if (target == null) {
            return;
        }
        target.clear();
        if (source != null) {
            target.addAll(source);
        }
    }

    /**
     * Appends the items of source that target does not contain yet (by equals), in source order.
     */
    public static <T> void addUnique(List<T> target, Collection<? extends T> source) {
        if (target == null || source == null) {
            return;
        }
        for (T item : source) {
            if (!target.contains(item)) {
                target.add(item);
            }
        }
    }

    /**
     * Appends all items of source; a null source adds nothing.
     */
    public static <T> void addAll(List<T> target, Collection<? extends T> source) {
        if (target == null || source == null) {
            return;
        }
        target.addAll(source);
    }

    /**
     * True when position is a valid index of the list; false for a null list.
     */
    public static boolean isSafePosition(List<?> list, int position) {
        return list != null && position >= 0 && position < list.size();
    }

    /**
     * True when the item is in the list and is not its last element (by the item's first
     * position in the list).
     */
    public static boolean isNotLast(List<?> list, Object item) {
        if (list == null) {
            return false;
        }
        int index = list.indexOf(item);
        return index >= 0 && index < list.size() - 1;
    }

    public static boolean contains(Collection<?> collection, Object item) {
        return collection != null && collection.contains(item);
    }

    public static boolean contains(Object[] array, Object item) {
        return indexOf(array, item) >= 0;
    }

    /**
     * Index of the first element equal to item, or -1 (also for a null array).
     */
    public static int indexOf(Object[] array, Object item) {
        if (array == null) {
            return -1;
        }
        for (int i = 0; i < array.length; i++) {
            if (item == null ? array[i] == null : item.equals(array[i])) {
                return i;
            }
        }
        return -1;
    }
}
