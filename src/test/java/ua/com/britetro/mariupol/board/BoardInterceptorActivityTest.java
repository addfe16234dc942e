/*
 * Robolectric tests for opening board ad links from outside the app. openLink resolves a browsable
 * VIEW intent against the app's own manifest filters and starts whichever activity takes it, as
 * the system would. An ad link makes the interceptor look the ad up, start the details activity
 * with the model, and finish. A link that is not an ad link sends the user to the main screen. A
 * missing ad shows an error whose retry button repeats the lookup against records added to the
 * live Portal.
 */
package ua.com.britetro.mariupol.board;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.Portal;
import ua.com.britetro.mariupol.MainActivity;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BoardInterceptorActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * One ad record, id 905, shared by both tests; the links opened below end in this id.
     */
    private static final String AD = "{\"id\":\"905\",\"name\":\"Лодка надувная\",\"contact\":\"Олег\",\"phone\":\"+380 67 555-55-55\","
            + "\"txt\":\"<p>Двухместная</p>\",\"date_time_from\":\"16.05.2024\",\"date\":\"11:00\","
            + "\"url\":\"https://www.city-portal.example/doska/905\",\"cat_name\":{\"1\":\"Спорт\"},\"paid\":[]}";

    /**
     * Opens the link as Android does: the VIEW intent goes to the activity whose manifest filter takes it.
     */
    private static Activity openLink(String link) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so no other app's filter can take the link.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(context.getPackageName());
        ActivityInfo target = context.getPackageManager().resolveActivity(view, 0).activityInfo;
        // The resolved class is set as an explicit component, so Host.start launches exactly the
        // activity the manifest filter chose.
        view.setComponent(new ComponentName(target.packageName, target.name));
        return Host.start(view).get();
    }

    @Test
    public void linkOfAnAdOpensItsDetailsAndBackLeadsToTheMainScreen() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "board", "[" + AD + "]");
        Activity interceptor = openLink("https://www.0312.ua/doska/905");
        assertEquals(BoardInterceptorActivity.class, interceptor.getClass());

        // The interceptor starts the details screen and finishes itself, so it does not stay on
        // the back stack.
        Intent detailsIntent = Host.started(interceptor);
        assertTrue(interceptor.isFinishing());
        assertEquals(BoardDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        // The details screen gets the whole model as a parcelable extra; here its id comes from
        // the link.
        assertEquals("905", ((BoardModel) detailsIntent.getParcelableExtra("model")).getId());
        Activity details = Host.start(detailsIntent).get();
        assertTrue(Host.texts(details).contains("Лодка надувная"));
        assertTrue(Host.texts(details).contains("Двухместная"));

        // Back on details opened from a link starts the main screen with StartMain set, instead of
        // just closing.
        details.onBackPressed();
        Intent main = Host.started(details);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("StartMain", false));
    }

    @Test
    public void badLinkOpensTheMainScreenAndAMissingAdCanBeRetried() throws Exception {
        // An empty board, so the ad requested below is missing at first.
        Portal portal = PortalData.startWithSample(folder.getRoot(), "board", "[]");
        // A /doska/ path whose last segment is not a number is no ad link, so the main screen is
        // opened and the interceptor finishes.
        Activity bad = openLink("https://www.0312.ua/doska/list");
        assertEquals(MainActivity.class.getName(), Host.started(bad).getComponent().getClassName());
        assertTrue(bad.isFinishing());

        // This link is taken as an ad link; with the board empty, the lookup fails and the error
        // with a retry button is shown.
        Activity interceptor = openLink("https://www.0312.ua/ads/905");
        Host.waitFor("the error", 10000, () -> interceptor.findViewById(R.id.btn_try_again) != null
                && interceptor.findViewById(R.id.btn_try_again).isShown());
        // The record is added to the running Portal's list, so only the retry can find it.
        portal.records("board").add(new JsonParser().parse(AD).getAsJsonObject());
        interceptor.findViewById(R.id.btn_try_again).performClick();
        Intent detailsIntent = Host.started(interceptor);
        assertEquals(BoardDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        assertEquals("Лодка надувная", ((BoardModel) detailsIntent.getParcelableExtra("model")).getTitle());
    }
}
