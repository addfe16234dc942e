/*
 * Draws its image as a circular, center-cropped bitmap. Each time the image or the size changes,
 * the drawable is turned into a bitmap and set as a BitmapShader on mBitmapPaint, and the shader's
 * matrix scales and centres that bitmap over the padded content area. onDraw then only fills a
 * circle with this paint. It does not call ImageView's onDraw, so the scale type and image matrix
 * have no effect.
 */
package ua.com.britetro.mariupol.framework.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image center-cropped into the largest circle that fits the view.
 */
public class CircleImageView extends ImageView {

    /**
     * Anti-aliasing smooths the circle's edge.
     */
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    /**
     * The bitmap is null when there is no drawable or it has no size to be drawn at.
     */
    private Bitmap mBitmap;

    public CircleImageView(Context context) {
        super(context);
        initBitmap();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmap();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The shader holds the previous bitmap, so each way of setting an image rebuilds it.
        initBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The crop scale depends on the content size. Before the first layout the size is 0 and
        // the scale comes out 0, so the shader must be rebuilt here.
        initBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a bitmap nothing is drawn; the background is drawn by View outside onDraw.
        if (mBitmap == null) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: a 200x120 content area gets a circle of radius 60 at its centre.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, mBitmapPaint);
    }

    private void initBitmap() {
        // ImageView sets the image from its attributes before this class's fields exist; the
        // constructors call this again afterwards.
        if (mBitmapPaint == null) {
            return;
        }
        mBitmap = getBitmapFromDrawable(getDrawable());
        if (mBitmap == null) {
            mBitmapPaint.setShader(null);
            invalidate();
            return;
        }
        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // center crop: scale so the bitmap covers the whole content area, then center it
        float scale = Math.max(width / mBitmap.getWidth(), height / mBitmap.getHeight());
        float dx = (width - mBitmap.getWidth() * scale) / 2f;
        float dy = (height - mBitmap.getHeight() * scale) / 2f;
        mShaderMatrix.setScale(scale, scale);
        // The circle is drawn in view coordinates, so the padding is added to the shader's offset
        // as well.
        mShaderMatrix.postTranslate(dx + getPaddingLeft(), dy + getPaddingTop());
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        invalidate();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is used as it is, without a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size are drawn at the view's size. Before layout that
        // size is 0 and no bitmap is made.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
