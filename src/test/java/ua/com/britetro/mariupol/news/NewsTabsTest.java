/*
 * Robolectric tests cover the tabs of the news section. The last tab lists the portal's news and a
 * tap opens the details. The toolbar menu lists the stored news categories, and choosing one
 * filters the list. Scrolling to the end loads the next page, and a pull at the top refreshes the
 * list. Tabs found by their palma argument show only their own news or an empty message, and a
 * banner for the NEWS place shows in the list and opens its link outside the app. Each test seeds
 * data under a temporary folder, starts the app, opens news from the drawer and then polls the
 * texts of the page.
 */
package ua.com.britetro.mariupol.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.news.details.NewsDetailsActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ua.com.britetro.mariupol.news.NewsScreens.news;
import static ua.com.britetro.mariupol.news.NewsScreens.page;
import static ua.com.britetro.mariupol.testing.Host.drawer;
import static ua.com.britetro.mariupol.testing.Host.started;
import static ua.com.britetro.mariupol.testing.Host.tapRow;

@RunWith(RobolectricTestRunner.class)
public class NewsTabsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * A contacts entry that is seeded ahead of the two newscat entries in the same updates list.
     */
    private static final String CONTACTS = "{\"list\":\"contacts\",\"email_info\":\"info@city-portal.example\","
            + "\"web\":\"https://www.city-portal.example\",\"phones\":[\"+380 62 000-00-01\"]}";

    @Test
    public void lastTabListsThePortalsNewsAndATapOpensTheDetails() throws Exception {
        // The first record's content is replaced by one text element, and the details test waits
        // for that element to show.
        PortalData.startWithSample(folder.getRoot(), "news", "["
                + news("501", "Мост через Кальмиус открыт", "1", "\"content\":[{\"type\":\"text\",\"value\":\"Движение пустили в обе стороны.\"}]")
                + "," + news("502", "В парке высадили липы", "1", "") + "]");
        Activity main = Host.startApp(Host.Screens.NONE).get();
        drawer(main, R.id.news);
        View last = page(main, NewsLastFragment.class).getView();
        // The wait is on the second record and the first one is asserted afterwards, so both rows
        // are known to be present once the list has loaded.
        Host.waitFor("the news", 10000, () -> Host.texts(last).contains("В парке высадили липы"));
        assertTrue(Host.texts(last).contains("Мост через Кальмиус открыт"));

        tapRow(last, "Мост через Кальмиус открыт");
        Intent intent = started(main);
        assertEquals(NewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        Activity details = Host.start(intent).get();
        Host.waitFor("the news text", 10000, () -> Host.texts(details).contains("Движение пустили в обе стороны."));
        assertTrue(Host.texts(details).contains("Мост через Кальмиус открыт"));
    }

    @Test
    public void categoryMenuListsTheStoredCategoriesAndAsksForTheChosenOne() throws Exception {
        // startWithSample takes key and JSON pairs; here it takes the updates list with the
        // categories and the news list. Records 601 and 602 belong to categories 11 and 12.
        PortalData.startWithSample(folder.getRoot(),
                "updates", "[" + CONTACTS + ",{\"list\":\"newscat\",\"id\":\"11\",\"name\":\"Экономика\"},"
                        + "{\"list\":\"newscat\",\"id\":\"12\",\"name\":\"Спорт\"}]",
                "news", "[" + news("601", "Порт нарастил грузооборот", "11", "")
                        + "," + news("602", "Ильичёвец выиграл дерби", "12", "") + "]");
        Activity main = Host.startApp(Host.Screens.NONE).get();
        drawer(main, R.id.news);
        View last = page(main, NewsLastFragment.class).getView();
        Host.waitFor("the news", 10000, () -> Host.texts(last).contains("Ильичёвец выиграл дерби"));

        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // The test expects a menu item with id -100 titled R.string.last. The category items use
        // their category ids, so "11" from the record becomes item 11.
        assertEquals(main.getString(R.string.last), menu.findItem(-100).getTitle().toString());
        assertEquals("Экономика", menu.findItem(11).getTitle().toString());
        // Triggering item 12 chooses the category "Спорт", to which only record 602 belongs.
        menu.performIdentifierAction(12, 0);
        // The wait is on the category-11 record disappearing, and the category-12 record is then
        // checked to still be shown.
        Host.waitFor("the sport news only", 10000, () -> !Host.texts(last).contains("Порт нарастил грузооборот"));
        assertTrue(Host.texts(last).contains("Ильичёвец выиграл дерби"));
    }

    @Test
    public void theEndOfThePageLoadsTheNextOneAndAPullRefreshesTheList() throws Exception {
        StringBuilder records = new StringBuilder("[");
        // Seventeen records, ids 701 to 717; the comma goes before every record but the first.
        // Record 17 is expected only after a second page has loaded.
        for (int i = 1; i <= 17; i++) {
            records.append(i > 1 ? "," : "").append(news(Integer.toString(700 + i), "Новость номер " + i, "1", ""));
        }
        Portal portal = PortalData.startWithSample(folder.getRoot(), "news", records.append("]").toString());
        Activity main = Host.startApp(Host.Screens.NONE).get();
        drawer(main, R.id.news);
        View last = page(main, NewsLastFragment.class).getView();
        Host.waitFor("the first page", 10000, () -> Host.texts(last).contains("Новость номер 1"));
        RecyclerView list = last.findViewById(R.id.list);

        // The first scroll starts loading the next page; the loop below repeats it while the item
        // count grows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.waitFor("the second page", 10000, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Host.drawFrame(main);
            return Host.texts(last).contains("Новость номер 17");
        });

        // A new record with id 800 is put at index 0 of the portal's news only after the list has
        // loaded, so only a refresh can bring it onto the screen.
        portal.records("news").add(0, new JsonParser().parse(news("800", "Срочно: новая новость", "1", "")).getAsJsonObject());
        list.scrollToPosition(0);
        // The pull needs the list to be at its top, because a swipe refresh layout starts a
        // refresh only when its child cannot scroll further up.
        Host.waitFor("the top of the list", 5000, () -> !list.canScrollVertically(-1));
        Host.pullToRefresh(main, last.findViewById(R.id.swipe_refresh_layout));
        Host.waitFor("the refreshed list", 10000, () -> Host.texts(last).contains("Срочно: новая новость"));
    }

    @Test
    public void otherTabsListTheNewsOfTheirPalmaAndAnEmptyOneSaysSo() throws Exception {
        // Only record 901 sets top_day to "1", which the top tab is expected to pick up.
        PortalData.startWithSample(folder.getRoot(), "news", "["
                + news("901", "Главная новость дня", "1", "\"top_day\":\"1\"")
                + "," + news("902", "Обычная новость", "1", "") + "]");
        Activity main = Host.startApp(Host.Screens.NONE).get();
        drawer(main, R.id.news);
        // This overload finds the child fragment whose "palma" argument equals "top" and returns
        // its view.
        View top = page(main, "top");
        Host.waitFor("the top news", 10000, () -> Host.texts(top).contains("Главная новость дня"));
        assertFalse(Host.texts(top).contains("Обычная новость"));
        View video = page(main, "video");
        // Neither record is expected in the video tab, so it shows the empty_error text instead of
        // rows.
        Host.waitFor("the empty video tab", 10000, () -> Host.texts(video).contains(main.getString(R.string.empty_error)));
    }

    @Test
    public void aBannerOfTheNewsPlaceShowsBetweenTheRowsAndOpensItsLink() throws Exception {
        // One banner with place NEWS is seeded next to two news records.
        PortalData.startWithSample(folder.getRoot(),
                "banners", "[{\"id\":31,\"place\":\"NEWS\",\"picture\":\"https://www.city-portal.example/img/banner1.png\","
                        + "\"link\":\"https://www.city-portal.example/promo/31\"}]",
                "news", "[" + news("951", "Первая из ленты", "1", "") + "," + news("952", "Вторая из ленты", "1", "") + "]");
        Activity main = Host.startApp(Host.Screens.NONE).get();
        drawer(main, R.id.news);
        View last = page(main, NewsLastFragment.class).getView();
        // The wait is on the banner's view inside the last tab's page, and the first news row is
        // then checked to show alongside it.
        Host.waitFor("the banner", 10000, () -> last.findViewById(R.id.banner_view) != null);
        assertTrue(Host.texts(last).contains("Первая из ленты"));

        last.findViewById(R.id.banner_view).performClick();
        // startedOutside drains the main activity's started intents and keeps one with no
        // component and the ACTION_VIEW action.
        Intent web = NewsScreens.startedOutside(main, Intent.ACTION_VIEW);
        // The intent's data is exactly the link of the seeded banner.
        assertEquals("https://www.city-portal.example/promo/31", web.getDataString());
    }
}
