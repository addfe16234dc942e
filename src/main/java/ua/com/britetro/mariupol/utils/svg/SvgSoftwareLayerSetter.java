/*
 * Glide listener that switches the target ImageView to a software layer once a bitmap drawable is
 * ready, and clears the layer type when loading fails. Both callbacks cast the target to
 * ImageViewTarget, so requests must load into an ImageView. Both return false, so Glide still does
 * its own handling afterwards.
 */
package ua.com.britetro.mariupol.utils.svg;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

public class SvgSoftwareLayerSetter<T> implements RequestListener<T, BitmapDrawable> {

    @Override
    public boolean onException(Exception e, T model, Target<BitmapDrawable> target,
                               boolean isFirstResource) {
        ImageView view = ((ImageViewTarget<?>) target).getView();
        // Layer types only exist from API 11, so older devices skip this call.
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(BitmapDrawable resource, T model,
                                   Target<BitmapDrawable> target, boolean isFromMemoryCache,
                                   boolean isFirstResource) {
        ImageView view = ((ImageViewTarget<?>) target).getView();
        // The view is made visible on success, so callers may keep it hidden until an image
        // arrives.
        view.setVisibility(View.VISIBLE);
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        return false;
    }
}
