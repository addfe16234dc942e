/*
 * Reworks spans in existing text: one helper hides link underlines, and the other swaps each
 * BulletSpan for a larger, colored BigBulletSpan over the same range. A Spannable argument is
 * changed in place, while makeBulletSpanPretty first copies a plain Spanned into a new
 * SpannableString.
 */
package ua.com.britetro.mariupol.utils.span;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BulletSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

public class SpanUtils {

    public static Spannable removeLinkUnderline(Spannable spannable) {
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (final URLSpan span : spans) {
            // Laid over each link's range after the URLSpan, so its updateDrawState turns the
            // underline back off.
            spannable.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setUnderlineText(false);
                }
            }, spannable.getSpanStart(span), spannable.getSpanEnd(span), 0);
        }
        return spannable;
    }

    public synchronized static Spannable makeBulletSpanPretty(Context ctx, Spanned text, @ColorRes int colorRes) {
        Spannable spannable = toSpannable(text);
        BulletSpan[] spans = spannable.getSpans(0, spannable.length(), BulletSpan.class);

        if (spans.length > 0) {
            // Radius, gap and color are computed once per call and shared by every replacement
            // bullet.
            final int BULLET_RADIUS = (int) RTDevice.px2dp(ctx, 4f);
            final int STANDARD_GAP_WIDTH = (int) RTDevice.px2dp(ctx, 12f);
            final int bulletColor = ContextCompat.getColor(ctx, colorRes);

            for (BulletSpan span : spans) {
                int spanStart = spannable.getSpanStart(span);
                int spanEnd = spannable.getSpanEnd(span);
                // The replacement keeps the old span's start and end, so paragraph boundaries stay
                // the same.
                spannable.removeSpan(span);
                BigBulletSpan newSpan = new BigBulletSpan(STANDARD_GAP_WIDTH, bulletColor, BULLET_RADIUS);
                spannable.setSpan(newSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    private static Spannable toSpannable(Spanned text) {
        Spannable spannable;
        if (text instanceof Spannable) {
            spannable = (Spannable) text;
        }
        else {
            spannable = new SpannableString(text);
        }
        return spannable;
    }
}
