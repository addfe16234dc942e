/*
 * Robolectric test of the kept companies. Each company is first kept by opening its details and
 * tapping fave, then CatalogFavoritesActivity lists them. A row tap starts the details with the
 * kept model, and a long press starts an action mode whose delete item removes the company;
 * actionMode reads that mode from the AppCompat delegate so its menu can be driven. The rows are
 * read with the list helpers of CatalogListTest.
 */
package ua.com.britetro.mariupol.catalog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CatalogFavoritesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * Opens the company as a list does and taps the fave button once its details are loaded.
     */
    private static void fave(String id) throws Exception {
        // selected carries only the id, so the fave button is tapped once it becomes visible,
        // after the details have loaded; finish closes the details before the next company is
        // opened.
        Activity details = Host.start(CatalogDetailsTest.selected(id)).get();
        Toolbar toolbar = details.findViewById(R.id.toolbar);
        Host.waitFor("the fave button", 10000, () -> toolbar.getMenu().findItem(R.id.fave).isVisible());
        toolbar.getMenu().findItem(R.id.fave).getActionView().performClick();
        details.finish();
    }

    private static ActionMode actionMode(Activity activity) throws Exception {
        Object delegate = ((AppCompatActivity) activity).getDelegate();
        // getDeclaredField sees only fields declared on that exact class, so the loop climbs the
        // delegate's superclasses until one declares mActionMode; the error is thrown only if none
        // does.
        for (Class<?> type = delegate.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField("mActionMode");
                field.setAccessible(true);
                return (ActionMode) field.get(delegate);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        throw new AssertionError("no action mode");
    }

    @Test
    public void keptCompaniesAreListedOpenedAndDeleted() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "catalog", CatalogData.array(
                CatalogData.company("401", "Аптека Центральная", "101", 47.0971, 37.5434, "+380 62 111-11-11"),
                CatalogData.company("402", "Аптека Морская", "101", 47.1052, 37.5601, "+380 62 222-22-22")));
        Host.installProviders();
        fave("401");
        fave("402");

        // the intent of the categories' menu item
        Activity activity = Host.start(new Intent(RuntimeEnvironment.getApplication(), CatalogFavoritesActivity.class)).get();
        // The activity's first fragment is the list of kept companies.
        Fragment favorites = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        Host.waitFor("the kept companies", 10000, () -> CatalogListTest.titles(favorites).size() == 2);
        assertTrue(CatalogListTest.titles(favorites).contains("Аптека Центральная"));

        CatalogListTest.row(favorites, "Аптека Центральная").performClick();
        Intent details = Host.nextStarted(activity);
        assertEquals(CatalogDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The kept model carries the phone although selected set only the id, so fave stored the
        // details loaded from the portal.
        CatalogModel kept = details.getParcelableExtra("selected_primary");
        assertEquals("401", kept.getId());
        assertEquals("+380 62 111-11-11", kept.getPhones().get(0));
        // Starting the sent intent checks that the details open from the kept model.
        Activity opened = Host.start(details).get();
        assertTrue(Host.texts(opened).contains("Аптека Центральная"));

        // A long press starts the action mode, and its delete item removes the pressed company.
        CatalogListTest.row(favorites, "Аптека Центральная").performLongClick();
        actionMode(activity).getMenu().performIdentifierAction(R.id.menu_delete, 0);
        Host.waitFor("the list without it", 10000,
                () -> CatalogListTest.titles(favorites).equals(Collections.singletonList("Аптека Морская")));

        CatalogListTest.row(favorites, "Аптека Морская").performLongClick();
        actionMode(activity).getMenu().performIdentifierAction(R.id.menu_delete, 0);
        // Deleting the last kept company replaces the list with the no_ref_favorites text.
        Host.waitFor("no favorites", 10000,
                () -> Host.texts(activity).contains(activity.getString(R.string.no_ref_favorites)));
    }
}
