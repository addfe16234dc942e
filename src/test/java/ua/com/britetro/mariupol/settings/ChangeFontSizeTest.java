/*
 * Drives the font size screen from the settings under Robolectric, once for the news font and once
 * for the comments font. openFrom taps a settings row, checks that the started intent names
 * ChangeFontSizeActivity and starts it. drag then sends a finger's down, move and up to the seek
 * bar, at positions that x works out from the bar's width, padding and max. After each drag the
 * test reads the bar's progress, the shown size name, what CISPrefs keeps and the preview's text
 * size.
 */
package ua.com.britetro.mariupol.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.data.CISPrefs;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChangeFontSizeTest {

    @Rule
    public AppProcess process = new AppProcess();

    private final Context context = RuntimeEnvironment.getApplication();
    private final CISPrefs prefs = CISPrefs.getInstance(context);

    /** Opens the font screen from its row of the settings. */
    private static Activity openFrom(Activity settings, int row) throws Exception {
        settings.findViewById(row).performClick();
        Intent intent = Host.nextStarted(settings);
        assertEquals(ChangeFontSizeActivity.class.getName(), intent.getComponent().getClassName());
        Activity font = Host.start(intent).get();
        // x needs the laid-out width, since while it is 0 every progress maps to the left padding;
        // waitFor runs the main looper until layout gives the bar a width.
        Host.waitFor("the seek bar", 5000, () -> font.findViewById(R.id.seek_bar).getWidth() > 0);
        return font;
    }

    /** A finger drags the thumb from one progress to another and lets go. */
    private static void drag(SeekBar bar, int from, int to) throws Exception {
        float y = bar.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x(bar, from), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x(bar, to), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x(bar, to), y, 0));
        // The condition holds at once, so this only idles the main looper, running what the
        // release queued before the test reads the bar and the prefs.
        Host.waitFor("the release", 5000, () -> true);
    }

    private static float x(SeekBar bar, int progress) {
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // Maps a progress to the thumb's x on the track: with a width of 220, padding of 10 on
        // each side and a max of 100, progress 50 lands at 10 + 200 * 50 / 100 = 110.
        return bar.getPaddingLeft() + track * progress / (float) bar.getMax();
    }

    private static float previewSize(Activity font) {
        return ((TextView) font.findViewById(R.id.text_preview)).getTextSize();
    }

    private static String shownName(Activity font) {
        return ((TextView) font.findViewById(R.id.font_text_info)).getText().toString();
    }

    @Test
    public void theSeekBarSnapsToItsStepsAndChangesTheNewsOrCommentsFont() throws Exception {
        Host.installProviders();
        Activity settings = Host.start(new Intent(context, SettingsActivity.class)).get();

        Activity news = openFrom(settings, R.id.font_news_label);
        SeekBar bar = news.findViewById(R.id.seek_bar);
        // The screen opens on progress 35; the drags below expect the bar to settle on a step, the
        // drag to 50 on 70 and the drag to 20 on 0.
        assertEquals(35, bar.getProgress());
        assertEquals(context.getString(R.string.font_size_default), shownName(news));
        drag(bar, 35, 50);
        int big = context.getResources().getDimensionPixelSize(R.dimen.news_font_big);
        assertEquals("snapped to the next step", 70, bar.getProgress());
        assertEquals(context.getString(R.string.font_size_big), shownName(news));
        assertEquals(context.getString(R.string.font_size_big), prefs.getNewsFontName());
        assertEquals(big, prefs.getNewsFontSize());
        // getTextSize gives pixels as a float, so the preview is compared to the stored dimension
        // with half a pixel of slack.
        assertEquals(big, previewSize(news), 0.5f);
        // The settings activity stays open and takes the tap on the comments row next.
        news.finish();

        Activity comments = openFrom(settings, R.id.font_comment_label);
        bar = comments.findViewById(R.id.seek_bar);
        drag(bar, 35, 20);
        int small = context.getResources().getDimensionPixelSize(R.dimen.comment_font_small);
        assertEquals("snapped to the step below", 0, bar.getProgress());
        assertEquals(context.getString(R.string.font_size_small), prefs.getCommentsFontName());
        assertEquals(small, prefs.getCommentsFontSize());
        assertEquals(small, previewSize(comments), 0.5f);
        // Changing the comments font must leave the news size stored by the first drag as it was.
        assertEquals("the news font stays", big, prefs.getNewsFontSize());
    }
}
