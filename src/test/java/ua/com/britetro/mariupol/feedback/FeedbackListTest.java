/*
 * Robolectric tests of the feedback list screen, run against a test portal that each test seeds in
 * its temporary folder with feedback and comment records built by the JSON helpers below. Each
 * test installs the providers and starts the screen with a page id and page type. It then polls
 * the visible texts until the loaded data appears. The helpers are static so that
 * WriteFeedbackTest can seed the same records and open the same list.
 */
package ua.com.britetro.mariupol.feedback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.events.Taps;
import ua.com.britetro.mariupol.feedback.models.PostFeedbackRequestForm;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import org.lucasr.twowayview.TwoWayView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackListTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * Builds one comment record as JSON. Both the guest name and created_at come from id, so id 80
     * gives created_at 1715000080, and a larger id always means a later created_at. pageType and
     * pageId choose which page the record belongs to.
     */
    static String comment(String pageType, String pageId, int id, String text) {
        return "{\"id\":\"" + id + "\",\"page_type\":\"" + pageType + "\",\"page_id\":\"" + pageId + "\",\"user_name\":\"Гость " + id
                + "\",\"txt\":\"" + text + "\",\"date\":\"13.05.2024 13:05\",\"date_show\":\"13.05.2024 13:05\",\"created_at\":"
                + (1715000000 + id) + "}";
    }

    /**
     * Like comment, but the record is marked is_feedback "1" and carries two named rates and one
     * photo URL. These are the parts the first test expects to see as rate names and as a one-item
     * photo strip.
     */
    static String feedback(String pageType, String pageId, int id, String text) {
        return "{\"id\":\"" + id + "\",\"page_type\":\"" + pageType + "\",\"page_id\":\"" + pageId + "\",\"user_name\":\"Ольга\","
                + "\"txt\":\"" + text + "\",\"date\":\"14.05.2024 17:20\",\"date_show\":\"14.05.2024 17:20\",\"created_at\":"
                + (1715000000 + id) + ",\"is_feedback\":\"1\",\"user_rates\":[{\"rate_id\":\"3\",\"rate_name\":\"Впечатления\","
                + "\"rate\":9},{\"rate_id\":\"4\",\"rate_name\":\"Организация\",\"rate\":6}],"
                + "\"photos\":[\"https://www.city-portal.example/img/photo4.png\"]}";
    }

    /**
     * Installs the providers before the activity starts, then starts the list with the page's id
     * and type as extras and returns the created activity.
     */
    static Activity openList(String id, String pageType) throws Exception {
        Host.installProviders();
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), FeedbackListActivity.class)
                .putExtra("id", id).putExtra("page_type", pageType)).get();
    }

    @Test
    public void theListShowsFeedbackWithRatesAndPhotosAndComments() throws Exception {
        // Seeds one feedback for event 102, plus comments for 102 and 103. The comment for 103
        // checks that the list keeps only the records of its own page.
        PortalData.startWithSample(folder.getRoot(),
                "feedback", "[" + feedback("afisha", "102", 90, "Прекрасный звук в зале.") + "]",
                "comments", "[" + comment("afisha", "102", 80, "А парковка есть?") + ","
                        + comment("afisha", "103", 81, "Про другое событие") + "]");
        Activity list = openList("102", "afisha");
        // Loading is asynchronous, so the test waits on the feedback text. Once that text shows,
        // the texts are read a single time and checked together.
        Host.waitFor("the feedback", 15000, () -> Host.texts(list).contains("Прекрасный звук в зале."));
        List<String> texts = Host.texts(list);
        assertTrue(texts.contains("Впечатления"));
        assertTrue(texts.contains("Организация"));
        assertTrue(texts.contains("А парковка есть?"));
        assertTrue(!texts.contains("Про другое событие"));
        // The first TwoWayView under the window is the feedback's photo strip. Its one adapter
        // item matches the single photo URL in the seeded record.
        TwoWayView photos = Taps.all(list.getWindow().getDecorView(), TwoWayView.class).get(0);
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(1, photos.getAdapter().getCount());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        StringBuilder comments = new StringBuilder("[");
        for (int i = 1; i <= 51; i++) {
            // newest first: comment 1 is the newest
            comments.append(i > 1 ? "," : "").append(comment("catalog", "301", 1000 - i, "Комментарий " + i));
        }
        // No feedback is seeded, only the 51 comments, all for the same catalog page.
        PortalData.startWithSample(folder.getRoot(), "feedback", "[]", "comments", comments.append("]").toString());
        Activity list = openList("301", "catalog");
        Host.waitFor("the first page", 15000, () -> Host.texts(list).contains("Комментарий 1"));
        WowRecyclerView rows = Taps.all(list.getWindow().getDecorView(), WowRecyclerView.class).get(0);
        // The scroll is repeated on every poll because items appended by a later page move the
        // last position. The condition holds once comment 51, the one with the earliest
        // created_at, is on screen.
        Host.waitFor("the 51st comment", 10000, () -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return Host.texts(rows).contains("Комментарий 51");
        });
    }

    @Test
    public void withoutFeedbackTheEmptyScreenOffersToWriteOne() throws Exception {
        // Both lists are empty, so the screen should show its no-feedback message.
        PortalData.startWithSample(folder.getRoot(), "feedback", "[]", "comments", "[]");
        Activity list = openList("102", "afisha");
        Host.waitFor("the empty screen", 15000, () -> Host.texts(list).contains(list.getString(R.string.no_feedbacks)));
        // The fab starts the write screen instead of changing this one. The started intent must
        // target the write screen and carry a form for the same page id and type that the list was
        // opened with.
        Taps.view(list, R.id.fab);
        Intent write = Taps.started(list);
        assertEquals(WriteFeedbackDialogActivity.class.getName(), write.getComponent().getClassName());
        PostFeedbackRequestForm form = write.getParcelableExtra("form");
        assertEquals("102", form.getPageId());
        assertEquals("afisha", form.getPageType());
    }

    @Test
    public void theCompanysFeedbackTabShowsItsFeedback() throws Exception {
        // Only feedback is seeded here. The list is reached through the company's details screen,
        // not opened directly, so the providers are installed by hand.
        PortalData.startWithSample(folder.getRoot(), "feedback", "[" + feedback("catalog", "301", 91, "Вежливые фармацевты.") + "]");
        Host.installProviders();
        // A bare company model with the same id as the seeded feedback, marked as commented before
        // the test taps the feedback tab.
        CatalogModel company = new CatalogModel();
        company.setId("301");
        company.setIsCommented(true);
        Activity details = Host.start(new Intent(RuntimeEnvironment.getApplication(), CatalogDetailsActivity.class)
                .putExtra("selected", company)).get();
        // Opens the tab by its label text, then waits for the seeded feedback to appear.
        Host.tapText(details.getWindow().getDecorView(), "Отзывы");
        Host.waitFor("the company's feedback", 15000, () -> Host.texts(details).contains("Вежливые фармацевты."));
    }
}
