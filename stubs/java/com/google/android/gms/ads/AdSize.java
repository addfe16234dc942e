// Stand-in for Google Mobile Ads' AdSize.
package com.google.android.gms.ads;

/**
 * Only the width-and-height constructor exists, without the SDK's preset sizes such as
 * AdSize.BANNER.
 */
public final class AdSize {

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
