/*
 * Robolectric tests for searching the board. The search item on the board list's toolbar puts a
 * search fragment into the main screen's sub_container. A query typed in its SearchView then lists
 * the matching ads, and a tap on one starts the details activity with that ad's model. The
 * openSearch and search helpers find that fragment and field by polling, since each appears only
 * after fragment transactions run. A query shorter than three letters is refused with a toast, and
 * the start placeholder stays.
 */
package ua.com.britetro.mariupol.board;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BoardSearchFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * Three ads, two of which hold the word "велосипед": one at the start of its title,
     * capitalised, and one after another word.
     */
    private static final String BOARD = "[{\"id\":\"812\",\"name\":\"Велосипед горный\",\"txt\":\"<p>Рама 19 дюймов</p>\","
            + "\"date_time_from\":\"16.05.2024\",\"date\":\"11:00\",\"cat_name\":{\"1\":\"Спорт\"},\"paid\":[]},"
            + "{\"id\":\"811\",\"name\":\"Диван угловой\",\"txt\":\"<p>Почти новый</p>\",\"date_time_from\":\"15.05.2024\","
            + "\"date\":\"10:00\",\"cat_name\":{\"2\":\"Мебель\"},\"paid\":[]},"
            + "{\"id\":\"810\",\"name\":\"Детский велосипед\",\"txt\":\"<p>Колёса 16 дюймов</p>\",\"date_time_from\":\"14.05.2024\","
            + "\"date\":\"09:00\",\"cat_name\":{\"1\":\"Спорт\"},\"paid\":[]}]";

    /**
     * The board list's search item opens the search over the main screen; its search field is
     * expanded.
     */
    private static SearchView openSearch(Activity main) throws Exception {
        // Waits for a list row so the board fragment is in place before its toolbar menu is used.
        Host.waitFor("the board list", 10000, () -> Host.texts(main).contains("Диван угловой"));
        Screen.toolbar(Host.section(main)).getMenu().performIdentifierAction(R.id.news_search, 0);
        // The checks are ordered so that each one runs only once the one before is non-null: the
        // fragment, then its view, then a shown SearchView inside it.
        Host.waitFor("the search", 5000, () -> search(main) != null && search(main).getView() != null
                && Screen.find(search(main).getView(), SearchView.class) != null);
        return Screen.find(search(main).getView(), SearchView.class);
    }

    /**
     * Null until the search fragment has been added to sub_container.
     */
    private static Fragment search(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.sub_container);
    }

    @Test
    public void searchFromTheBoardListShowsTheMatchingAdsAndATapOpensOne() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "board", BOARD);
        Activity main = Screen.openSection(R.id.board);
        SearchView field = openSearch(main);

        // The lowercase query must match both the capitalised title and the mid-title word, while
        // the sofa ad stays out.
        field.setQuery("велосипед", true);
        Host.waitFor("the found ads", 10000, () -> Host.texts(search(main).getView()).contains("Детский велосипед"));
        assertTrue(Host.texts(search(main).getView()).contains("Велосипед горный"));
        assertFalse(Host.texts(search(main).getView()).contains("Диван угловой"));

        Host.tapRow(search(main).getView(), "Детский велосипед");
        // The details intent is started from the main activity that hosts the search fragment.
        Intent details = Host.nextStarted(main);
        assertEquals(BoardDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("810", ((BoardModel) details.getParcelableExtra("model")).getId());
    }

    @Test
    public void queryShorterThanThreeLettersIsRefused() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "board", BOARD);
        Activity main = Screen.openSection(R.id.board);
        SearchView field = openSearch(main);

        // Two letters, one short of the minimum; true submits the query at once.
        field.setQuery("ве", true);
        Host.waitFor("the answer", 3000, () -> true);
        assertEquals(main.getString(R.string.short_query), ShadowToast.getTextOfLatestToast());
        // After the refusal the search view still shows its start_search prompt rather than
        // results.
        assertTrue(Host.texts(search(main).getView()).contains(main.getString(R.string.start_search)));
    }
}
