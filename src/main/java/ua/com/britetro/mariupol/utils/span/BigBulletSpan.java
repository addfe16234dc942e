/*
 * Draws a filled circular bullet in a paragraph's leading margin, with configurable radius and gap
 * and an optional color, and can be written to and rebuilt from a Parcel. getLeadingMargin
 * reserves the diameter plus the gap. drawLeadingMargin paints the bullet on the span's first line
 * only, centered between that line's top and bottom.
 */
package ua.com.britetro.mariupol.utils.span;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

@SuppressLint("ParcelCreator")
public class BigBulletSpan implements LeadingMarginSpan, ParcelableSpan {
    public static final int STANDARD_GAP_WIDTH = 2;

    /**
     * Radius used by every constructor except the four-argument one and the Parcel one.
     */
    private static final int BULLET_RADIUS = 3;

    // cached per span, since the radius differs between instances
    private Path mBulletPath = null;

    private final int mGapWidth;
    private final int mRadius;
    private final boolean mWantColor;
    private final int mColor;

    public BigBulletSpan() {
        mGapWidth = STANDARD_GAP_WIDTH;
        mWantColor = false;
        mColor = 0;
        mRadius = BULLET_RADIUS;
    }

    public BigBulletSpan(int gapWidth) {
        mGapWidth = gapWidth;
        mWantColor = false;
        mColor = 0;
        mRadius = BULLET_RADIUS;
    }

    public BigBulletSpan(int gapWidth, int color) {
        mGapWidth = gapWidth;
        mWantColor = true;
        mColor = color;
        mRadius = BULLET_RADIUS;
    }

    public BigBulletSpan(int gapWidth, int color, int bulletRadius) {
        mGapWidth = gapWidth;
        mWantColor = true;
        mColor = color;
        mRadius = bulletRadius;
    }

    /**
     * Reads fields in the order writeToParcelInternal writes them (gap, color flag, color,
     * radius); changing one order without the other scrambles the values.
     */
    public BigBulletSpan(Parcel src) {
        mGapWidth = src.readInt();
        mWantColor = src.readInt() != 0;
        mColor = src.readInt();
        mRadius = src.readInt();
    }

    @Override
    public int getSpanTypeId() {
        return getSpanTypeIdInternal();
    }

    /** @hide */
    public int getSpanTypeIdInternal() {
        return 111;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelInternal(dest, flags);
    }

    /** @hide */
    public void writeToParcelInternal(Parcel dest, int flags) {
        dest.writeInt(mGapWidth);
        dest.writeInt((mWantColor) ? 1 : 0);
        dest.writeInt(mColor);
        dest.writeInt(mRadius);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Example: radius 3 and gap 2 reserve 2*3+2 = 8 pixels on every line of the paragraph.
        return 2 * mRadius + mGapWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        // Wrapped continuation lines start past the span start, so they keep the margin but get no
        // bullet.
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style style = p.getStyle();
            int oldColor = 0;

            if (mWantColor) {
                oldColor = p.getColor();
                p.setColor(mColor);
            }

            p.setStyle(Paint.Style.FILL);

            // On hardware-accelerated canvases, a path built once at the origin is drawn after
            // translating the canvas; save and restore stop the translation reaching later
            // drawing.
            if (c.isHardwareAccelerated()) {
                if (mBulletPath == null) {
                    mBulletPath = new Path();
                    mBulletPath.addCircle(0.0f, 0.0f, mRadius, Path.Direction.CW);
                }

                c.save();
                // dir is 1 or -1 by paragraph direction, so the center sits one radius inward from
                // x.
                c.translate(x + dir * mRadius, (top + bottom) / 2.0f);
                c.drawPath(mBulletPath, p);
                c.restore();
            } else {
                c.drawCircle(x + dir * mRadius, (top + bottom) / 2.0f, mRadius, p);
            }

            // Restoring color and style leaves the shared Paint as the text expects it.
            if (mWantColor) {
                p.setColor(oldColor);
            }

            p.setStyle(style);
        }
    }
}
