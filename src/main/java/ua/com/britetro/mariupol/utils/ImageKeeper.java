package ua.com.britetro.mariupol.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.res.ResourcesCompat;

import java.lang.ref.SoftReference;

import ua.com.britetro.mariupol.R;

/**
 * Holds the list-screen placeholder drawables behind soft references, so they are shared while
 * memory allows and reloaded from resources after the collector clears them.
 */
public class ImageKeeper {
    private static ImageKeeper mImageKeeper;
    private Context mContext;
    private SoftReference<Drawable> mAutoPlaceHolder;
    private SoftReference<Drawable> mAdsPlaceHolder;
    private SoftReference<Drawable> mEstatePlaceHolder;
    private SoftReference<Drawable> mNewsPlaceHolder;
    private SoftReference<Drawable> mFaqPlaceHolder;
    private SoftReference<Drawable> mWorkPlaceHolder;

    /**
     * The first caller's Context is kept for the life of the process. Later calls ignore their
     * argument.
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
     * A null theme means drawables are resolved without theme attributes.
     */
    private Drawable getDrawable(@DrawableRes int id) {
        return ResourcesCompat.getDrawable(mContext.getResources(), id, null);
    }

    /**
     * Reloads the drawable when it has never been loaded or its soft reference was cleared. The
     * other getters follow the same pattern.
     */
    public Drawable getAutoPlaceHolder() {
        if (mAutoPlaceHolder == null || mAutoPlaceHolder.get() == null) {
            mAutoPlaceHolder = new SoftReference<>(getDrawable(R.drawable.big_auto));
        }
        return mAutoPlaceHolder.get();
    }

    public Drawable getAdsPlaceHolder() {
        if (mAdsPlaceHolder == null || mAdsPlaceHolder.get() == null) {
            mAdsPlaceHolder = new SoftReference<>(getDrawable(R.drawable.big_ads));
        }
        return mAdsPlaceHolder.get();
    }

    public Drawable getEstatePlaceHolder() {
        if (mEstatePlaceHolder == null || mEstatePlaceHolder.get() == null) {
            mEstatePlaceHolder = new SoftReference<>(getDrawable(R.drawable.big_estate));
        }
        return mEstatePlaceHolder.get();
    }

    public Drawable getNewsPlaceHolder() {
        if (mNewsPlaceHolder == null || mNewsPlaceHolder.get() == null) {
            mNewsPlaceHolder = new SoftReference<>(getDrawable(R.drawable.big_news));
        }
        return mNewsPlaceHolder.get();
    }

    public Drawable getFaqPlaceHolder() {
        if (mFaqPlaceHolder == null || mFaqPlaceHolder.get() == null) {
            mFaqPlaceHolder = new SoftReference<>(getDrawable(R.drawable.big_faq));
        }
        return mFaqPlaceHolder.get();
    }

    public Drawable getWorkPlaceHolder() {
        if (mWorkPlaceHolder == null || mWorkPlaceHolder.get() == null) {
            mWorkPlaceHolder = new SoftReference<>(getDrawable(R.drawable.big_work));
        }
        return mWorkPlaceHolder.get();
    }
}
