/*
 * Robolectric tests of the company details screen, run against portal records that
 * PortalData.startWithSample writes into a temporary folder. Each test seeds the records, installs
 * the providers with Host.installProviders and only then starts CatalogDetailsActivity, so the
 * activity finds the data when it first loads. The activity is started with the intent a list
 * sends, built by selected, and the pager's info, albums and feedback fragments are reached
 * through page. Loading is asynchronous, so every check on loaded content first goes through
 * Host.waitFor with a ten-second limit.
 */
package ua.com.britetro.mariupol.catalog;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.common.map.SimpleMapActivity;
import ua.com.britetro.mariupol.photoreports.PhotoDetailsActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;
import ua.com.britetro.mariupol.widget.CISRatingBar;
import ua.com.britetro.mariupol.widget.TitleValueView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CatalogDetailsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * One company, 401, with two addresses, two phones, a rating of 6.0 and every contact field
     * the info tab shows; the album and feedback records below point at it through place_id and
     * page_id.
     */
    static final String COMPANY = "[{\"id\":\"401\",\"name\":\"Аптека Центральная\",\"cat_id\":\"10\",\"subcat_id\":\"101\","
            + "\"package_type\":{\"id\":\"2\",\"title\":\"Стандарт\"},"
            + "\"address\":[{\"name\":\"пр. Мира, 1\",\"coordinates\":{\"geo_coord_lat\":\"47.0971\",\"geo_coord_lng\":\"37.5434\"}},"
            + "{\"name\":\"ул. Морская, 2\",\"coordinates\":{\"geo_coord_lat\":\"47.1052\",\"geo_coord_lng\":\"37.5601\"}}],"
            + "\"phones\":[\"+380 62 111-11-11\",\"+380 62 111-11-12\"],\"email\":\"central@example.com\","
            + "\"sites\":[\"https://central.example\"],\"time_work\":\"08:00–21:00\",\"contact\":\"Ирина\","
            + "\"skype\":\"central.pharm\",\"summary\":\"Лекарства и косметика.\",\"is_commented\":\"1\","
            + "\"is_ratable\":true,\"rating\":6.0,\"url\":\"https://www.city-portal.example/catalog/401\","
            + "\"social\":{\"facebook\":\"central\"}}]";

    static final String ALBUM = "[{\"id\":71,\"name\":\"Открытие аптеки\",\"place_id\":\"401\","
            + "\"place_name\":\"Аптека Центральная\",\"date\":\"12.05.2024\",\"url\":\"https://www.city-portal.example/photo/71\","
            + "\"photos\":{\"medium\":[\"https://www.city-portal.example/img/photo1.png\"]}}]";

    static final String FEEDBACK = "[{\"id\":\"81\",\"page_type\":\"catalog\",\"page_id\":\"401\",\"user_name\":\"Ольга\","
            + "\"txt\":\"Всё нашлось быстро.\",\"votes\":\"0\",\"date\":\"14.05.2024 17:20\",\"date_show\":\"14.05.2024 17:20\","
            + "\"created_at\":1715696400,\"is_feedback\":\"1\",\"user_rates\":[],\"photos\":[]}]";

    /**
     * Two rating criteria, so the rating dialog shows two star bars and the vote carries two
     * rates.
     */
    static final String RATES = "[{\"id\":1,\"name\":\"Обслуживание\"},{\"id\":2,\"name\":\"Цены\"}]";

    /**
     * The intent a company list sends: the listed model, with its id and commented flag.
     */
    static Intent selected(String id) {
        // Only the id and the commented flag are set, so everything the info tab shows must come
        // from the portal records, not from the extra.
        CatalogModel model = new CatalogModel();
        model.setId(id);
        model.setIsCommented(true);
        return new Intent(RuntimeEnvironment.getApplication(), CatalogDetailsActivity.class).putExtra("selected", model);
    }

    static Fragment page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The tests use position 0 for info, 1 for albums and 2 for feedback.
        return ((CatalogDetailsActivity.CatalogPagerAdapter) pager.getAdapter()).getRegisteredFragment(position);
    }

    /**
     * The clickable view that shows the text (a row of the info tab).
     */
    static View clickable(View root, String text) {
        View view = Host.text(root, text);
        // Climbs from the view that shows the text to the first ancestor with a click listener,
        // since the text view itself may have none; a text view that has a listener is returned as
        // it is.
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        assertNotNull("no clickable " + text, view);
        return view;
    }

    static int rows(View container) {
        int count = 0;
        // Only direct children that are TitleValueView are counted; any other child of the
        // container is ignored.
        for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
            if (((ViewGroup) container).getChildAt(i) instanceof TitleValueView) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void showsTheInfoAlbumsAndFeedbackOfACompanySharesAndKeepsIt() throws Exception {
        // The company, its album and its feedback are all seeded, so each of the three tabs has
        // something to show.
        PortalData.startWithSample(folder.getRoot(), "catalog", COMPANY, "photo", ALBUM, "feedback", FEEDBACK);
        Host.installProviders();
        Activity activity = Host.start(selected("401")).get();

        View info = page(activity, 0).getView();
        // The name appearing marks the end of the details load; the other values are then checked
        // without further waiting.
        Host.waitFor("the company's info", 10000, () -> Host.texts(info).contains("Аптека Центральная"));
        List<String> texts = Host.texts(info);
        for (String shown : new String[]{"+380 62 111-11-11", "пр. Мира, 1", "https://central.example",
                "central@example.com", "08:00–21:00", "Ирина", "central.pharm", "Лекарства и косметика."}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }

        // The phone row dials rather than calls: ACTION_DIAL with a tel: URI that keeps the
        // number's spaces as shown.
        clickable(info, "+380 62 111-11-11").performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+380 62 111-11-11", dial.getDataString());
        clickable(info, "пр. Мира, 1").performClick();
        Intent map = Host.nextStarted(activity);
        assertEquals(SimpleMapActivity.class.getName(), map.getComponent().getClassName());
        // The address row opens the map with the address's point as the geo_point extra.
        assertNotNull(map.getParcelableExtra("geo_point"));

        View albums = page(activity, 1).getView();
        Host.waitFor("the albums", 10000, () -> Host.texts(albums).contains("Открытие аптеки"));
        // The album row is found with CatalogListTest.row, which looks in R.id.list, so the albums
        // tab shows its rows in a list with that id.
        CatalogListTest.row(page(activity, 1), "Открытие аптеки").performClick();
        Intent album = Host.nextStarted(activity);
        assertEquals(PhotoDetailsActivity.class.getName(), album.getComponent().getClassName());

        View feedback = page(activity, 2).getView();
        Host.waitFor("the feedback", 10000, () -> Host.texts(feedback).contains("Всё нашлось быстро."));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Share and fave become visible only after the company has loaded, hence the wait before
        // clicking.
        Host.waitFor("share and fave", 10000, () -> toolbar.getMenu().findItem(R.id.share).isVisible());
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser; the text sits in the wrapped intent and is the name, a
        // newline, then the company url.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("Аптека Центральная\nhttps://www.city-portal.example/catalog/401", shared);

        // Fave is an action view, so its own view is clicked rather than the menu item; success
        // shows a toast.
        toolbar.getMenu().findItem(R.id.fave).getActionView().performClick();
        assertEquals(activity.getString(R.string.fav_ref_add_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingSendsTheChosenStarsAndReloadsTheCompany() throws Exception {
        // The Portal is kept so the test can read the votes it receives.
        Portal portal = PortalData.startWithSample(folder.getRoot(), "catalog", COMPANY, "catalog_rates", RATES);
        Host.installProviders();
        Activity activity = Host.start(selected("401")).get();
        View info = page(activity, 0).getView();
        Host.waitFor("the company's info", 10000, () -> Host.texts(info).contains("Аптека Центральная"));
        CISRatingBar stars = info.findViewById(R.id.ratingBar);
        // The record's rating of 6.0 shows as 3.0 stars, so the bar shows half of the portal's
        // value.
        assertEquals(3.0f, stars.getRating(), 0.01f);

        info.findViewById(R.id.rating_container).performClick();
        // Tapping the rating opens a MaterialDialog with one star bar per criterion; the wait ends
        // once the dialog shows the second criterion's name.
        Host.waitFor("the criteria", 10000, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Цены"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        LinearLayout criteria = dialog.getCustomView().findViewById(R.id.container);
        for (int i = 0; i < criteria.getChildCount(); i++) {
            CISRatingBar bar = criteria.getChildAt(i).findViewById(R.id.ratingBar);
            // a tap on the fourth of five stars
            float x = bar.getMeasuredWidth() * 0.9f * 4 / 5;
            long now = SystemClock.uptimeMillis();
            // With a measured width of 500, x is 500 * 0.9 * 4 / 5 = 360; a down and an up at the
            // same point and time make one tap.
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        // The vote reaches the portal asynchronously; its first rate is 8 for four stars, the same
        // doubling as 3.0 stars for 6.0.
        Host.waitFor("the vote", 10000, () -> !portal.records("votes").isEmpty());
        JsonObject vote = portal.records("votes").get(0);
        assertEquals("401", vote.get("catalog_id").getAsString());
        assertEquals(2, vote.getAsJsonArray("rates").size());
        assertEquals(8, vote.getAsJsonArray("rates").get(0).getAsJsonObject().get("value").getAsInt());
        // Waiting for 4.0 stars shows that the company was loaded again after the vote, since the
        // bar started at 3.0.
        Host.waitFor("the reloaded rating", 10000, () -> stars.getRating() == 4.0f);
        // COMPANY has two phones and two addresses, yet each container must hold exactly one row
        // after the reload; rows added again by the reload would raise these counts.
        assertEquals(1, rows(info.findViewById(R.id.phones_container)));
        assertEquals(1, rows(info.findViewById(R.id.address_container)));
    }

    @Test
    public void aSecondCompanyWithoutFeedbackLeavesTheFirstOnesTabs() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "catalog", COMPANY, "photo", ALBUM, "feedback", FEEDBACK);
        Host.installProviders();
        Activity first = Host.start(selected("401")).get();
        CatalogModel uncommented = new CatalogModel();
        uncommented.setId("402");
        uncommented.setIsCommented(false);
        // The second company is not commented and has no record in the portal.
        Host.start(new Intent(RuntimeEnvironment.getApplication(), CatalogDetailsActivity.class).putExtra("selected", uncommented));
        // Starting a second details activity must not change the first one's pager, which keeps
        // its three tabs.
        assertEquals(3, ((ViewPager) first.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void aKeptCompanyWithoutPhonesShowsThePhonesItsFullDetailsBring() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "catalog", COMPANY, "photo", ALBUM, "feedback", FEEDBACK);
        Host.installProviders();
        // The extra is selected_primary, the key the favorites list sends, and the model carries
        // no phones, so the phone row and button can only come from the details loaded from the
        // portal.
        CatalogModel kept = new CatalogModel();
        kept.setId("401");
        kept.setIsCommented(true);
        Activity activity = Host.start(new Intent(RuntimeEnvironment.getApplication(), CatalogDetailsActivity.class)
                .putExtra("selected_primary", kept)).get();
        View info = page(activity, 0).getView();
        // The summary is only in the full record, so its appearance marks the end of the details
        // load.
        Host.waitFor("the company's info", 10000, () -> Host.texts(info).contains("Лекарства и косметика."));
        assertTrue(Host.texts(info).contains("+380 62 111-11-11"));
        assertTrue(activity.findViewById(R.id.phone_button).isShown());
    }
}
