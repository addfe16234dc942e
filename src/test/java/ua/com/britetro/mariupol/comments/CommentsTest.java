/*
 * Drives the comments screens against a local portal. The tests cover listing a news item's
 * comments with quoted parents, posting as a guest or as a signed-in user, replying, field checks,
 * paging, the empty state and restoring a list's saved state. comment builds one record's JSON,
 * and PARENT and COMMENTS seed one question and one reply to it. openComments starts
 * CommentsListActivity for page 1601, and send fills the write screen and waits until it closes.
 * In each test the portal is started before any screen opens, and the posted records are read from
 * it.
 */
package ua.com.britetro.mariupol.comments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * created_at is 1715760000 plus the id, so a higher id is newer; for example, id 2 gives
     * 1715760002. An empty parent adds no key; otherwise the parent's JSON is embedded as an
     * object.
     */
    private static String comment(int id, String user, String text, String parent) {
        return "{\"id\":\"" + id + "\",\"page_type\":\"news\",\"page_id\":\"1601\",\"user_name\":\"" + user
                + "\",\"txt\":\"" + text + "\",\"date_show\":\"15.05.2024 12:00\",\"created_at\":" + (1715760000 + id)
                + (parent.isEmpty() ? "" : ",\"parent\":" + parent) + "}";
    }

    private static final String PARENT = comment(1, "Анна", "Когда откроют мост?", "");
    /**
     * The reply comes before its parent in the stored array.
     */
    private static final String COMMENTS = "[" + comment(2, "Олег", "Обещают к осени", PARENT) + "," + PARENT + "]";

    /**
     * The comments screen as the news details open it.
     */
    private static Activity openComments() throws Exception {
        Host.installProviders();
        return Host.start(new Intent(app(), CommentsListActivity.class).putExtra("id", "1601").putExtra("page_type", "news")).get();
    }

    /**
     * Types into the write screen and sends; returns once it has closed.
     */
    private static void send(Activity write, String name, String text) throws Exception {
        // A null name leaves the field as the screen filled it, which is how a signed-in user's
        // send is done.
        if (name != null) ((MaterialEditText) write.findViewById(R.id.user_name)).setText(name);
        ((MaterialEditText) write.findViewById(R.id.text)).setText(text);
        write.findViewById(R.id.send).performClick();
        // Waits for the screen to finish, so callers can read the portal's records right after.
        Host.waitFor("the comment to be sent", 10000, write::isFinishing);
    }

    @Test
    public void theCommentsOfANewsItemShowWithTheirParentsAndAGuestsNewCommentJoinsThem() throws Exception {
        Portal portal = PortalData.start(folder.getRoot(), "comments", COMMENTS);
        Activity list = openComments();
        Host.waitFor("the comments", 10000, () -> Host.texts(list).contains("Обещают к осени"));
        // The reply's row also shows the quoted text of its parent.
        View reply = Host.row(list.getWindow().getDecorView(), "Обещают к осени");
        assertTrue(Host.texts(reply).contains("Когда откроют мост?"));

        // Tapping the quote opens a dialog with the parent in full, including its author's name.
        reply.findViewById(R.id.parent_comment_inner_container).performClick();
        Host.waitFor("the parent in full", 5000, () -> ShadowDialog.getLatestDialog() != null
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Когда откроют мост?"));
        Dialog parent = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(parent.getWindow().getDecorView()).contains("Анна"));
        parent.findViewById(R.id.close_btn).performClick();

        list.findViewById(R.id.fab).performClick();
        // The FAB's click is expected to start the write screen; the intent it started is then
        // launched.
        Activity write = Host.start(Host.started(list)).get();
        send(write, "Гость", "А пешеходов пустят?");
        assertEquals(app().getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        // get(0) is the comment just sent, so the newest record comes first.
        JsonObject posted = portal.records("comments").get(0);
        assertEquals("Гость", posted.get("user_name").getAsString());
        assertEquals("1601", posted.get("page_id").getAsString());
        assertEquals("news", posted.get("page_type").getAsString());
        Host.waitFor("the new comment in the list", 10000, () -> Host.texts(list).contains("А пешеходов пустят?"));
    }

    @Test
    public void aReplyQuotesTheCommentItAnswers() throws Exception {
        Portal portal = PortalData.start(folder.getRoot(), "comments", COMMENTS);
        Activity list = openComments();
        Host.waitFor("the comments", 10000, () -> Host.texts(list).contains("Когда откроют мост?"));
        Host.row(list.getWindow().getDecorView(), "Обещают к осени").findViewById(R.id.reply_btn).performClick();
        Activity write = Host.start(Host.started(list)).get();
        assertTrue(Host.texts(write).contains("Олег"));
        assertTrue(Host.texts(write).contains("Обещают к осени"));

        send(write, "Ира", "Уже бы к лету");
        // The reply's parent is sent as an object whose id is the answered comment's, "2".
        assertEquals("2", portal.records("comments").get(0).getAsJsonObject("parent").get("id").getAsString());
        Host.waitFor("the reply in the list", 10000, () -> Host.texts(list).contains("Уже бы к лету"));
        assertTrue(Host.texts(Host.row(list.getWindow().getDecorView(), "Уже бы к лету")).contains("Обещают к осени"));
    }

    @Test
    public void aGuestMustGiveANameAndTextWhileASignedInUsersNameIsFilledIn() throws Exception {
        Portal portal = PortalData.startWithSample(folder.getRoot(), "comments", COMMENTS);
        Activity list = openComments();
        Host.waitFor("the comments", 10000, () -> Host.texts(list).contains("Когда откроют мост?"));
        list.findViewById(R.id.fab).performClick();
        Activity write = Host.start(Host.started(list)).get();
        MaterialEditText name = write.findViewById(R.id.user_name);
        MaterialEditText text = write.findViewById(R.id.text);
        text.setText("Без имени");
        write.findViewById(R.id.send).performClick();
        // An empty name is rejected first and shown as the name field's error.
        assertEquals(app().getString(R.string.empty_name), name.getError().toString());
        Host.waitFor("the next tap", 1000, () -> true);
        name.setText("Гость");
        text.setText("");
        write.findViewById(R.id.send).performClick();
        // With the name given, an empty text is rejected next.
        assertEquals(app().getString(R.string.empty_text), text.getError().toString());
        Host.waitFor("nothing sent", 1000, () -> true);
        assertFalse(write.isFinishing());
        // Only the two seeded records remain, so neither rejected send reached the portal.
        assertEquals(2, portal.records("comments").size());

        PortalData.signIn("1", "Ольга Коваленко", "b7d41e0c9a2f4c1e8d3a5f6b0c2e4a19");
        list.findViewById(R.id.fab).performClick();
        Activity signedIn = Host.start(Host.started(list)).get();
        MaterialEditText lockedName = signedIn.findViewById(R.id.user_name);
        assertEquals("Ольга Коваленко", lockedName.getText().toString());
        // A signed-in user's name is filled in and the field is disabled, so send is passed null.
        assertFalse(lockedName.isEnabled());
        send(signedIn, null, "От Ольги");
        // The sent record carries the signed-in user's id.
        assertEquals("1", portal.records("comments").get(0).get("user_id").getAsString());
    }

    @Test
    public void aLongThreadLoadsItsNextPageAndAnEmptyOneSaysSo() throws Exception {
        StringBuilder records = new StringBuilder("[");
        // Builds 60 records, newest first (ids 60 down to 1), so the first page starts with number
        // 60 and number 1 can only arrive with a later page.
        for (int i = 60; i >= 1; i--) {
            records.append(i < 60 ? "," : "").append(comment(i, "Читатель " + i, "Комментарий номер " + i, ""));
        }
        PortalData.start(folder.getRoot(), "comments", records.append("]").toString());
        Activity list = openComments();
        Host.waitFor("the first page", 10000, () -> Host.texts(list).contains("Комментарий номер 60"));
        RecyclerView comments = list.findViewById(R.id.list);
        Host.waitFor("the second page", 10000, () -> {
            // Each poll scrolls to the last loaded item and draws a frame so the list reacts to
            // the scroll; it repeats until the oldest comment appears.
            comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
            Host.drawFrame(list);
            return Host.texts(list).contains("Комментарий номер 1");
        });

        // Page 1699 has no records, so the screen must show its no-comments text.
        Activity empty = Host.start(new Intent(app(), CommentsListActivity.class).putExtra("id", "1699").putExtra("page_type", "news")).get();
        Host.waitFor("the empty state", 10000, () -> Host.texts(empty).contains(app().getString(R.string.no_comments)));
    }

    @Test
    public void aListRestoredAfterAnotherItemsListShowsItsOwnComments() throws Exception {
        // "\\]$" matches only the array's closing bracket, so a third comment for page 1602 is
        // appended inside the array.
        PortalData.start(folder.getRoot(), "comments", COMMENTS.replaceFirst("\\]$", ","
                + comment(3, "Ира", "Другой текст", "").replace("\"page_id\":\"1601\"", "\"page_id\":\"1602\"") + "]"));
        Host.installProviders();
        Intent first = new Intent(app(), CommentsListActivity.class).putExtra("id", "1601").putExtra("page_type", "news");
        ActivityController<? extends Activity> firstList = Host.start(first);
        Host.waitFor("the comments", 10000, () -> Host.texts(firstList.get()).contains("Обещают к осени"));
        Bundle firstState = new Bundle();
        // The first list's state is saved and the list destroyed before the list for page 1602
        // loads and saves its own state.
        firstList.pause().saveInstanceState(firstState).stop().destroy();
        ActivityController<? extends Activity> secondList = Host.start(new Intent(first).putExtra("id", "1602"));
        Host.waitFor("the other comments", 10000, () -> Host.texts(secondList.get()).contains("Другой текст"));
        secondList.pause().saveInstanceState(new Bundle());

        // A list restored from the first list's state and intent must show page 1601's comments,
        // without any from page 1602.
        Activity restored = Robolectric.buildActivity(CommentsListActivity.class, first).setup(firstState).get();
        assertTrue(Host.texts(restored).contains("Обещают к осени"));
        assertFalse(Host.texts(restored).contains("Другой текст"));
    }
}
