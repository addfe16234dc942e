/*
 * Robolectric test of the catalog search, run on the 27 pharmacies of CatalogData, of which only
 * the first is tagged. Starting it with a tag extra, as a hashtag tap in the list does, shows just
 * that company; a typed query then replaces the results, paged as the list is, and a result opens
 * the details.
 */
package ua.com.britetro.mariupol.catalog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.catalog.search.CatalogSearchActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CatalogSearchTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    @Test
    public void searchesAHashtagThenATypedQueryPagedAndOpensAResult() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "catalog", CatalogData.pharmacies(27));
        Host.installProviders();
        // the intent a hashtag of the company list sends
        Activity activity = Host.start(new Intent(RuntimeEnvironment.getApplication(), CatalogSearchActivity.class)
                .putExtra("tag", "лекарства")).get();
        Fragment search = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        // Only Аптека 01 carries the tag, so exactly one row is expected.
        Host.waitFor("the tagged company", 10000, () -> CatalogListTest.titles(search).size() == 1);
        assertEquals("Аптека 01", CatalogListTest.titles(search).get(0));

        SearchView field = (SearchView) ((Toolbar) search.getView().findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search).getActionView();
        // A two-letter query is rejected with the short_query toast, and the tag's single result
        // stays on screen.
        field.setQuery("ап", true);
        assertEquals(activity.getString(R.string.short_query), ShadowToast.getTextOfLatestToast());
        assertEquals(1, CatalogListTest.titles(search).size());

        field.setQuery("Аптека", true);
        Host.waitFor("the first page", 10000, () -> CatalogListTest.titles(search).size() > 1);
        RecyclerView list = search.getView().findViewById(R.id.list);
        // Scrolling to the end inside the wait loads the page after the first 25 and lays out its
        // rows.
        Host.waitFor("the second page", 10000, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return CatalogListTest.titles(search).contains("Аптека 27");
        });

        CatalogListTest.row(search, "Аптека 27").performClick();
        Intent details = Host.nextStarted(activity);
        assertEquals(CatalogDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Аптека 27 has id 527, since pharmacies numbers the companies 500 plus their index.
        assertEquals("527", ((CatalogModel) details.getParcelableExtra("selected")).getId());
    }
}
