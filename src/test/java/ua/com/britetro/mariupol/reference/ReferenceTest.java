/*
 * Covers the reference directory section reached from the drawer. The tests cover a category's
 * entries, an entry's details and keeping it as a favourite, search by name, and an entry whose
 * address lacks coordinates. SPRAVKA serves two entries in different categories. Entry 71 has an
 * address with coordinates and phone 104; entry 72 has a phone but no address. Each test starts
 * the portal with that data on top of the sample set, opens the section through its drawer item,
 * and waits for the category it needs.
 */
package ua.com.britetro.mariupol.reference;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.Window;
import android.support.design.widget.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReferenceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    private static final String SPRAVKA = "[{\"id\":\"71\",\"name\":\"Горгаз аварийная\",\"time_work\":\"круглосуточно\","
            + "\"category_id\":\"1\",\"area_id\":\"1\",\"address\":[{\"name\":\"ул. Газовая, 4\","
            + "\"coordinates\":{\"geo_coord_lat\":\"47.1\",\"geo_coord_lng\":\"37.5\"}}],"
            + "\"phones\":[{\"number\":\"104\",\"comment\":\"\"}]},"
            + "{\"id\":\"72\",\"name\":\"Такси Город\",\"time_work\":\"08:00–23:00\",\"category_id\":\"2\",\"area_id\":\"2\","
            + "\"phones\":[{\"number\":\"+380 62 555-55-55\",\"comment\":\"\"}]}]";

    @Test
    public void categoryListsItsEntriesWhoseDetailsCanBeKept() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "spravka", SPRAVKA);
        Activity main = Host.startApp(Host.Screens.NONE).get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.ref, 0);
        Host.waitFor("the categories", 10000, () -> Host.texts(main).contains("Экстренные службы"));

        Host.tapRow(main.getWindow().getDecorView(), "Экстренные службы");
        // Tapping a category only records the started intent, which must be for ReferenceActivity;
        // the test launches it itself.
        Intent listIntent = Host.started(main);
        assertEquals(ReferenceActivity.class.getName(), listIntent.getComponent().getClassName());
        Activity list = Host.start(listIntent).get();
        Host.waitFor("the entries", 10000, () -> Host.texts(list).contains("Горгаз аварийная"));
        assertFalse("other categories stay out", Host.texts(list).contains("Такси Город"));

        Host.tapRow(list.getWindow().getDecorView(), "Горгаз аварийная");
        Activity details = Host.start(Host.started(list)).get();
        Host.waitFor("the details", 10000, () -> Host.texts(details).contains("ул. Газовая, 4"));
        // Searched in the joined text rather than as a whole entry, so the number matches even
        // when it is part of a longer string.
        assertTrue(Host.texts(details).toString().contains("104"));

        // kept as a favourite, it is listed by the favourites screen that the section's menu opens
        shadowOf(details).getOptionsMenu().findItem(R.id.favorites).getActionView().performClick();
        assertEquals(details.getString(R.string.fav_ref_add_success), ShadowToast.getTextOfLatestToast());
        // The main screen's favourites menu item starts the favourites screen, which must list the
        // entry just kept.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.favorites));
        Activity favourites = Host.start(Host.started(main)).get();
        Host.waitFor("the favourite", 10000, () -> Host.texts(favourites).contains("Горгаз аварийная"));
    }

    @Test
    public void searchFindsEntriesByName() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "spravka", SPRAVKA);
        // The controller is kept so that a new intent can be delivered to the running main screen
        // later.
        ActivityController<? extends Activity> controller = Host.startApp(Host.Screens.NONE);
        Activity main = controller.get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.ref, 0);
        Host.waitFor("the section", 10000, () -> Host.texts(main).contains("Экстренные службы"));

        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.search));
        Host.waitFor("the search screen", 5000, () -> true);
        // An ACTION_SEARCH intent with the query in SearchManager.QUERY reaches the already
        // running main screen through the controller's newIntent.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Такси"));
        Host.waitFor("the result", 10000, () -> Host.texts(main).contains("Такси Город"));
        // Only the entry whose name matches is listed.
        assertFalse(Host.texts(main).contains("Горгаз аварийная"));
    }

    @Test
    public void anEntryWhoseAddressHasNoCoordinatesIsListedWithTheOthers() throws Exception {
        // The regex anchors on the closing bracket at the very end, so replaceFirst appends a
        // third entry and a new bracket. The new entry is in category 1 and has an address with a
        // name only: no coordinates and no phones.
        PortalData.startWithSample(folder.getRoot(), "spravka", SPRAVKA.replaceFirst("\\]$",
                ",{\"id\":\"73\",\"name\":\"Аптека Садовая\",\"category_id\":\"1\",\"area_id\":\"1\","
                        + "\"address\":[{\"name\":\"ул. Садовая, 3\"}]}]"));
        Activity main = Host.startApp(Host.Screens.NONE).get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.ref, 0);
        Host.waitFor("the categories", 10000, () -> Host.texts(main).contains("Экстренные службы"));
        Host.tapRow(main.getWindow().getDecorView(), "Экстренные службы");
        Activity list = Host.start(Host.started(main)).get();
        Host.waitFor("the entries", 10000, () -> Host.texts(list).contains("Аптека Садовая"));
        // Both category 1 entries appear, so the entry without coordinates is neither dropped nor
        // keeps the others out.
        assertTrue(Host.texts(list).contains("Горгаз аварийная"));
    }
}
