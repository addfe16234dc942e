// Stand-in for Google Mobile Ads' NativeContentAd (never loaded here).
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract NativeAd.Image getLogo();
}
