/*
 * A Robolectric test of the share action on the news details screen, reusing openNews and
 * viewShowing from CopyTextActivityTest. It runs the toolbar's share item, waits for a sheet
 * offering both link and content sharing, and taps the link entry. It then checks that the chooser
 * wraps a plain-text send of the title and URL with no attachment.
 */
package ua.com.britetro.mariupol.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    @Test
    public void theNewsShareSheetOffersLinkAndContentAndSharesTheLink() throws Exception {
        Activity details = CopyTextActivityTest.openNews(folder);
        Toolbar toolbar = ((BaseActivity) details).getToolbar();
        // performIdentifierAction runs the share item as a tap on it would, with flags 0.
        toolbar.getMenu().performIdentifierAction(R.id.share, 0);

        Dialog[] sheet = new Dialog[1];
        // The array keeps the polled dialog so the later lines use the same sheet. The wait also
        // requires the link label, so a sheet that is still empty does not count.
        Host.waitFor("the share sheet", 5000, () -> (sheet[0] = ShadowDialog.getLatestDialog()) != null && sheet[0].isShowing()
                && CopyTextActivityTest.viewShowing(sheet[0].getWindow().getDecorView(), details.getString(R.string.share_link)) != null);
        View sheetView = sheet[0].getWindow().getDecorView();
        assertNotNull(CopyTextActivityTest.viewShowing(sheetView, details.getString(R.string.share_news)));

        View link = CopyTextActivityTest.viewShowing(sheetView, details.getString(R.string.share_link));
        // As in choose, the climb reaches the clickable row that holds the label.
        while (!link.isClickable()) {
            link = (View) link.getParent();
        }
        link.performClick();
        // The sheet must close before the chooser is read.
        Host.waitFor("the sheet to close", 5000, () -> !sheet[0].isShowing());

        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // EXTRA_TEXT is the news name, a newline, then the newsUrl from the seeded data.
        assertEquals("Новость для копирования\nhttps://www.city-portal.example/news/7001", send.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing the link attaches nothing, so no stream extra is set.
        assertFalse(send.hasExtra(Intent.EXTRA_STREAM));
    }
}
