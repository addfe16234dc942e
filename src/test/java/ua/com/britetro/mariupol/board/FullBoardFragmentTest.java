/*
 * Robolectric tests for the full board list opened from the drawer. The ad helper builds one JSON
 * record from an id, title, category key and paid tags. The first test checks the rows, the paid
 * teaser and the tap that starts the details activity. The second seeds enough ads to need a
 * second page. It loads that page by scrolling to the end, then calls the fragment's refresh,
 * which reloads from the first page. Last, it filters by a category taken from the toolbar menu.
 */
package ua.com.britetro.mariupol.board;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FullBoardFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The phone ends in the last digit of the id, so 903 gives a number ending in 3. The category
     * key becomes the only cat_name entry, and paid is spliced in as the raw body of a JSON array.
     */
    private static String ad(int id, String name, String category, String paid) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"contact\":\"Иван\",\"phone\":\"+380 67 000-00-0" + (id % 10)
                + "\",\"txt\":\"<p>Описание " + id + "</p>\",\"date_time_from\":\"16.05.2024\",\"date\":\"11:00\","
                + "\"url\":\"https://www.city-portal.example/doska/" + id + "\",\"cat_name\":{\"" + category + "\":\"Рубрика\"},"
                + "\"paid\":[" + paid + "]}";
    }

    @Test
    public void boardFromTheDrawerListsTheAdsAndATapOpensTheDetails() throws Exception {
        // Ad 903 is paid as a teaser; the other two have an empty paid list.
        PortalData.startWithSample(folder.getRoot(), "board",
                "[" + ad(903, "Велосипед горный", "1", "\"teaser\"") + "," + ad(902, "Лодка надувная", "1", "") + ","
                        + ad(901, "Диван угловой", "2", "") + "]");
        Activity main = Screen.openSection(R.id.board);
        Host.waitFor("the ads", 10000, () -> Host.texts(main).contains("Диван угловой"));
        assertTrue(Host.texts(main).contains("Лодка надувная"));
        // In the list the subtitle holds only the date and "№" with the id, without the category
        // line the details screen adds.
        assertTrue(Host.texts(main).contains("16.05.2024 | №901"));
        // the teaser above the rows, and its own row
        assertTrue(Host.texts(main).toString(), Collections.frequency(Host.texts(main), "Велосипед горный") >= 2);

        Host.tapRow(main.getWindow().getDecorView(), "Диван угловой");
        Intent details = Host.nextStarted(main);
        assertEquals(BoardDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("901", ((BoardModel) details.getParcelableExtra("model")).getId());
    }

    @Test
    public void listsEndLoadsTheNextPageRefreshShowsNewAdsAndTheCategoryMenuFilters() throws Exception {
        // Ad 999 in category 2 comes first, then 31 category-1 ads from 930 down to 900, 32
        // records in all, so 900 lies past the first page.
        StringBuilder ads = new StringBuilder("[" + ad(999, "Шкаф дубовый", "2", ""));
        for (int id = 930; id > 899; id--) {
            ads.append(',').append(ad(id, "Объявление " + id, "1", ""));
        }
        // The updates give the doskacat categories 1 and 2, which become items in the board
        // toolbar menu.
        Portal portal = PortalData.startWithSample(folder.getRoot(), "board", ads + "]", "banners", "[]", "updates",
                "[{\"list\":\"doskacat\",\"id\":\"1\",\"name\":\"Спорт\"},"
                        + "{\"list\":\"doskacat\",\"id\":\"2\",\"name\":\"Мебель\"},{\"list\":\"contacts\"}]");
        Activity main = Screen.openSection(R.id.board);
        Host.waitFor("the first page", 10000, () -> Host.texts(main).contains("Шкаф дубовый"));
        Fragment board = Host.section(main);
        RecyclerView list = board.getView().findViewById(R.id.list);
        assertFalse(Host.texts(main).contains("Объявление 900"));
        Host.waitFor("the second page", 10000, () -> {
            // Each poll scrolls to the current last item so that reaching the end asks for the
            // next page; the count grows once that page arrives.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Host.texts(main).contains("Объявление 900");
        });

        // pulling the list down reloads it from the first page
        portal.records("board").add(0, new JsonParser().parse(ad(1000, "Стол обеденный", "2", "")).getAsJsonObject());
        ((SwipeRefreshLayout.OnRefreshListener) board).onRefresh();
        Host.waitFor("the new ad", 10000, () -> Host.texts(main).contains("Стол обеденный"));
        // The refresh reloads only the first page, so ad 900 from the second page is gone.
        assertFalse(Host.texts(main).contains("Объявление 900"));

        Menu menu = Screen.toolbar(board).getMenu();
        // The menu item id is the category id from the updates, and its title is that category's
        // name.
        assertEquals("Мебель", menu.findItem(2).getTitle().toString());
        menu.performIdentifierAction(2, 0);
        // Category 2 keeps ads 999 and 1000 and drops the category-1 ads, such as 929 and 930.
        Host.waitFor("the category", 10000, () -> !Host.texts(main).contains("Объявление 929")
                && Host.texts(main).contains("Шкаф дубовый"));
        assertTrue(Host.texts(main).contains("Стол обеденный"));
        assertFalse(Host.texts(main).contains("Объявление 930"));
    }
}
