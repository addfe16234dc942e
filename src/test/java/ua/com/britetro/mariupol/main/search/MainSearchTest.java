/*
 * Robolectric tests of the search screen. The portal serves samples for news, catalog, events,
 * adverts and jobs that all match "кофе", and the tests submit a query and read or tap the result
 * list. The screen can show a details search over the main one, so list() reads the view of the
 * last fragment in the manager. listTexts and tapRow scroll position by position, because only
 * bound rows can be read or tapped. The last test feeds JSON straight to SearchResponse and
 * UniversalSearchFragment, without the UI.
 */
package ua.com.britetro.mariupol.main.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.events.details.EventDetailsActivity;
import ua.com.britetro.mariupol.job.details.JobDetailsActivity;
import ua.com.britetro.mariupol.main.search.api.SearchResponse;
import ua.com.britetro.mariupol.main.search.models.SearchableType;
import ua.com.britetro.mariupol.news.details.NewsDetailsActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainSearchTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /** 27 news about coffee: more than one page (25) of the details search. */
    private static String news() {
        // Builds ids 9701 to 9727 with titles "Кофейная новость 1" to "27", so title 25 closes the
        // first page of 25 and title 27 lies on the second.
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= 27; i++) {
            // A comma precedes every item except the first, which keeps the array valid.
            json.append(i > 1 ? "," : "").append("{\"id\":\"").append(9700 + i).append("\",\"name\":\"Кофейная новость ")
                    .append(i).append("\",\"cat_id\":\"1\",\"date_show\":\"15.05.2024 10:20\",\"date_show_unix\":1715757600}");
        }
        return json.append("]").toString();
    }

    private static final String CATALOG = "[{\"id\":\"9801\",\"name\":\"Кофейня у моря\",\"cat_id\":\"10\","
            + "\"package_type\":{\"id\":\"0\"}}]";
    // a film (type 1): the search answers films and events without a type
    private static final String AFISHA = "[{\"id\":\"9802\",\"type\":\"1\",\"name\":\"Кофе и сигареты\",\"start_date\":\"в субботу\"}]";
    private static final String BOARD = "[{\"id\":\"9803\",\"name\":\"Продам кофемашину\",\"txt\":\"почти новая\",\"paid\":[]}]";
    /**
     * A vacancy and a resume, which the results are expected to list under the separate headings
     * "Вакансии" and "Резюме".
     */
    private static final String JOB = "[{\"id\":\"9804\",\"job_type\":\"vacancy\",\"title\":\"Бариста в кофейню\",\"payment\":\"15 000 грн\"},"
            + "{\"id\":\"9805\",\"job_type\":\"resume\",\"title\":\"Обжарщик кофе\",\"payment\":\"20 000 грн\"}]";

    private void startPortal() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "news", news(), "catalog", CATALOG, "afisha", AFISHA, "board", BOARD,
                "job", JOB);
    }

    /**
     * Depth-first search in child order. The root itself is returned if it has the type; null
     * means no view of that type is in the tree.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown list of the search screen (the details search lies over the main one). */
    private static RecyclerView list(Activity search) {
        // Takes the last fragment in the manager's list, the one added last, which is the details
        // search when one is shown.
        List<android.support.v4.app.Fragment> fragments =
                ((android.support.v4.app.FragmentActivity) search).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView().findViewById(R.id.list);
    }

    private static Set<String> listTexts(Activity search) throws Exception {
        // Same approach as the feed test: scroll to each position and add the texts then bound,
        // keeping the first-seen order.
        RecyclerView list = list(search);
        Set<String> texts = new LinkedHashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Host.waitFor("the list to scroll", 5000, () -> true);
            texts.addAll(Host.texts(list));
        }
        return texts;
    }

    /** Taps the row of the shown list that shows the text. */
    private static void tapRow(Activity search, String text) throws Exception {
        // Positions are visited in order, so the first row showing the text is tapped.
        RecyclerView list = list(search);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Host.waitFor("the list to scroll", 5000, () -> true);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && Host.texts(row.itemView).contains(text)) {
                // Taps the whole row view, not a child of it.
                row.itemView.performClick();
                Host.waitFor("the tap", 5000, () -> true);
                return;
            }
        }
        // Reached when no position up to the adapter's count shows the text.
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Checks the started class and that the extra key is present, not its value.
     */
    private static void opens(Activity search, String row, Class<?> screen, String extra) throws Exception {
        tapRow(search, row);
        Intent intent = Host.nextStarted(search);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra(extra));
    }

    @Test
    public void queryShowsEachTypeWithItsCountAndResultsOpenTheirScreens() throws Exception {
        startPortal();
        Activity main = Host.startApp(Host.Screens.NONE).get();
        // Search is reached from the main screen's menu item, and the launch is then run by hand
        // from the intent the main activity started.
        shadowOf(main).clickMenuItem(R.id.news_search);
        Activity search = Host.start(Host.nextStarted(main)).get();
        assertTrue(search instanceof SearchActivity);

        // Passing true submits the query, as pressing search on the keyboard would.
        find(search.getWindow().getDecorView(), SearchView.class).setQuery("кофе", true);
        // The "Новости" heading marks the first results as bound.
        Host.waitFor("the results", 10000, () -> Host.texts(list(search)).contains("Новости"));
        Set<String> texts = listTexts(search);
        // Each type has a heading and some items; "Все новости (27)" is the news more row with the
        // type's count.
        String[] shown = {"Новости", "Кофейная новость 1", "Кофейная новость 5", "Все новости (27)", "Компании",
                "Кофейня у моря", "Афиша", "Кофе и сигареты", "Объявления", "Продам кофемашину", "Вакансии",
                "Бариста в кофейню", "Резюме", "Обжарщик кофе"};
        for (String text : shown) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // Items 1 and 5 show but 6 does not, so the news preview stops at five.
        assertFalse("a few of each type", texts.contains("Кофейная новость 6"));

        opens(search, "Кофейная новость 1", NewsDetailsActivity.class, "selected");
        opens(search, "Кофе и сигареты", EventDetailsActivity.class, "model_id");
        opens(search, "Бариста в кофейню", JobDetailsActivity.class, "model");
    }

    @Test
    public void morePagesThroughTheDetailsSearchOfItsType() throws Exception {
        startPortal();
        // The activity is started directly with a query extra, without going through the main
        // screen.
        Host.installProviders();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("query", "кофе");
        Activity search = Host.start(intent).get();
        Host.waitFor("the results", 10000, () -> Host.texts(list(search)).contains("Новости"));

        // Tapping the more row opens the details search of news over the main results.
        tapRow(search, "Все новости (27)");
        // At least 25 rows means the first page is in.
        Host.waitFor("the details search", 10000, () -> list(search).getAdapter() != null
                && list(search).getAdapter().getItemCount() >= 25);
        Set<String> texts = listTexts(search);
        // Each poll runs listTexts again, scrolling down to the last row, until title 27 from the
        // second page appears.
        Host.waitFor("the second page", 10000, () -> listTexts(search).contains("Кофейная новость 27"));
        // Read from the snapshot taken before the second page, so title 25 belongs to the first
        // page.
        assertTrue(texts.contains("Кофейная новость 25"));
        // The details list carries only news rows, with no heading or more row.
        assertFalse("no header or more rows", listTexts(search).contains("Все новости (27)"));
    }

    @Test
    public void aQueryShorterThanThreeCharactersSendsNothing() throws Exception {
        startPortal();
        Host.installProviders();
        ActivityController<? extends Activity> controller =
                Host.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        Activity search = controller.get();
        // With no query, the screen shows the start hint.
        String hint = search.getString(R.string.start_search);
        assertTrue(Host.texts(search).contains(hint));

        // Two characters are below the three-character minimum, so the submit only warns.
        find(search.getWindow().getDecorView(), SearchView.class).setQuery("ко", true);
        // Waits up to 2000 for any toast to appear.
        Host.waitFor("a while", 2000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(search.getString(R.string.short_query), ShadowToast.getTextOfLatestToast());

        // Cleared, so the next assertion can only see a toast raised by the new intent.
        ShadowToast.reset();
        // A one-character query arriving as a search intent. The toast is checked with no wait, so
        // it is raised while newIntent runs.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ф"));
        assertEquals(search.getString(R.string.short_query), ShadowToast.getTextOfLatestToast());
        Host.waitFor("a second", 1000, () -> true);
        // The hint is still there after the pause, so no results replaced it.
        assertTrue("still the start hint", Host.texts(search).contains(hint));
    }

    @Test
    public void answersWithoutCountsOrWithATypeWithoutResultsAreRead() {
        // processData is called from the initializer block of an anonymous subclass. The answer
        // has order and results but no counts object.
        SearchResponse withoutCounts = new SearchResponse() {{
            processData("{\"response\":{\"order\":[\"News\"],\"results\":{\"News\":[{\"id\":\"1\",\"name\":\"Новость\"}]}}}");
        }};
        assertFalse(withoutCounts.isResponseWithError());
        // No error is flagged, and the single news item gives two entries in the result.
        assertEquals(2, withoutCounts.getResult().size());

        SearchResponse typeWithoutResults = new SearchResponse() {{
            // The type is listed with a count of 0 and an empty result array.
            processData("{\"response\":{\"counts\":{\"News\":0},\"order\":[\"News\"],\"results\":{\"News\":[]}}}");
        }};
        // For that answer, the news fragment's extractData gives an empty list.
        assertTrue(UniversalSearchFragment.getInstance(SearchableType.NEWS).extractData(typeWithoutResults).isEmpty());
    }
}
