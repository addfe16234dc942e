/*
 * Robolectric tests of SimpleMapActivity, the map of one catalog category's companies.
 * openMapOfTheCategory seeds two companies, fetches their geo points through GetCatalogRequest and
 * passes them in the intent. map waits for the GoogleMap and zooms to where the two points can be
 * told apart. tap turns a point's coordinates into screen pixels and sends a down and an up touch
 * there. The tests check the bottom sheet's content for each company and the route and place
 * intents. They also check that a tap off the points, or back, collapses the sheet before back
 * finishes the screen.
 */
package ua.com.britetro.mariupol.common.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.catalog.api.GetCatalogRequest;
import ua.com.britetro.mariupol.catalog.api.GetCatalogResponse;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.catalog.model.GetCatalogRequestForm;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleMapActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The first company has phones and working hours and the second has neither, so the sheet's
     * optional rows are checked both ways.
     */
    private static final String CATALOG = "[{\"id\":\"901\",\"name\":\"Аптека «Тест»\",\"cat_id\":\"10\",\"subcat_id\":\"101\","
            + "\"address\":[{\"name\":\"пр. Мира, 10\",\"coordinates\":{\"geo_coord_lat\":\"47.0971\",\"geo_coord_lng\":\"37.5434\"}}],"
            + "\"phones\":[\"+380 62 111-11-11\"],\"time_work\":\"08:00–21:00\"},"
            + "{\"id\":\"902\",\"name\":\"Кафе «Причал»\",\"cat_id\":\"10\",\"subcat_id\":\"101\","
            + "\"address\":[{\"name\":\"ул. Портовая, 3\",\"coordinates\":{\"geo_coord_lat\":\"47.1300\",\"geo_coord_lng\":\"37.6200\"}}]}]";

    /**
     * The companies' points as the catalog's map gets them from the portal, opened as MainActivity's
     * onCatalogMapClick opens them.
     */
    private Activity openMapOfTheCategory() throws Exception {
        PortalData.start(folder.getRoot(), "catalog", CATALOG);
        Host.installProviders();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GetCatalogRequestForm form = new GetCatalogRequestForm();
        // Category 10 with a null subcategory; both companies are in category 10.
        form.setCategory("10", null);
        List<GeoPoint> points = ((GetCatalogResponse) new GetCatalogRequest(form).executeRequest()).getGeoPoints();
        // Each company has one address with coordinates, giving two points.
        assertEquals(2, points.size());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleMapActivity.class);
        // The cast relies on the returned list being an ArrayList.
        intent.putParcelableArrayListExtra("geo_points", (ArrayList<? extends Parcelable>) points);
        return Host.start(intent).get();
    }

    private static GoogleMap map(Activity activity) throws Exception {
        SupportMapFragment fragment = (SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment);
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(googleMap -> map[0] = googleMap);
        // The wait needs both the callback and a laid-out fragment view, since projecting
        // coordinates to pixels needs a view size.
        Host.waitFor("the map", 5000, () -> map[0] != null && fragment.getView().getWidth() > 0);
        // the map opened before its first layout shows the whole world, where the two points meet:
        // the user zooms in on them (the stand-in map has no pinch)
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(47.1135, 37.5817), 12));
        return map[0];
    }

    /**
     * A finger's tap on the map at the place of the point.
     */
    private static void tap(Activity activity, GoogleMap map, double lat, double lng) throws Exception {
        // The projection maps latitude and longitude to pixels within the map fragment's view.
        Point at = map.getProjection().toScreenLocation(new LatLng(lat, lng));
        View view = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map_fragment).getView();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same pixel, 50 ms apart, make a tap rather than a drag or a long
        // press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        Host.waitFor("the tap", 5000, () -> true);
    }

    private static BottomSheetBehavior<View> sheet(Activity activity) {
        return BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet));
    }

    private static void waitForSheet(Activity activity, int state) throws Exception {
        Host.waitFor("the sheet's state " + state, 5000, () -> {
            // A frame is drawn on each poll so the sheet's settling can advance toward the awaited
            // state.
            Host.drawFrame(activity);
            return sheet(activity).getState() == state;
        });
    }

    @Test
    public void tappedPointShowsItsSheetWhichBuildsTheRouteAndOpensThePlace() throws Exception {
        Activity activity = openMapOfTheCategory();
        GoogleMap map = map(activity);

        tap(activity, map, 47.0971, 37.5434);
        waitForSheet(activity, BottomSheetBehavior.STATE_EXPANDED);
        List<String> shown = Host.texts(activity.findViewById(R.id.bottom_sheet));
        assertTrue(shown.toString(), shown.contains("Аптека «Тест»"));
        assertTrue(shown.contains("пр. Мира, 10"));
        assertTrue(shown.contains("08:00–21:00"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_button).getVisibility());

        activity.findViewById(R.id.build_route).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The destination is the coordinates formatted to six decimals, so 47.0971 becomes
        // 47.097100, followed by the name in parentheses.
        assertEquals("http://maps.google.com/maps?daddr=47.097100,37.543400 (Аптека «Тест»)", route.getData().toString());
        // The route intent is aimed at the Google Maps app's package.
        assertEquals("com.google.android.apps.maps", route.getComponent().getPackageName());

        activity.findViewById(R.id.root).performClick();
        Intent place = shadowOf(activity).getNextStartedActivity();
        // The action is the app's package name followed by .action.ACTION_VIEW_CATALOGMODEL, and
        // the selected extra carries the tapped company.
        assertEquals(activity.getPackageName() + ".action.ACTION_VIEW_CATALOGMODEL", place.getAction());
        assertEquals("901", ((CatalogModel) place.getParcelableExtra("selected")).getId());
    }

    @Test
    public void aTapBesideThePointsOrBackClosesTheSheetBeforeTheScreen() throws Exception {
        Activity activity = openMapOfTheCategory();
        GoogleMap map = map(activity);

        // the second company has no phones and no hours
        tap(activity, map, 47.1300, 37.6200);
        waitForSheet(activity, BottomSheetBehavior.STATE_EXPANDED);
        assertTrue(Host.texts(activity.findViewById(R.id.bottom_sheet)).contains("Кафе «Причал»"));
        assertEquals(View.GONE, activity.findViewById(R.id.call_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.working_times_title_text_view).getVisibility());

        // a tap where no point is closes the sheet, and the route has no point to go to
        tap(activity, map, 47.1150, 37.5800);
        waitForSheet(activity, BottomSheetBehavior.STATE_COLLAPSED);
        activity.findViewById(R.id.build_route).performClick();
        // With no point selected, building a route starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(activity, map, 47.0971, 37.5434);
        waitForSheet(activity, BottomSheetBehavior.STATE_EXPANDED);
        // The first back only collapses the sheet and the screen stays; the second back, once the
        // sheet is collapsed, finishes the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        waitForSheet(activity, BottomSheetBehavior.STATE_COLLAPSED);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
