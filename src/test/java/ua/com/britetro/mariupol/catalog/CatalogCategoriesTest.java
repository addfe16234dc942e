/*
 * A Robolectric test of the catalog category pages. Drawer items open the leisure or company
 * sections in the main screen's container. Each section holds a ViewPager whose child fragments
 * show the category and sub-category lists. The list and tap helpers find a page's ListView among
 * the section's child fragments and click a row through its adapter. A sub-category tap starts the
 * company list activity with the category, sub-category and catalog type. Back first closes the
 * sub-category page rather than the app.
 */
package ua.com.britetro.mariupol.catalog;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.catalog.categories.BaseCategoriesFragment;
import ua.com.britetro.mariupol.catalog.categories.CategoriesListFragment;
import ua.com.britetro.mariupol.catalog.categories.SubCategoriesListFragment;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CatalogCategoriesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The drawer section now in the main screen's container.
     */
    private static Fragment section(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Returns the list of the first child fragment of the given page type that has a view; null
     * while that page is not yet created.
     */
    private static ListView list(Fragment section, Class<? extends Fragment> page) {
        for (Fragment fragment : section.getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.list_view);
            }
        }
        return null;
    }

    private static void tap(ListView list, int position) {
        // The adapter builds the row view passed to the click; the position also serves as the row
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void subCategoryOpensTheCompanyListAndBackReturnsToTheCategories() throws Exception {
        // Only the updates are seeded; every category and sub-category on these pages comes from
        // CatalogData.UPDATES.
        PortalData.startWithSample(folder.getRoot(), "updates", CatalogData.UPDATES);
        Activity main = Host.startApp(Host.Screens.NONE).get();

        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.leisure, 0);
        Host.waitFor("the leisure categories", 10000, () -> Host.texts(main).contains("Развлечения"));
        assertFalse(Host.texts(main).contains("Здоровье"));

        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.company, 0);
        Host.waitFor("the catalog categories", 10000, () -> Host.texts(main).contains("Транспорт"));
        Fragment section = section(main);
        // Tapping the first category adds the sub-category page to the pager.
        tap(list(section, CategoriesListFragment.class), 0);
        Host.waitFor("the sub-categories", 10000, () -> {
            // A frame is drawn on each poll, before the new page's list is looked up.
            Host.drawFrame(main);
            ListView sub = list(section, SubCategoriesListFragment.class);
            return sub != null && Host.texts(sub).contains("Стоматологии");
        });
        ViewPager pager = section.getView().findViewById(R.id.view_pager);
        // The pager has moved to the second page, index 1.
        assertEquals(1, pager.getCurrentItem());

        // The second sub-category of the first category; its ids, 10 and 102, come from the seeded
        // updates.
        tap(list(section, SubCategoriesListFragment.class), 1);
        Intent started = Host.nextStarted(main);
        assertEquals(CatalogListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("10", started.getStringExtra("cat_id"));
        assertEquals("102", started.getStringExtra("sub_cat_id"));
        assertEquals(BaseCategoriesFragment.CatalogType.CATALOG, started.getSerializableExtra("type"));

        // Back must return the pager to the first page and remove the sub-category tab, leaving
        // one tab.
        main.onBackPressed();
        TabLayout tabs = section.getView().findViewById(R.id.tabs);
        Host.waitFor("the categories page alone", 10000, () -> {
            Host.drawFrame(main);
            return pager.getCurrentItem() == 0 && tabs.getTabCount() == 1;
        });
        // The main activity must still be running after back.
        assertFalse("back closed the sub-categories, not the app", main.isFinishing());
        assertTrue(Host.texts(main).contains("Транспорт"));
    }
}
