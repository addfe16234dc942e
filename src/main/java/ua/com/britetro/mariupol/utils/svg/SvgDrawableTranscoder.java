/*
 * Turns a parsed SVG into a bitmap-backed drawable. The SVG is recorded to a Picture, drawn onto
 * an ARGB_8888 bitmap at the picture's intrinsic size, and optionally tinted. The only state is a
 * color resource id fixed at construction, where zero means no tint. getId returns that id as
 * text, so transcoders with different tints report different ids.
 */
package ua.com.britetro.mariupol.utils.svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PictureDrawable;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

import ua.com.britetro.mariupol.App;

public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, BitmapDrawable> {

    private int mColorRes;

    public SvgDrawableTranscoder(){}

    public SvgDrawableTranscoder(int colorRes) {
        mColorRes = colorRes;
    }

    @Override
    public Resource<BitmapDrawable> transcode(Resource<SVG> toTranscode) {
        SVG svg = toTranscode.get();
        Picture picture = svg.renderToPicture();
        PictureDrawable pd = new PictureDrawable(picture);
        Bitmap bitmap = asBitmap(pd);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        // SRC_IN keeps the bitmap's alpha and replaces its colors with the resource color, so a
        // black icon's shape is drawn entirely in that color.
        if (mColorRes != 0){
            bd.setColorFilter(ContextCompat.getColor(App.getContext(), mColorRes), PorterDuff.Mode.SRC_IN);
        }
        return new SimpleResource<BitmapDrawable>(bd);
    }

    public Bitmap asBitmap(PictureDrawable pictureDrawable) {
        // The bitmap size is the SVG's intrinsic size; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth(),
                pictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPicture(pictureDrawable.getPicture());
        return bitmap;
    }

    @Override
    public String getId() {
        return mColorRes == 0 ? "" : String.valueOf(mColorRes);
    }
}
