/*
 * Parcelable list-item base class that lets a model carry one untyped tag plus any number of tags
 * keyed by int. The keyed store is created only on the first keyed set.
 */
package ua.com.britetro.mariupol.framework.base;

import android.os.Parcelable;
import android.util.SparseArray;

import ua.com.britetro.mariupol.banners.common.IListItemWithBanners;

public abstract class AbstractModel implements Parcelable, IListItemWithBanners {

    private Object mTag;
    private SparseArray<Object> mKeyedTags;

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object mTag) {
        this.mTag = mTag;
    }

    /**
     * Returns null both when no keyed tag was ever set and for an unknown key.
     */
    public Object getTag(int key) {
        if (mKeyedTags != null)
            return mKeyedTags.get(key);
        return null;
    }

    public void setTag(int key, Object tag) {
        if (mKeyedTags == null)
            mKeyedTags = new SparseArray<Object>(2);

        mKeyedTags.put(key, tag);
    }
}
