// Stand-in for Google Mobile Ads' NativeAd: no native ad is ever loaded here, so none exists.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
