// Stand-in for Google Mobile Ads' NativeAppInstallAdView.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class NativeAppInstallAdView extends NativeAdView {

    private View mIconView;
    private View mStarRatingView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These setters only store the view; the SDK also tracks clicks on it.
     */
    public void setIconView(View view) {
        mIconView = view;
    }

    public void setStarRatingView(View view) {
        mStarRatingView = view;
    }
}
