/*
 * Serves six placeholder drawables. Each one is loaded from app resources on first request and
 * held through a SoftReference, so the garbage collector may reclaim it under memory pressure, and
 * the next request after that reloads it. A single shared instance is created by getInstance with
 * the first Context passed in. Each getter repeats the same check-then-reload pattern over its own
 * field.
 */
package ua.com.britetro.mariupol.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.res.ResourcesCompat;

import java.lang.ref.SoftReference;

import ua.com.britetro.mariupol.R;

public class ImageKeeper {
    /**
     * Shared instance, set by the first getInstance call and never reset.
     */
    private static ImageKeeper mImageKeeper;
    private Context mContext;
    /**
     * Each reference is null until its getter first runs. After that, get() may still yield null
     * once the drawable has been reclaimed, which is why getters check both cases.
     */
    private SoftReference<Drawable> mAutoPlaceHolder;
    private SoftReference<Drawable> mAdsPlaceHolder;
    private SoftReference<Drawable> mEstatePlaceHolder;
    private SoftReference<Drawable> mNewsPlaceHolder;
    private SoftReference<Drawable> mFaqPlaceHolder;
    private SoftReference<Drawable> mWorkPlaceHolder;

    /**
     * Only the first caller's Context is stored; later calls return the existing instance whatever
     * Context they pass.
     */
    public static ImageKeeper getInstance(Context context) {
        if (mImageKeeper == null) {
            mImageKeeper = new ImageKeeper(context);
        }
        return mImageKeeper;
    }

    private ImageKeeper(Context context) {
        mContext = context;
    }

    /**
     * Passing null as the theme loads the drawable without applying any theme attributes.
     */
    private Drawable getDrawable(@DrawableRes int id) {
        return ResourcesCompat.getDrawable(mContext.getResources(), id, null);
    }

    public Drawable getAutoPlaceHolder() {
        // Null covers both the never-loaded case and a reclaimed referent, and either leads to a
        // fresh load and a new SoftReference. The local variable keeps a strong reference, so the
        // returned drawable cannot be cleared between load and return.
        Drawable drawable = mAutoPlaceHolder == null ? null : mAutoPlaceHolder.get();
        if (drawable == null) {
            drawable = getDrawable(R.drawable.big_auto);
            mAutoPlaceHolder = new SoftReference<>(drawable);
        }
        return drawable;
    }

    public Drawable getAdsPlaceHolder() {
        Drawable drawable = mAdsPlaceHolder == null ? null : mAdsPlaceHolder.get();
        if (drawable == null) {
            drawable = getDrawable(R.drawable.big_ads);
            mAdsPlaceHolder = new SoftReference<>(drawable);
        }
        return drawable;
    }

    public Drawable getEstatePlaceHolder() {
        Drawable drawable = mEstatePlaceHolder == null ? null : mEstatePlaceHolder.get();
        if (drawable == null) {
            drawable = getDrawable(R.drawable.big_estate);
            mEstatePlaceHolder = new SoftReference<>(drawable);
        }
        return drawable;
    }

    public Drawable getNewsPlaceHolder() {
        Drawable drawable = mNewsPlaceHolder == null ? null : mNewsPlaceHolder.get();
        if (drawable == null) {
            drawable = getDrawable(R.drawable.big_news);
            mNewsPlaceHolder = new SoftReference<>(drawable);
        }
        return drawable;
    }

    public Drawable getFaqPlaceHolder() {
        Drawable drawable = mFaqPlaceHolder == null ? null : mFaqPlaceHolder.get();
        if (drawable == null) {
            drawable = getDrawable(R.drawable.big_faq);
            mFaqPlaceHolder = new SoftReference<>(drawable);
        }
        return drawable;
    }

    public Drawable getWorkPlaceHolder() {
        Drawable drawable = mWorkPlaceHolder == null ? null : mWorkPlaceHolder.get();
        if (drawable == null) {
            drawable = getDrawable(R.drawable.big_work);
            mWorkPlaceHolder = new SoftReference<>(drawable);
        }
        return drawable;
    }
}
