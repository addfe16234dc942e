/*
 * Adds ul and li handling to Html.fromHtml so that list items become paragraphs carrying
 * BulletSpan. An opening tag appends newlines and leaves zero-length marker spans at the current
 * end of the text. The matching closing tag takes the most recent marker of that kind, removes it
 * and lays a real span from the marker's position to the current end. ul and li both open a block
 * with two-newline separation and normal alignment, and li also adds a Bullet marker; other tags
 * are ignored.
 */
package ua.com.britetro.mariupol.utils.span;

import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.BulletSpan;

import org.xml.sax.XMLReader;

public class CompatHtmlListTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening) { // We have found an opening tag
            // The cast relies on Html passing a SpannableStringBuilder as the output.
            handleStartTag(tag, (SpannableStringBuilder) output);
        }
        else { // We have found a closing tag
            handleEndTag(tag, (SpannableStringBuilder) output);
        }
    }

    private void handleStartTag(String tag, SpannableStringBuilder output) {
        if (tag.equalsIgnoreCase("ul")) {
            startBlockElement(output, getMargin());
        }
        else if (tag.equalsIgnoreCase("li")) {
            startLi(output);
        }
    }

    private void handleEndTag(String tag, SpannableStringBuilder output) {
        if (tag.equalsIgnoreCase("ul")) {
            endBlockElement(output);
        }
        else if (tag.equalsIgnoreCase("li")) {
            endLi(output);
        }
    }

    private void startLi(Editable output) {
        startBlockElement(output, getMargin());
        start(output, new Bullet());
    }

    private static void endLi(Editable text) {
        endBlockElement(text);
        end(text, Bullet.class, new BulletSpan());
    }

    /**
     * Counts trailing newlines and appends only the missing ones. Example: text ending in one '\n'
     * with minNewline 2 gets one more; empty text gets none, so a list at the very start adds no
     * leading blank line.
     */
    private static void appendNewlines(Editable text, int minNewline) {
        final int len = text.length();

        if (len == 0) {
            return;
        }

        int existingNewlines = 0;
        for (int i = len - 1; i >= 0 && text.charAt(i) == '\n'; i--) {
            existingNewlines++;
        }

        for (int j = existingNewlines; j < minNewline; j++) {
            text.append("\n");
        }
    }

    private static void startBlockElement(Editable text, int margin) {
        if (margin > 0) {
            appendNewlines(text, margin);
            start(text, new Newline(margin));
        }

        start(text, new Alignment(Layout.Alignment.ALIGN_NORMAL));
    }

    /**
     * Takes the most recently added Newline and Alignment markers, which belong to the innermost
     * open block when blocks nest.
     */
    private static void endBlockElement(Editable text) {
        Newline n = getLast(text, Newline.class);
        if (n != null) {
            appendNewlines(text, n.mNumNewlines);
            text.removeSpan(n);
        }

        Alignment a = getLast(text, Alignment.class);
        if (a != null) {
            setSpanFromMark(text, a, new AlignmentSpan.Standard(a.mAlignment));
        }
    }

    private static void start(Editable text, Object mark) {
        int len = text.length();
        // SPAN_MARK_MARK keeps the zero-length marker where it is as text is appended, so its
        // start still records where the element began.
        text.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
    }

    private static void end(Editable text, Class kind, Object repl) {
        Object obj = getLast(text, kind);
        if (obj != null) {
            setSpanFromMark(text, obj, repl);
        }
    }

    private static void setSpanFromMark(Spannable text, Object mark, Object... spans) {
        int where = text.getSpanStart(mark);
        text.removeSpan(mark);
        final int len = text.length();

        // An element with nothing between its start and end gets no span; it only loses its
        // marker.
        if (where != len) {
            for (Object span : spans) {
                text.setSpan(span, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static <T> T getLast(Spanned text, Class<? extends T> kind) {
      /*
       * This knows that the last returned object from getSpans() will be the most recently added.
       */
        @SuppressWarnings("unchecked")
        T[] objs = text.getSpans(0, text.length(), kind);

        // Null means no marker of that kind is open, and callers then skip that step.
        if (objs.length == 0) {
            return null;
        }

        return objs[objs.length - 1];
    }

    /**
     * Newlines enforced before and after each block.
     */
    private int getMargin() {
        return 2;
    }

    private static class Alignment {
        private Layout.Alignment mAlignment;

        Alignment(Layout.Alignment align) {
            mAlignment = align;
        }
    }

    private static class Newline {

        private int mNumNewlines;

        Newline(int numNewlines) {
            mNumNewlines = numNewlines;
        }
    }

    private static class Bullet {}
}
