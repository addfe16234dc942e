/*
 * Picasso Target base that ignores the failure and placeholder callbacks, so subclasses only need
 * to implement onBitmapLoaded.
 */
package ua.com.britetro.mariupol.utils.ui;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Target;

public abstract class SimpleTarget implements Target {

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) { }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) { }
}
