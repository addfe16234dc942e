/*
 * Robolectric tests of the company list of one sub-category, whose pager holds a full list, a
 * near-me list sorted by distance from the simulated location, and a map of markers. The static
 * helpers listIntent, page, titles and row are also used by the favorites, details and search
 * tests. Each test seeds the portal records, sets any location, installs the providers and then
 * starts the list, waiting for each page to fill before it checks it.
 */
package ua.com.britetro.mariupol.catalog;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.catalog.categories.BaseCategoriesFragment;
import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.catalog.search.CatalogSearchActivity;
import ua.com.britetro.mariupol.common.map.SimpleMapFragment;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CatalogListTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * Three pharmacies of sub-category 101, the first tagged лекарства, and one dental clinic of
     * 102 that the full list, the near-me list and the map of 101 must all leave out.
     */
    private static final String COMPANIES = CatalogData.array(
            CatalogData.company("401", "Аптека Центральная", "101", 47.0971, 37.5434, "+380 62 111-11-11")
                    .replace("\"is_commented\"", "\"hashtags\":[\"лекарства\"],\"is_commented\""),
            CatalogData.company("402", "Аптека Морская", "101", 47.1052, 37.5601, "+380 62 222-22-22"),
            CatalogData.company("403", "Аптека Ночная", "101", 47.1200, 37.6000, "+380 62 333-33-33"),
            CatalogData.company("404", "Стоматология Улыбка", "102", 47.1201, 37.6001, "+380 62 444-44-44"));

    static Intent listIntent(String category, String subCategory) {
        // cat_id and sub_cat_id pick the category and sub-category; type marks the list as a
        // catalog list.
        return new Intent(RuntimeEnvironment.getApplication(), CatalogListActivity.class)
                .putExtra("cat_id", category)
                .putExtra("sub_cat_id", subCategory)
                .putExtra("type", BaseCategoriesFragment.CatalogType.CATALOG);
    }

    static Fragment page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        return ((CatalogListActivity.CatalogPagerAdapter) pager.getAdapter()).getRegisteredFragment(position);
    }

    /**
     * The titles of the company rows the list shows, top down.
     */
    static List<String> titles(Fragment page) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = page.getView().findViewById(R.id.list);
        // Only rows the RecyclerView has laid out as children are read, so rows scrolled out of
        // view are missing; children without a title view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title_text_view);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    static View row(Fragment page, String title) {
        RecyclerView list = page.getView().findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first laid-out row with the text anywhere in it is returned.
            if (Host.texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    static List<String> markerTitles(Fragment mapPage) throws Exception {
        // The fragment's map and the map's markers are read from private fields; while mMap is
        // still null the result stays empty and the callers' waits keep polling.
        Field mapField = SimpleMapFragment.class.getDeclaredField("mMap");
        mapField.setAccessible(true);
        GoogleMap map = (GoogleMap) mapField.get(mapPage);
        Field markersField = GoogleMap.class.getDeclaredField("mMarkers");
        markersField.setAccessible(true);
        List<String> titles = new ArrayList<>();
        if (map != null) {
            for (Object marker : (List<?>) markersField.get(map)) {
                titles.add(((Marker) marker).getTitle());
            }
        }
        return titles;
    }

    static void locateAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // The fine-location permission is granted before the fix is simulated, and the fix is
        // stamped with the current time.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void listsTheSubCategoryNearMeAndOnTheMapAndOpensOrDialsACompany() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "catalog", COMPANIES);
        // The point lies next to Аптека Ночная at 47.1200, 37.6000, so near me puts it first, then
        // Морская at 47.1052 and Центральная at 47.0971, both further south-west.
        locateAt(47.1199, 37.5999);
        Host.installProviders();
        Activity activity = Host.start(listIntent("10", "101")).get();

        Fragment full = page(activity, 0);
        Host.waitFor("the full list", 10000, () -> titles(full).size() == 3);
        // The full list keeps the records' order.
        assertEquals("[Аптека Центральная, Аптека Морская, Аптека Ночная]", titles(full).toString());
        assertTrue(Host.texts(full.getView()).contains("#лекарства"));

        Fragment near = page(activity, 1);
        Host.waitFor("the companies near me", 10000, () -> titles(near).size() == 3);
        assertEquals("[Аптека Ночная, Аптека Морская, Аптека Центральная]", titles(near).toString());

        Fragment map = page(activity, 2);
        Host.waitFor("the markers", 10000, () -> markerTitles(map).size() == 3);
        // The map shows only the three pharmacies.
        assertFalse(markerTitles(map).contains("Стоматология Улыбка"));

        row(full, "Аптека Морская").performClick();
        Intent details = Host.nextStarted(activity);
        assertEquals(CatalogDetailsActivity.class.getName(), details.getComponent().getClassName());
        // A row tap sends the tapped model under the selected extra.
        assertEquals("402", ((CatalogModel) details.getParcelableExtra("selected")).getId());

        row(full, "Аптека Морская").findViewById(R.id.call_button).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Only digits and the plus sign are compared, so any formatting of the dialled number
        // passes.
        assertTrue(dial.getDataString(), dial.getDataString().replaceAll("[^0-9+]", "").endsWith("+380622222222"));
    }

    @Test
    public void fullListPagesRefreshesAndSearchesAHashtag() throws Exception {
        // 27 pharmacies, two more than a page of 25, so a second page has to be loaded; the Portal
        // is kept so a record can be added later.
        Portal portal = PortalData.startWithSample(folder.getRoot(), "catalog", CatalogData.pharmacies(27));
        Host.installProviders();
        Activity activity = Host.start(listIntent("10", "101")).get();
        Fragment full = page(activity, 0);
        Host.waitFor("the first page", 10000, () -> titles(full).contains("Аптека 01"));

        RecyclerView list = full.getView().findViewById(R.id.list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The scroll is repeated inside the wait because the second page arrives later and its
        // rows are only laid out once scrolled to.
        Host.waitFor("the second page", 10000, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return titles(full).contains("Аптека 27");
        });

        // The new company goes to the front of the portal's records, so only a reload from the
        // first page shows it at the top.
        portal.records("catalog").add(0, JsonParser.parseString(
                CatalogData.company("600", "Аптека Новая", "101", 47.1, 37.5, "+380 62 600-00-00")).getAsJsonObject());
        SwipeRefreshLayout refresh = full.getView().findViewById(R.id.swipe_refresh_layout);
        // The refresh listener is read from the private field and called directly, running the
        // same handler a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Host.waitFor("the refreshed list", 10000, () -> titles(full).size() > 0 && titles(full).get(0).equals("Аптека Новая"));

        // The hashtag of Аптека 01, now second in the list, is tapped; search receives the tag
        // without the #.
        Host.text(full.getView(), "#лекарства").performClick();
        Intent search = Host.nextStarted(activity);
        assertEquals(CatalogSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("лекарства", search.getStringExtra("tag"));
    }

    @Test
    public void nearMeFollowsAMoveThatKeepsTheLongitude() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "catalog", CatalogData.array(
                CatalogData.company("401", "Аптека Южная", "101", 47.1000, 37.5999, "+380 62 111-11-11"),
                CatalogData.company("402", "Аптека Средняя", "101", 47.1100, 37.5999, "+380 62 222-22-22"),
                CatalogData.company("403", "Аптека Северная", "101", 47.1200, 37.5999, "+380 62 333-33-33")));
        // All three companies share longitude 37.5999 and lie 0.01 degrees apart in latitude; the
        // start at 47.1001 is next to Южная.
        locateAt(47.1001, 37.5999);
        Host.installProviders();
        Activity activity = Host.start(listIntent("10", "101")).get();
        Fragment near = page(activity, 1);
        Host.waitFor("the companies near me", 10000, () -> titles(near).size() == 3);
        assertEquals("[Аптека Южная, Аптека Средняя, Аптека Северная]", titles(near).toString());

        // two kilometres north
        locateAt(47.1199, 37.5999);
        // The move from 47.1001 to 47.1199 changes only the latitude, by 0.0198 degrees, and the
        // near-me list must re-sort to put Северная first.
        Host.waitFor("the list near the new place", 10000,
                () -> titles(near).toString().equals("[Аптека Северная, Аптека Средняя, Аптека Южная]"));
    }
}
