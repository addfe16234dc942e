// Stand-in for Google Mobile Ads' NativeAppInstallAd (never loaded here).
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract Double getStarRating();

    public abstract NativeAd.Image getIcon();
}
