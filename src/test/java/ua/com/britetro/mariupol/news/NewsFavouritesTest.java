/*
 * Robolectric tests check that the fave button on a news details screen toggles an item in and out
 * of the favourites tab of the news section, that a refresh of that tab shows the portal's current
 * data for the kept items, and that the action mode's delete removes them. Each test seeds news
 * records under a fresh temporary folder, starts the app and opens the news section from the
 * drawer. tapFave drives each fave toggle: it opens the details from the last tab, clicks the fave
 * button, reads the toast and closes the details screen, leaving the main activity in front for
 * the next call. The tests then read the favourites page's texts and poll with Host.waitFor until
 * the expected rows show.
 */
package ua.com.britetro.mariupol.news;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;
import ua.com.britetro.mariupol.widget.FaveButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ua.com.britetro.mariupol.news.NewsScreens.news;
import static ua.com.britetro.mariupol.news.NewsScreens.page;
import static ua.com.britetro.mariupol.testing.Host.drawer;
import static ua.com.britetro.mariupol.testing.Host.started;
import static ua.com.britetro.mariupol.testing.Host.tapRow;

@RunWith(RobolectricTestRunner.class)
public class NewsFavouritesTest {

    /**
     * Each test gets its own root directory, which is passed to PortalData.startWithSample, so
     * records seeded or edited in one test do not carry into the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * Two records with ids 1101 and 1102, both in category "1" and with no extra fields. The tests
     * find rows by these exact titles, so the titles must stay distinct and match the strings
     * asserted below.
     */
    private static final String NEWS = "[" + news("1101", "Фонтан на Театральной заработал", "1", "")
            + "," + news("1102", "Трамвай пустили по новому маршруту", "1", "") + "]";

    /**
     * Opens the details of the row of the last tab that shows the title and taps the fave button
     * there; returns the toast it shows. The details screen is closed again by back.
     */
    private static String tapFave(Activity main, String title) throws Exception {
        // Rows are always found in the last tab, not the favourites tab, so the title must be
        // shown there before it can be tapped; the wait covers a list that is still loading.
        View last = page(main, NewsLastFragment.class).getView();
        Host.waitFor("the news", 10000, () -> Host.text(last, title) != null);
        tapRow(last, title);
        // started(main) gives the intent that the row tap launched. The details activity is driven
        // through its controller, and this helper then owns it until it is destroyed below.
        ActivityController<? extends Activity> details = Host.start(started(main));
        Toolbar toolbar = details.get().findViewById(R.id.toolbar_content);
        ((FaveButton) toolbar.getMenu().findItem(R.id.fave).getActionView()).performClick();
        // The toast is read at once after the click. A second call with the same title reverses
        // the first, and the third test expects fav_del_success from it instead of
        // fav_add_success.
        String toast = ShadowToast.getTextOfLatestToast();
        // Back and then a full pause, stop and destroy close the details screen, so a later call
        // opens a new details screen from the main activity.
        details.get().onBackPressed();
        details.pause().stop().destroy();
        return toast;
    }

    @Test
    public void theFaveButtonOfTheDetailsKeepsTheNewsInTheFavouritesTab() throws Exception {
        // The returned portal is not needed here because this test never edits the records.
        PortalData.startWithSample(folder.getRoot(), "news", NEWS);
        Activity main = Host.startApp(Host.Screens.NONE).get();
        drawer(main, R.id.news);
        View favourites = page(main, NewsFavoriteFragment.class).getView();
        // Waiting for the no_favorites text shows that the favourites page has loaded and starts
        // empty, so the row that appears later can only come from the fave tap.
        Host.waitFor("the empty favourites", 10000, () -> Host.texts(favourites).contains(main.getString(R.string.no_favorites)));

        assertEquals(main.getString(R.string.fav_add_success), tapFave(main, "Фонтан на Театральной заработал"));
        Host.waitFor("the kept news", 10000, () -> Host.texts(favourites).contains("Фонтан на Театральной заработал"));
        // Only the faved record is listed, although the other record shares its category.
        assertFalse(Host.texts(favourites).contains("Трамвай пустили по новому маршруту"));
    }

    @Test
    public void aRefreshOfTheFavouritesAsksForTheirIdsAndShowsWhatThePortalNowHas() throws Exception {
        Portal portal = PortalData.startWithSample(folder.getRoot(), "news", NEWS);
        Activity main = Host.startApp(Host.Screens.NONE).get();
        drawer(main, R.id.news);
        // Both items are faved one after the other; each call closes its details screen before the
        // next row is tapped.
        tapFave(main, "Фонтан на Театральной заработал");
        tapFave(main, "Трамвай пустили по новому маршруту");
        View favourites = page(main, NewsFavoriteFragment.class).getView();
        Host.waitFor("both kept", 10000, () -> Host.texts(favourites).contains("Фонтан на Театральной заработал")
                && Host.texts(favourites).contains("Трамвай пустили по новому маршруту"));

        // the portal renamed one and withdrew the other
        portal.records("news").get(0).addProperty("name", "Фонтан на Театральной снова работает");
        // Indexes 0 and 1 follow the order of NEWS, so record 1101 gets the new name and record
        // 1102 gets "delete" set to "1".
        portal.records("news").get(1).addProperty("delete", "1");
        // The pull is made on the swipe layout of the favourites page, not of the last tab.
        Host.pullToRefresh(main, favourites.findViewById(R.id.swipe_refresh_layout));
        Host.waitFor("the refreshed favourites", 10000,
                () -> Host.texts(favourites).contains("Фонтан на Театральной снова работает"));
        assertFalse(Host.texts(favourites).contains("Трамвай пустили по новому маршруту"));
        // The old title is gone as well, so the renamed row replaced the old one instead of being
        // added next to it.
        assertFalse(Host.texts(favourites).contains("Фонтан на Театральной заработал"));
    }

    @Test
    public void favouritesGoAgainByTheFaveButtonOrTheDeleteOfTheActionMode() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "news", NEWS);
        Activity main = Host.startApp(Host.Screens.NONE).get();
        drawer(main, R.id.news);
        tapFave(main, "Фонтан на Театральной заработал");
        tapFave(main, "Трамвай пустили по новому маршруту");
        // The third tap on the same title is the second one for that item, so the item leaves the
        // favourites and the toast changes to fav_del_success.
        assertEquals(main.getString(R.string.fav_del_success), tapFave(main, "Трамвай пустили по новому маршруту"));
        View favourites = page(main, NewsFavoriteFragment.class).getView();
        Host.waitFor("one kept", 10000, () -> Host.texts(favourites).contains("Фонтан на Театральной заработал")
                && !Host.texts(favourites).contains("Трамвай пустили по новому маршруту"));

        // A long click on the remaining row starts the action mode, whose delete item is then
        // looked up in the main activity's views.
        Host.row(favourites, "Фонтан на Театральной заработал").performLongClick();
        Host.waitFor("the action mode", 5000, () -> main.findViewById(R.id.menu_delete) != null);
        main.findViewById(R.id.menu_delete).performClick();
        // Removing the last remaining favourite brings back the no_favorites text.
        Host.waitFor("the empty favourites", 10000, () -> Host.texts(favourites).contains(main.getString(R.string.no_favorites)));
        assertTrue(!Host.texts(favourites).contains("Фонтан на Театральной заработал"));
    }
}
