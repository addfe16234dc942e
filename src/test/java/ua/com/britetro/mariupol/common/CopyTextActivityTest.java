/*
 * Robolectric tests of the long-press text menu on the news details screen. openNews seeds the
 * portal data with one news item of two paragraphs, starts NewsDetailsActivity for its id and
 * waits until the first paragraph is shown. Each test long-presses that paragraph, and choose
 * waits for the dialog the press brings up and taps the row with the given label. One test follows
 * the select-text item into CopyTextActivity; the other checks that copy-all fills the clipboard,
 * shows a toast and starts no screen. openNews and viewShowing are package-visible so
 * ShareSheetTest can reuse them.
 */
package ua.com.britetro.mariupol.common;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.news.details.NewsDetailsActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CopyTextActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The news has two paragraphs in both txt and content, so the tests can check that copied text
     * joins them with a blank line between.
     */
    static final String NEWS = "[{\"id\":\"7001\",\"name\":\"Новость для копирования\",\"cat_id\":\"1\",\"cat_name\":\"Город\","
            + "\"date_show\":\"15.05.2024 10:20\",\"date_show_unix\":1715757600,\"commentCount\":0,"
            + "\"newsUrl\":\"https://www.city-portal.example/news/7001\",\"txt\":\"<p>Первый абзац.</p><p>Второй абзац.</p>\","
            + "\"content\":[{\"type\":\"text\",\"value\":\"<p>Первый абзац.</p>\"},{\"type\":\"text\",\"value\":\"<p>Второй абзац.</p>\"}]}]";

    /**
     * The news details screen as the app opens a news link inside the app (onOpenNewsDetailsDeepLink),
     * once it shows the news.
     */
    static Activity openNews(TemporaryFolder folder) throws Exception {
        // The data is seeded before the screen starts, so its first load can find the news with
        // the id 7001 given in the app_id extra.
        PortalData.startWithSample(folder.getRoot(), "news", NEWS);
        Host.installProviders();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class).putExtra("app_id", "7001");
        Activity details = Host.start(intent).get();
        // Loading is asynchronous, so the screen is returned only once a visible TextView starts
        // with the first paragraph, or the wait gives up after 15 seconds.
        Host.waitFor("the news", 15000, () -> viewShowing(details.getWindow().getDecorView(), "Первый абзац.") != null);
        return details;
    }

    /**
     * The shown TextView whose text starts with the given text.
     */
    static View viewShowing(View root, String text) {
        // Depth-first search in child order that returns the first match or null. Only the
        // TextView itself must be visible: a hidden ViewGroup's children are still searched. trim
        // lets text with leading whitespace from the HTML rendering still match.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView
                && ((TextView) root).getText().toString().trim().startsWith(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewShowing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A tap on the list item of the dialog that shows the text.
     */
    private static void choose(String text) throws Exception {
        // The dialog appears after the long press, so the wait requires both a latest dialog and
        // the label inside it before anything is read from it.
        Host.waitFor("the dialog's item", 5000, () -> ShadowDialog.getLatestDialog() != null
                && viewShowing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        View view = viewShowing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // The label's TextView usually sits inside a row that holds the click listener, so the
        // loop climbs parents until it reaches a clickable view.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void selectTextOpensTheNewsTextsInASelectableText() throws Exception {
        Activity details = openNews(folder);
        viewShowing(details.getWindow().getDecorView(), "Первый абзац.").performLongClick();
        choose(details.getString(R.string.select_copy_text));

        // nextStarted gives the intent the details screen asked to start, and the test then starts
        // that intent itself.
        Intent intent = Host.nextStarted(details);
        assertEquals(CopyTextActivity.class.getName(), intent.getComponent().getClassName());
        Activity copy = Host.start(intent).get();
        TextView text = copy.findViewById(R.id.text);
        // The two paragraphs are joined by a blank line, and trim removes any trailing newlines.
        assertEquals("Первый абзац.\n\nВторой абзац.", text.getText().toString().trim());
        assertTrue(text.isTextSelectable());
    }

    @Test
    public void copyAllPutsTheParagraphOnTheClipboard() throws Exception {
        Activity details = openNews(folder);
        viewShowing(details.getWindow().getDecorView(), "Первый абзац.").performLongClick();
        choose(details.getString(R.string.copy_all));

        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertNotNull(clipboard.getPrimaryClip());
        assertEquals("Первый абзац.\n\nВторой абзац.", clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
        assertEquals(details.getString(R.string.copy_done), ShadowToast.getTextOfLatestToast());
        Host.waitFor("nothing else", 1000, () -> true);
        // A null here means copy-all started no screen, unlike the select-text item.
        assertEquals(null, Host.nextStarted(details));
    }
}
