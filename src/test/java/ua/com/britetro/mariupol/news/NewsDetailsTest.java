/*
 * Robolectric tests of the news details screen. The screen is reached by an id extra, a site link
 * resolved through the manifest, a link in another news item's text, a widget row broadcast, or an
 * intent naming no news. The portal serves sample news and comments. row() waits for the details
 * RecyclerView to have the position, scrolls to it and returns the bound row. open installs
 * providers before each start, and started, startedOutside and Host.nextStarted read what an
 * activity launched.
 */
package ua.com.britetro.mariupol.news;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeIntents;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import ua.com.britetro.mariupol.MainActivity;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.ciswidget.CisWidgetProvider;
import ua.com.britetro.mariupol.comments.CommentsListActivity;
import ua.com.britetro.mariupol.comments.WriteCommentDialogActivity;
import ua.com.britetro.mariupol.common.CopyTextActivity;
import ua.com.britetro.mariupol.common.GalleryActivity;
import ua.com.britetro.mariupol.news.api.NewsParser;
import ua.com.britetro.mariupol.news.details.NewsDetailsActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.com.britetro.mariupol.news.NewsScreens.news;
import static ua.com.britetro.mariupol.news.NewsScreens.startedOutside;
import static ua.com.britetro.mariupol.testing.Host.started;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * Shared by the sample and the gallery check, so the selected image can be compared with what
     * the news holds.
     */
    private static final String IMAGE = "https://www.city-portal.example/img/photo2.png";

    /**
     * 1401 has every kind of block: rows 0 description, 1 text (with links), 2 image, 3 video,
     * 4 subject strip, 5 comments.
     */
    private static final String NEWS = "[" + news("1402", "Подрядчик назвал сроки", "1", "\"subject_id\":[\"77\"]")
            + "," + news("1401", "Набережную откроют к лету", "1",
            "\"newsUrl\":\"https://www.city-portal.example/news/1401\",\"newsIcon\":{\"imgfull\":\"https://www.city-portal.example/img/photo5.png\"},"
                    + "\"video_id\":\"abc123\",\"subject_id\":[\"77\"],\"commented\":\"1\",\"commentCount\":4,\"content\":["
                    + "{\"type\":\"description\",\"value\":\"Работы идут по графику.\"},"
                    + "{\"type\":\"text\",\"value\":\"Подробности в <a href=\\\"https://www.0312.example/news/1402\\\">соседней новости</a>"
                    + " и на <a href=\\\"https://www.example.org/plan\\\">сайте подрядчика</a>.\"},"
                    + "{\"type\":\"image\",\"value\":\"" + IMAGE + "\"}]") + "]";

    /**
     * Four comments on news 1401; the preview is expected to show both the first and the last.
     */
    private static final String COMMENTS = "[" + comment("1", "Анна", "Наконец-то!") + "," + comment("2", "Олег", "Давно пора")
            + "," + comment("3", "Ира", "Ждём") + "," + comment("4", "Петро", "Красота") + "]";

    private static String comment(String id, String user, String text) {
        // The single-digit id becomes the last digit of both the shown time and created_at, so the
        // four comments come in increasing order.
        return "{\"id\":\"" + id + "\",\"page_type\":\"news\",\"page_id\":\"1401\",\"user_name\":\"" + user
                + "\",\"txt\":\"" + text + "\",\"date_show\":\"15.05.2024 11:0" + id + "\",\"created_at\":171575760" + id + "}";
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Activity open(Intent intent) throws Exception {
        // Providers are installed before the activity is started.
        Host.installProviders();
        return Host.start(intent).get();
    }

    private static Intent details() {
        // Carries no extra; callers add the id, or leave it out to test an intent that names no
        // news.
        return new Intent(app(), NewsDetailsActivity.class);
    }

    /**
     * The row of the details list at the position, scrolled into view.
     */
    private static View row(Activity details, int position) throws Exception {
        RecyclerView list = details.findViewById(R.id.recycler_view);
        // The adapter fills in only after the news loads, so the wait first needs more items than
        // the position.
        Host.waitFor("the rows", 10000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        // Scrolling alone does not bind the row at once; the wait ends when its holder exists.
        Host.waitFor("row " + position, 5000, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aPushedIdLoadsTheNewsWhichSharesItsLinkAndGoesBackToTheMainScreen() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "news", NEWS);
        // Only the id is given, so the screen has to load the news itself.
        Activity details = open(details().putExtra("id", "1401"));
        Host.waitFor("the news", 10000, () -> Host.texts(details).contains("Набережную откроют к лету"));
        // Row 0 is the description block.
        assertTrue(Host.texts(row(details, 0)).contains("Работы идут по графику."));

        ((Toolbar) details.findViewById(R.id.toolbar_content)).getMenu().performIdentifierAction(R.id.share, 0);
        // The wait needs a dialog that has the share-link entry, since another dialog could be the
        // latest.
        Host.waitFor("the share sheet", 5000, () -> ShadowDialog.getLatestDialog() != null
                && Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), details.getString(R.string.share_link)) != null);
        Host.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), details.getString(R.string.share_link));
        // Sharing goes through a system chooser that wraps the send intent.
        Intent chooser = startedOutside(details, Intent.ACTION_CHOOSER);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title, a line break, then newsUrl.
        assertEquals("Набережную откроют к лету\nhttps://www.city-portal.example/news/1401", share.getStringExtra(Intent.EXTRA_TEXT));

        // With the details started on its own, back starts MainActivity and finishes the details.
        details.onBackPressed();
        Intent main = started(details);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(details.isFinishing());
    }

    @Test
    public void eachWayIntoTheDetailsShowsItsNewsAndBacksAsItsSourceWants() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "news", NEWS);

        // a link of the portal's site, as Android resolves it by the manifest
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.0312.example/news/1402/podryadchik"));
        // The manifest is expected to route the site's news links to NewsDetailsActivity.
        ActivityInfo resolved = app().getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(NewsDetailsActivity.class.getName(), resolved.name);
        // The resolved class is set on the same intent so that it runs just as Android would start
        // it.
        Activity fromLink = open(link.setClassName(app(), resolved.name));
        Host.waitFor("the linked news", 10000, () -> Host.texts(fromLink).contains("Подрядчик назвал сроки"));
        fromLink.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(fromLink).getComponent().getClassName());

        // a link to another news item in a text opens it over the first, and back returns there
        Activity first = open(details().putExtra("id", "1401"));
        Host.waitFor("the news", 10000, () -> Host.texts(first).contains("Набережную откроют к лету"));
        // (a tap on a link is placed by the text's layout, which Robolectric's default graphics does
        // not measure; the text's link handler hands the id on to this callback)
        ((NewsDetailsActivity) first).onOpenNewsDetailsDeepLink("1402");
        // The id travels under app_id in this path, unlike the id extra a push uses.
        Intent inText = started(first);
        assertEquals("1402", inText.getStringExtra("app_id"));
        Activity second = open(inText);
        Host.waitFor("the other news", 10000, () -> Host.texts(second).contains("Подрядчик назвал сроки"));
        // Opened from another details screen, back only finishes and starts nothing, returning to
        // the first news.
        second.onBackPressed();
        assertTrue(second.isFinishing());
        assertNull(Host.nextStarted(second));

        // a row of the home-screen widget
        app().sendBroadcast(new Intent(app(), CisWidgetProvider.class).setAction(CisWidgetProvider.ACTION_LIST_CLICK)
                .putExtra(CisWidgetProvider.EXTRA_DATA, NewsParser.parseNewsItem(new JsonParser().parse(
                        news("1403", "Новость из виджета", "1", "")), "last")));
        Intent fromWidget = started(first);
        Activity widget = open(fromWidget);
        // The widget's row is parsed into a news model and passed in the broadcast; the details
        // show its title.
        Host.waitFor("the widget's news", 10000, () -> Host.texts(widget).contains("Новость из виджета"));
        widget.onBackPressed();
        // Like the push and link paths, back from a widget row starts the main screen.
        assertEquals(MainActivity.class.getName(), started(widget).getComponent().getClassName());

        // a push for a news item the portal no longer has, and an intent that names no news
        Activity gone = open(details().putExtra("id", "1499"));
        // An id the portal does not have leads to the empty-state text, not to a finished
        // activity.
        Host.waitFor("the empty state", 10000, () -> Host.texts(gone).contains(gone.getString(R.string.empty_error)));
        Activity nothing = open(details());
        // Without any way to find the news, the screen shows cannot_open and finishes at once.
        assertEquals(nothing.getString(R.string.cannot_open), ShadowToast.getTextOfLatestToast());
        assertTrue(nothing.isFinishing());
    }

    @Test
    public void theBlocksOfTheNewsOpenTheGalleryTheVideoAndTheSubjectsNews() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "news", NEWS);
        // A fake player is registered for the YouTube play intent so that the package manager
        // reports an app for it.
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "com.example.player";
        player.activityInfo.name = "Player";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(YouTubeIntents.createPlayVideoIntent(app(), ""), player);
        Activity details = open(details().putExtra("id", "1401"));
        Host.waitFor("the news", 10000, () -> Host.texts(details).contains("Набережную откроют к лету"));

        // Row 2 is the image block; its button opens the gallery.
        row(details, 2).findViewById(R.id.open_url_in_browser_fab).performClick();
        Intent gallery = started(details);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ArrayList<String> images = gallery.getStringArrayListExtra("images");
        // image_selected is an index into the images list, and it must point at the sample image.
        assertEquals(IMAGE, images.get(gallery.getIntExtra("image_selected", -1)));

        row(details, 3).findViewById(R.id.open_url_in_browser_fab).performClick();
        // The video row opens the watch page built from the news' video_id.
        assertEquals("https://www.youtube.com/watch?v=abc123", startedOutside(details, Intent.ACTION_VIEW).getDataString());

        View subjects = row(details, 4);
        // The subject strip loads other news sharing subject 77, so 1402 has to appear before it
        // can be tapped.
        Host.waitFor("the subject's news", 10000, () -> Host.texts(subjects).contains("Подрядчик назвал сроки"));
        Host.tapRow(subjects, "Подрядчик назвал сроки");
        Intent other = started(details);
        // The tapped news goes on as a parcelable model under selected, not as an id.
        assertEquals("1402", ((ua.com.britetro.mariupol.news.models.News) other.getParcelableExtra("selected")).getId());
    }

    @Test
    public void theCommentsPreviewShowsTheLatestAndLeadsToAllOfThemAndToWritingOne() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "news", NEWS, "comments", COMMENTS);
        Activity details = open(details().putExtra("id", "1401"));
        Host.waitFor("the news", 10000, () -> Host.texts(details).contains("Набережную откроют к лету"));
        // Row 5 is the comments preview; its comments load after the row itself appears.
        View comments = row(details, 5);
        Host.waitFor("the comments", 10000, () -> Host.texts(comments).contains("Наконец-то!"));
        assertTrue(Host.texts(comments).contains("Петро"));

        comments.findViewById(R.id.news_details_all_comments).performClick();
        Intent all = started(details);
        assertEquals(CommentsListActivity.class.getName(), all.getComponent().getClassName());
        // The comment list gets the news id and the page type, the fields the sample comments
        // carry.
        assertEquals("1401", all.getStringExtra("id"));
        assertEquals("news", all.getStringExtra("page_type"));

        // The write button is found on the activity, not on the comments row.
        details.findViewById(R.id.news_details_comment_write).performClick();
        Intent write = started(details);
        assertEquals(WriteCommentDialogActivity.class.getName(), write.getComponent().getClassName());
    }

    @Test
    public void aLongPressOnTheTextCopiesItOrOpensItForSelecting() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "news", NEWS);
        Activity details = open(details().putExtra("id", "1401"));
        Host.waitFor("the news", 10000, () -> Host.texts(details).contains("Набережную откроют к лету"));
        // Row 1 is the text block, whose HTML holds the two links.
        TextView text = row(details, 1).findViewById(R.id.content_text_view);

        text.performLongClick();
        Host.waitFor("the copy dialog", 5000, () -> ShadowDialog.getLatestDialog() != null);
        Host.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), details.getString(R.string.copy_all));
        // The copy is confirmed by the copy_done toast.
        Host.waitFor("the toast", 5000, () -> details.getString(R.string.copy_done).equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the text as drawn, not the HTML.
        assertEquals(text.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The anchor tags are gone; only their link text remains in the copied text.
        assertTrue(text.getText().toString().startsWith("Подробности в соседней новости"));

        text.performLongClick();
        // The wait also needs the dialog to be showing, since the dialog from the first long press
        // is still the latest until a new one opens.
        Host.waitFor("the copy dialog again", 5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Host.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), details.getString(R.string.select_copy_text));
        Intent copy = started(details);
        assertEquals(CopyTextActivity.class.getName(), copy.getComponent().getClassName());
        // The text handed to CopyTextActivity contains the link text as it was drawn.
        assertTrue(copy.getStringExtra("extra_data").contains("соседней новости"));
    }
}
