/*
 * Checks the estate section's list, paging, details, map link and filter against a local portal
 * seeded with property records and the form options. estateList starts the portal, opens the app
 * with no screen and switches to the estate section through the drawer. Each test then waits for a
 * known description before it acts, because the list fills in after the section opens. Records
 * come from estate, which builds a short record, and from FLAT, a full one whose contacts, floor
 * and coordinates the details and map checks read back. The filter tests open the filter screen
 * from the menu and set its fields. They then see either the list reloaded or a refusal dialog
 * with the filter left open.
 */
package ua.com.britetro.mariupol.estate;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.BannersTest;
import ua.com.britetro.mariupol.common.map.SimpleMapActivity;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EstateListTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The property form's options that the filter reads: districts, operations, currencies, floors
     * and rooms, and which parts each type shows.
     */
    static final String FORMS = "[{\"form\":\"estate\",\"currency\":\"грн\",\"period\":[{\"id\":\"7\",\"name\":\"7 дней\"},"
            + "{\"id\":\"30\",\"name\":\"30 дней\"}],\"options\":{\"district\":[{\"id\":\"1\",\"name\":\"Центральный район\"},"
            + "{\"id\":\"2\",\"name\":\"Приморский район\"}],\"operation\":[{\"id\":\"sell\",\"name\":\"Продам\",\"range\":false},"
            + "{\"id\":\"buy\",\"name\":\"Куплю\",\"range\":true},{\"id\":\"pass\",\"name\":\"Сдам\",\"range\":false},"
            + "{\"id\":\"rent\",\"name\":\"Сниму\",\"range\":true}],\"currency\":[{\"id\":\"2\",\"name\":\"$\"},"
            + "{\"id\":\"1\",\"name\":\"грн\"}],\"estate_type\":[{\"id\":\"501\",\"name\":\"Дом\",\"typename\":\"house\"},"
            + "{\"id\":\"502\",\"name\":\"Квартира\",\"typename\":\"apartment\"},{\"id\":\"505\",\"name\":\"Гараж\","
            + "\"typename\":\"garage\"}],\"estate_subtype\":[{\"id\":\"2\",\"name\":\"2-комнатная\"}],"
            + "\"house_type\":[{\"id\":\"1\",\"name\":\"кирпичный\"}],\"house_subtype\":[{\"id\":\"1\",\"name\":\"дача\"}],"
            + "\"floor\":[{\"id\":\"3\",\"name\":\"3\"},{\"id\":\"4\",\"name\":\"4\"}],\"rooms\":[{\"id\":\"1\",\"name\":\"1\"},"
            + "{\"id\":\"2\",\"name\":\"2\"}],\"state\":[{\"id\":\"1\",\"name\":\"жилое\"}],"
            + "\"land_plot_area_unit\":[{\"id\":\"1\",\"name\":\"сотки\"}],\"complexes\":[{\"id\":\"1\",\"name\":\"ЖК «Морской»\"}]},"
            + "\"filter\":{\"default\":{\"price\":\"1\",\"square\":\"1\",\"floor\":\"1\",\"rooms\":\"1\"},"
            + "\"garage\":{\"price\":\"1\",\"autoplaces\":\"1\"}}}]";

    /**
     * Builds a minimal property record. id doubles as number_order, the price gets " $" appended,
     * and currency_id 2 is the "$" option in FORMS. estate_type is "Квартира" whatever the
     * typename. For example, a price argument of 90000 gives "90000 $". EstateAdditionTest reuses
     * it.
     */
    static String estate(int id, String description, String typename, String typeId, String operationId, String rayonId,
                         String rooms, int price) {
        return "{\"id\":\"" + id + "\",\"number_order\":\"" + id + "\",\"typename\":\"" + typename + "\",\"estate_type_id\":\""
                + typeId + "\",\"estate_type\":\"Квартира\",\"operation_id\":\"" + operationId + "\",\"rayon_id\":\"" + rayonId
                + "\",\"rooms\":\"" + rooms + "\",\"description\":\"" + description + "\",\"price\":\"" + price
                + " $\",\"currency_id\":\"2\",\"date\":\"15.05.2024\",\"paid\":[]}";
    }

    /**
     * A full flat record with contacts, floor "3/9", coordinates and an already spaced price. The
     * details test checks most of these fields on screen.
     */
    private static final String FLAT = "{\"id\":\"8100\",\"number_order\":\"8100\",\"typename\":\"apartment\","
            + "\"estate_type_id\":\"502\",\"estate_type\":\"Квартира\",\"type\":\"2-комнатная\",\"operation\":\"Продам\","
            + "\"operation_id\":\"sell\",\"district\":\"Центральный район\",\"rayon_id\":\"1\",\"address\":\"ул. Греческая, 5\","
            + "\"rooms\":\"2\",\"area\":\"54\",\"floor\":\"3/9\",\"condition\":\"жилое\",\"building\":\"кирпичный\","
            + "\"description\":\"Светлая квартира у парка\",\"price\":\"32 000 $\",\"currency_id\":\"2\",\"contact\":\"Алексей\","
            + "\"phones\":[\"+380 67 800-80-02\"],\"email\":\"alex@example.com\",\"date\":\"15.05.2024\","
            + "\"url\":\"https://www.city-portal.example/estate/8100\",\"coords\":{\"geo_coord_lat\":\"47.0960\","
            + "\"geo_coord_lng\":\"37.5415\"},\"paid\":[]}";

    private Activity estateList(String estates) throws Exception {
        // Banners are seeded empty alongside the records and the options.
        PortalData.startWithSample(folder.getRoot(), "estate", estates, "forms", FORMS, "banners", "[]");
        Activity main = Host.startApp(Host.Screens.NONE).get();
        Host.drawer(main, R.id.estate);
        return main;
    }

    @Test
    public void estatesFromTheDrawerArePagedAndATapOpensTheDetailsWhoseAddressOpensTheMap() throws Exception {
        // FLAT comes first, then fifteen flats with ids 8015 down to 8001 and prices 20015 down to
        // 20001. That makes sixteen records, the last being "Квартира номер 1".
        StringBuilder estates = new StringBuilder("[" + FLAT);
        for (int i = 15; i >= 1; i--) {
            estates.append(",").append(estate(8000 + i, "Квартира номер " + i, "apartment", "502", "sell", "1", "1", 20000 + i));
        }
        Activity main = estateList(estates + "]");
        Host.waitFor("the first page", 10000, () -> Host.texts(main).contains("Светлая квартира у парка"));
        // The price is shown as the record holds it, spaced.
        assertTrue(Host.texts(main).contains("32 000 $"));
        // Date and number_order are shown together, separated by a bar.
        assertTrue(Host.texts(main).contains("15.05.2024 | 8100"));

        // the 16th property is on the second page
        WowRecyclerView list = Host.section(main).getView().findViewById(R.id.list);
        // Scrolling to the last loaded item is repeated until the next page, holding the last
        // record, has come in.
        Host.waitFor("the second page", 10000, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Host.texts(main).contains("Квартира номер 1");
        });
        // Back at the top, so FLAT's row is on screen to be tapped.
        list.scrollToPosition(0);
        Host.waitFor("the top", 5000, () -> Host.texts(main).contains("Светлая квартира у парка"));

        Host.tapText(main.getWindow().getDecorView(), "Светлая квартира у парка");
        // The tap starts the details screen, which is then launched from the recorded intent.
        Intent detailsIntent = Host.nextStarted(main);
        assertEquals(EstateDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        Activity details = Host.start(detailsIntent).get();
        List<String> shown = Host.texts(details);
        // The title joins the estate type name and the price with a comma; each other text is a
        // single field of FLAT.
        for (String text : Arrays.asList("Квартира, 32 000 $", "15.05.2024 | 8100", "Алексей", "alex@example.com",
                "ул. Греческая, 5", "Центральный район", "2-комнатная", "54", "Продам", "жилое", "3/9", "кирпичный")) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }

        // Tapping the address opens the map with one point for it.
        Host.tapText(details.getWindow().getDecorView(), "ул. Греческая, 5");
        Intent map = Host.nextStarted(details);
        assertEquals(SimpleMapActivity.class.getName(), map.getComponent().getClassName());
        ArrayList<GeoPoint> points = map.getParcelableArrayListExtra("geo_points");
        assertEquals(1, points.size());
        // The coordinates come from the coords strings parsed to doubles; 1e-6 allows for
        // rounding.
        assertEquals(47.0960, points.get(0).getLat(), 1e-6);
        assertEquals(37.5415, points.get(0).getLng(), 1e-6);
        assertEquals("ул. Греческая, 5", points.get(0).getAddress());
    }

    @Test
    public void filterOfTypeOperationAreasRoomsAndPriceReloadsTheList() throws Exception {
        // Each of the last four records differs from the first in one thing: district 1 instead of
        // 2, operation pass, a price of 90000 above the 50000 limit, or the house type. Only the
        // first meets the filter set below.
        Activity main = estateList("[" + estate(8005, "Подходит", "apartment", "502", "sell", "2", "2", 30000) + ","
                + estate(8004, "Другой район", "apartment", "502", "sell", "1", "2", 30000) + ","
                + estate(8003, "Сдаётся", "apartment", "502", "pass", "2", "2", 30000) + ","
                + estate(8002, "Дорогая", "apartment", "502", "sell", "2", "2", 90000) + ","
                + estate(8001, "Дом у моря", "house", "501", "sell", "2", "2", 30000) + "]");
        Host.waitFor("the list", 10000, () -> Host.texts(main).contains("Подходит"));

        shadowOf(main).clickMenuItem(R.id.estate_filter);
        Activity filter = Host.start(Host.nextStarted(main)).get();
        // The search button has its listener only once the form is set up, so the test waits for
        // it.
        Host.waitFor("the filter form", 10000, () -> filter.findViewById(R.id.btn_seach).hasOnClickListeners());
        Host.tapSelector(filter.findViewById(R.id.type_selector));
        Host.choose("Квартиры");
        Host.tapSelector(filter.findViewById(R.id.operation_selector));
        Host.choose("Продам");
        Host.tapSelector(filter.findViewById(R.id.area_selector));
        // This is district id 2, the rayon_id of the record that should stay.
        Host.choose("Приморский район");
        // District choice is confirmed with the dialog's Done button, after which the chosen name
        // shows on the filter.
        Host.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), filter.getString(R.string.done));
        assertTrue(Host.texts(filter).contains("Приморский район"));
        Host.tapSelector(filter.findViewById(R.id.room_selector));
        Host.choose("2");
        ((EditText) filter.findViewById(R.id.price_from_edit_text)).setText("10000");
        ((EditText) filter.findViewById(R.id.price_to_edit_text)).setText("50000");
        // The price range is labelled with the "$" currency.
        assertTrue(Host.texts(filter).contains("$"));
        filter.findViewById(R.id.btn_seach).performClick();
        // Searching closes the filter and the list reloads with it.
        assertTrue(filter.isFinishing());

        // The list counts as reloaded once the other-district record is gone; the remaining three
        // are then checked too.
        Host.waitFor("the filtered list", 10000, () -> !Host.texts(main).contains("Другой район"));
        List<String> shown = Host.texts(main);
        assertTrue(shown.contains("Подходит"));
        for (String other : Arrays.asList("Сдаётся", "Дорогая", "Дом у моря")) {
            assertFalse(other + " in " + shown, shown.contains(other));
        }
    }

    @Test
    public void squareRangeWhoseLowerBoundIsAboveTheUpperOneIsRefused() throws Exception {
        Activity main = estateList("[" + FLAT + "]");
        Host.waitFor("the list", 10000, () -> Host.texts(main).contains("Светлая квартира у парка"));
        shadowOf(main).clickMenuItem(R.id.estate_filter);
        Activity filter = Host.start(Host.nextStarted(main)).get();
        Host.waitFor("the filter form", 10000, () -> filter.findViewById(R.id.btn_seach).hasOnClickListeners());
        ((EditText) filter.findViewById(R.id.square_from_edit_text)).setText("80");
        ((EditText) filter.findViewById(R.id.square_to_edit_text)).setText("40");
        // 80 as the lower bound and 40 as the upper one make an inverted range.
        filter.findViewById(R.id.btn_seach).performClick();
        // dialogWith waits for the wrong-square dialog; the filter stays open so the range can be
        // corrected.
        Host.dialogWith(filter.getString(R.string.wrong_square_limit));
        assertFalse(filter.isFinishing());
    }

    /**
     * Teasers stored after the list was built, before their load event: its next refresh, and a tap on
     * a property.
     */
    @Test
    public void theListRefreshesAndOpensItsPropertiesWhenTeasersCameAfterItWasBuilt() throws Exception {
        // Also seeds an empty board list.
        PortalData.startWithSample(folder.getRoot(), "estate", "[" + FLAT + "]", "forms", FORMS, "banners", "[]", "board", "[]");
        Activity main = Host.startApp(Host.Screens.NONE).get();
        Host.drawer(main, R.id.estate);
        Host.waitFor("the list", 10000, () -> Host.texts(main).contains("Светлая квартира у парка"));

        // A teaser is stored after the list was built, without its load event.
        BannersTest.storeATeaserWithoutItsEvent(main);
        // Pulling to refresh reloads the list; the seeded flat must come back and still open its
        // details.
        Host.pullToRefresh(main, Host.section(main).getView().findViewById(R.id.swipe_refresh_layout));
        Host.waitFor("the refreshed list", 10000, () -> Host.texts(main).contains("Светлая квартира у парка"));
        Host.tapText(main.getWindow().getDecorView(), "Светлая квартира у парка");
        assertEquals(EstateDetailsActivity.class.getName(), Host.nextStarted(main).getComponent().getClassName());
    }
}
