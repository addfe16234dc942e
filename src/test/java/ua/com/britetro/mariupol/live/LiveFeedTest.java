/*
 * Robolectric tests cover the live feed: the full tab's likes, comment link and share, the
 * own-posts tab, and what a signed-out user is asked to do. liveFeed opens the feed through
 * MainActivity.onSectionAttached and waits until the section is a LiveRootFragment. tab finds a
 * child page by its class. USERS, post, LENTA, liveFeed and tab are package-visible, so
 * LivePostTest reuses them.
 */
package ua.com.britetro.mariupol.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import portal.Portal;
import ua.com.britetro.mariupol.MainActivity;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.authorization.AuthorizationActivity;
import ua.com.britetro.mariupol.auto.Screen;
import ua.com.britetro.mariupol.comments.CommentsListActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveFeedTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * Two users, ids 1 and 2. The posts in LENTA reference them by id and display name.
     */
    static final String USERS = "[{\"id\":\"1\",\"username\":\"olga\",\"password\":\"sea-7\",\"token\":\"tok-olga\","
            + "\"name\":\"Ольга Коваленко\"},{\"id\":\"2\",\"username\":\"petro\",\"password\":\"wind-3\","
            + "\"token\":\"tok-petro\",\"name\":\"Петро Шевчук\"}]";

    /**
     * Builds one feed post as JSON text. The last digit of the shown minute and comments_count
     * both come from id % 10; for example 9003 shows a minute ending in 3 and has 3 comments. The
     * url ends in the id.
     */
    static String post(int id, String userId, String userName, String text, int likes) {
        return "{\"id\":\"" + id + "\",\"user_id\":\"" + userId + "\",\"user_name\":\"" + userName + "\",\"text\":\"" + text
                + "\",\"likes\":\"" + likes + "\",\"date\":\"2024-05-15 20:10:00\",\"date_show\":\"15.05.2024 20:1" + (id % 10)
                + "\",\"url\":\"https://www.city-portal.example/lenta/" + id + "\",\"comments_count\":" + (id % 10) + "}";
    }

    /**
     * Three posts: 9003 and 9001 by user 1, 9002 by user 2, with 3, 1 and 0 likes.
     */
    static final String LENTA = "[" + post(9003, "1", "Ольга Коваленко", "Закат над морем", 3) + ","
            + post(9002, "2", "Петро Шевчук", "Новая велодорожка", 1) + ","
            + post(9001, "1", "Ольга Коваленко", "Утро в порту", 0) + "]";

    /**
     * The live feed as the app joins it: MainActivity's section switch with the feed's id (the only
     * way to it, as the drawer menu of this build leaves the feed out).
     */
    static Activity liveFeed() throws Exception {
        Activity main = Host.startApp(Host.Screens.NONE).get();
        ((MainActivity) main).onSectionAttached(R.id.lenta);
        Host.waitFor("the feed section", 5000, () -> Host.section(main) instanceof LiveRootFragment);
        return main;
    }

    /**
     * Returns the view of the first child fragment of the given class, or throws AssertionError
     * when the section has none.
     */
    static View tab(Activity main, Class<? extends LiveFragment> type) {
        for (Fragment fragment : Host.section(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void fullFeedShowsThePostsAndTheirLikesCommentsAndShare() throws Exception {
        // The one stored like is user 1's on post 9002, so post 9003 starts unliked with a count
        // of 3.
        Portal portal = PortalData.startWithSample(folder.getRoot(), "users", USERS, "lenta", LENTA,
                "likes", "[{\"lenta_id\":\"9002\",\"user_id\":\"1\"}]", "banners", "[]");
        PortalData.signIn("1", "Ольга Коваленко", "tok-olga");
        Activity main = liveFeed();
        Host.waitFor("the feed", 10000, () -> Host.text(tab(main, FullLiveFragment.class), "Закат над морем") != null);
        View full = tab(main, FullLiveFragment.class);
        View first = Host.row(full, "Закат над морем");
        List<String> shown = Host.texts(first);
        assertTrue(shown.toString(), shown.contains("Ольга Коваленко"));
        assertTrue(shown.toString(), shown.contains("15.05.2024 20:13"));
        assertEquals("3", ((TextView) first.findViewById(R.id.lenta_like_btn)).getText().toString());
        // The comments count 3 is 9003 % 10 from post().
        assertEquals("3", ((TextView) first.findViewById(R.id.lenta_comments_btn)).getText().toString());

        // Liking 9003 must raise its shown count from 3 to 4. The portal must then hold a like for
        // 9003 by user 1 at index 0, ahead of the seeded one.
        first.findViewById(R.id.lenta_like_btn).performClick();
        Host.waitFor("the new like count", 10000,
                () -> "4".equals(((TextView) Host.row(tab(main, FullLiveFragment.class), "Закат над морем")
                        .findViewById(R.id.lenta_like_btn)).getText().toString()));
        assertEquals("9003", portal.records("likes").get(0).get("lenta_id").getAsString());
        assertEquals("1", portal.records("likes").get(0).get("user_id").getAsString());

        first = Host.row(tab(main, FullLiveFragment.class), "Закат над морем");
        first.findViewById(R.id.lenta_comments_btn).performClick();
        // The condition is already true, so this only pauses before reading the started intent.
        Host.waitFor("the tap", 1000, () -> true);
        Intent comments = Host.nextStarted(main);
        assertEquals(CommentsListActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen is told which post to show through "id" and which kind of page it
        // belongs to through "page_type".
        assertEquals("9003", comments.getStringExtra("id"));
        assertEquals("lenta", comments.getStringExtra("page_type"));

        first.findViewById(R.id.lenta_share_btn).performClick();
        // Sharing goes through a chooser. The wrapped ACTION_SEND intent carries the post text as
        // subject and the post's url as text.
        Intent share = Screen.started(main, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Закат над морем", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://www.city-portal.example/lenta/9003", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ownPostsTabShowsTheSignedInUsersPostsOnly() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "users", USERS, "lenta", LENTA, "banners", "[]");
        // The id given is 1, while the name and token are those of user 2. The assertions expect
        // user 2's post 9002 in the own tab and user 1's post 9003 to be absent.
        PortalData.signIn("1", "Петро Шевчук", "tok-petro");
        Activity main = liveFeed();
        // The second entry of tape_tabs_item is the label of the own-posts tab.
        Host.tapText(Host.section(main).getView(), main.getResources().getStringArray(R.array.tape_tabs_item)[1]);
        Host.waitFor("own posts", 10000, () -> Host.text(tab(main, MyLiveFragment.class), "Новая велодорожка") != null);
        assertEquals(null, Host.text(tab(main, MyLiveFragment.class), "Закат над морем"));
    }

    @Test
    public void signedOutUserIsAskedToSignInToLikeAndToSeeOwnPosts() throws Exception {
        // No one is signed in and no likes are stored.
        Portal portal = PortalData.startWithSample(folder.getRoot(), "users", USERS, "lenta", LENTA, "likes", "[]",
                "banners", "[]");
        Activity main = liveFeed();
        Host.waitFor("the feed", 10000, () -> Host.text(tab(main, FullLiveFragment.class), "Закат над морем") != null);
        Host.row(tab(main, FullLiveFragment.class), "Закат над морем").findViewById(R.id.lenta_like_btn).performClick();
        // A signed-out like must show only_auth_error and must store no like.
        Host.dialogWith(main.getString(R.string.only_auth_error)).dismiss();
        assertTrue(portal.records("likes").isEmpty());

        View own = tab(main, MyLiveFragment.class);
        // The own-posts tab shows live_not_auth_user instead of posts. Its authorize text must
        // start AuthorizationActivity for a result while main stays open.
        Host.waitFor("the sign-in request", 5000, () -> Host.text(own, main.getString(R.string.live_not_auth_user)) != null);
        Host.tapText(own, main.getString(R.string.authorize));
        assertEquals(AuthorizationActivity.class, Class.forName(
                Screen.startedForResult(main, AuthorizationActivity.class).intent.getComponent().getClassName()));
        assertFalse(main.isFinishing());
    }
}
