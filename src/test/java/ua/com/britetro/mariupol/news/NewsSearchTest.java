/*
 * Robolectric tests cover the news search. The news section's toolbar item opens a search fragment
 * in the sub container; a submitted query lists the matching news, and a tapped result opens
 * NewsDetailsActivity. A hashtag on a details screen starts NewsSearchActivity with that tag.
 * There, results load page by page as the list is scrolled, and a later ACTION_SEARCH intent runs
 * a new query. Queries shorter than three characters are checked on both screens: the short_query
 * toast shows and the start_search text stays. openSearch and searchField reach the search field
 * shared by the first and third tests.
 */
package ua.com.britetro.mariupol.news;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.news.details.NewsDetailsActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ua.com.britetro.mariupol.news.NewsScreens.news;
import static ua.com.britetro.mariupol.testing.Host.drawer;
import static ua.com.britetro.mariupol.testing.Host.started;
import static ua.com.britetro.mariupol.testing.Host.tapRow;

@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * Ids 1201 and 1202; only the first title contains "Кальмиус", so the first test can check
     * that a search filters and does not just list everything.
     */
    private static final String NEWS = "[" + news("1201", "Ремонт моста через Кальмиус", "1", "")
            + "," + news("1202", "Концерт в драмтеатре", "1", "") + "]";

    /**
     * Opens the news search of the news section's menu; returns its view.
     */
    private static View openSearch(Activity main) throws Exception {
        drawer(main, R.id.news);
        // Waiting for the last tab makes sure the news section and its toolbar menu are in place
        // before the search item is triggered.
        NewsScreens.page(main, NewsLastFragment.class);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.news_search, 0);
        // A one-element array lets the lambda hand back the view it found, since a lambda cannot
        // assign a local variable.
        final View[] search = new View[1];
        Host.waitFor("the search", 5000, () -> {
            android.support.v4.app.Fragment fragment = ((FragmentActivity) main).getSupportFragmentManager()
                    .findFragmentById(R.id.sub_container);
            // The view is captured in the same check that finds the fragment, so the wait ends
            // only once the search fragment has both been added and created its view.
            return fragment instanceof NewsSearchFragment && (search[0] = fragment.getView()) != null;
        });
        return search[0];
    }

    private static SearchView searchField(View search) {
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        // The field is the action view of the search screen's own toolbar item, not of the main
        // activity's toolbar.
        return (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
    }

    @Test
    public void theNewsMenuSearchesTheNewsAndATapOpensTheDetails() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "news", NEWS);
        Activity main = Host.startApp(Host.Screens.NONE).get();
        View search = openSearch(main);

        // Passing true submits the query, as if the user had confirmed it, instead of only filling
        // in the field.
        searchField(search).setQuery("Кальмиус", true);
        Host.waitFor("the result", 10000, () -> Host.texts(search).contains("Ремонт моста через Кальмиус"));
        assertFalse(Host.texts(search).contains("Концерт в драмтеатре"));

        tapRow(search, "Ремонт моста через Кальмиус");
        Intent intent = started(main);
        assertEquals(NewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        Activity details = Host.start(intent).get();
        // "Текст 1201" is the body text that NewsScreens.news builds for id 1201, so it appears
        // only once the details have loaded the item's content.
        Host.waitFor("the details", 10000, () -> Host.texts(details).contains("Текст 1201"));
    }

    @Test
    public void aHashTagOfTheDetailsSearchesOnItsOwnScreenPageByPage() throws Exception {
        // The first record's extra content holds a text element and a hashtag element whose one
        // string becomes the tag shown on its details screen.
        StringBuilder records = new StringBuilder("[" + news("1300", "Новость с тегом", "1",
                "\"content\":[{\"type\":\"text\",\"value\":\"Текст\"},{\"type\":\"hashtag\",\"string_array\":[\"набережная\"]}]"));
        // Sixteen notes with ids 1301 to 1316 all match the tag word. Note 16 is expected only
        // after scrolling, so the results span more than the first page. Record 1399 does not
        // contain the tag word, so it stays out of the tag search.
        for (int i = 1; i <= 16; i++) {
            records.append(",").append(news(Integer.toString(1300 + i), "Набережная, заметка " + i, "1", ""));
        }
        records.append(",").append(news("1399", "Пляж открыт", "1", "")).append("]");
        PortalData.startWithSample(folder.getRoot(), "news", records.toString());
        Activity main = Host.startApp(Host.Screens.NONE).get();
        drawer(main, R.id.news);
        View last = NewsScreens.page(main, NewsLastFragment.class).getView();
        Host.waitFor("the news", 10000, () -> Host.texts(last).contains("Новость с тегом"));
        tapRow(last, "Новость с тегом");
        Activity details = Host.start(started(main)).get();
        // The tag is shown with a leading '#', and it is looked up in the whole window of the
        // details activity.
        Host.waitFor("the tag", 10000, () -> Host.text(details.getWindow().getDecorView(), "#набережная") != null);

        Host.text(details.getWindow().getDecorView(), "#набережная").performClick();
        Intent intent = started(details);
        assertEquals(NewsSearchActivity.class.getName(), intent.getComponent().getClassName());
        // The query extra holds the tag without its '#'.
        assertEquals("набережная", intent.getStringExtra("query"));
        ActivityController<? extends Activity> controller = Host.start(intent);
        Activity search = controller.get();
        Host.waitFor("the first page", 10000, () -> Host.texts(search).contains("Набережная, заметка 1"));
        RecyclerView list = search.findViewById(R.id.list);
        // Every poll scrolls to the current last item and draws a frame again, because the item
        // count grows as each next page arrives. A single scroll before the wait might run before
        // the first page is complete.
        Host.waitFor("the second page", 10000, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Host.drawFrame(search);
            return Host.texts(search).contains("Набережная, заметка 16");
        });

        // a new query typed on that screen comes back to it as a search intent
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Пляж"));
        // The same activity instance is checked, so the new query replaces the results on the
        // screen that is already open.
        Host.waitFor("the new result", 10000, () -> Host.texts(search).contains("Пляж открыт"));
    }

    @Test
    public void aQueryOfLessThanThreeCharactersIsNotSent() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "news", NEWS);
        Activity main = Host.startApp(Host.Screens.NONE).get();
        // The toast text is read once from resources, so both halves of the test compare against
        // the same string.
        String shortQuery = main.getString(R.string.short_query);
        View search = openSearch(main);
        // "Ка" has two characters, one short of the three that the test name sets as the minimum.
        searchField(search).setQuery("Ка", true);
        Host.waitFor("the toast", 5000, () -> shortQuery.equals(ShadowToast.getTextOfLatestToast()));
        // The start_search prompt is still shown, so no results list took its place.
        assertTrue(Host.texts(search).contains(main.getString(R.string.start_search)));

        // The toast from the first half is cleared; otherwise the next wait could pass on that old
        // toast.
        ShadowToast.reset();
        // The second half checks the same rule on NewsSearchActivity, which gets its query from an
        // ACTION_SEARCH intent instead of its search field.
        ActivityController<? extends Activity> controller = Host.start(new Intent(main, NewsSearchActivity.class));
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Ка"));
        Host.waitFor("the toast", 5000, () -> shortQuery.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Host.texts(controller.get()).contains(main.getString(R.string.start_search)));
    }
}
