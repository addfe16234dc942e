/*
 * Robolectric tests of the car list's filter screen, run against a sample portal that holds five
 * cars. carList starts the app, opens the car section from the drawer and waits until the first
 * car is shown. openFilter then taps the list's filter menu item, checks that the started intent
 * targets AutoFilterActivity, starts that activity and waits until its search button takes clicks.
 * One test narrows the list by mark, model, lowest year and price range, then clears the form. The
 * other enters a price range whose bounds are swapped and expects an error dialog while the screen
 * stays open.
 */
package ua.com.britetro.mariupol.auto;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoFilterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The year is read once, when the class loads, so the sample cars and the year picked in the
     * selector follow the calendar. A lower bound of YEAR - 1 keeps cars built this year and drops
     * the one built in YEAR - 8.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * The id fills both "id" and "number_order", and the price gets a currency suffix, so 240000
     * becomes "240000 грн". Titles go in unescaped, so they must not contain double quotes.
     */
    private static String car(int id, String title, String markId, String modelId, int year, int price) {
        return "{\"id\":\"" + id + "\",\"number_order\":\"" + id + "\",\"title\":\"" + title + "\",\"price\":\"" + price
                + " грн\",\"currency_id\":\"1\",\"mark_id\":\"" + markId + "\",\"model_id\":\"" + modelId + "\",\"year\":\""
                + year + "\",\"date\":\"14.05.2024\",\"paid\":[]}";
    }

    /**
     * Only one car passes the filter in the first test. Passat has another mark, and Camry another
     * model. Of the three Corollas, the YEAR - 8 one is older than YEAR - 1 and the 350000 one
     * costs more than 300000. That leaves "Corolla свежая" at 250000.
     */
    private static final String CARS = "[" + car(7004, "Passat", "1", "11", YEAR, 240000) + ","
            + car(7003, "Camry", "2", "22", YEAR, 260000) + ","
            + car(7002, "Corolla свежая", "2", "21", YEAR, 250000) + ","
            + car(7001, "Corolla старая", "2", "21", YEAR - 8, 150000) + ","
            + car(7000, "Corolla дорогая", "2", "21", YEAR, 350000) + "]";

    /**
     * The car list from the drawer, then its filter action: the filter screen it opens.
     */
    private static Activity openFilter(Activity main) throws Exception {
        // The click fires the options item on the main activity, and the intent it starts is taken
        // from that activity's queue.
        shadowOf(main).clickMenuItem(R.id.auto_filter);
        Intent filter = Host.nextStarted(main);
        assertEquals(AutoFilterActivity.class.getName(), filter.getComponent().getClassName());
        Activity screen = Host.start(filter).get();
        // the search button takes taps once the form's options have loaded
        Host.waitFor("the filter form", 10000, () -> screen.findViewById(R.id.btn_seach).hasOnClickListeners());
        return screen;
    }

    private static Activity carList() throws Exception {
        Activity main = Host.startApp(Host.Screens.NONE).get();
        Host.drawer(main, R.id.auto);
        // Passat is the first record in CARS, so seeing its title shows that the first load has
        // been drawn. Without this wait, later checks on the list would race the load.
        Host.waitFor("the cars", 10000, () -> Host.texts(main).contains("Passat"));
        return main;
    }

    @Test
    public void filterOfMarksModelsYearsAndPricesReloadsTheListAndClearShowsAllAgain() throws Exception {
        // The portal is seeded before the app starts, so the car section loads exactly these five
        // records and no banners.
        PortalData.startWithSample(folder.getRoot(), "auto", CARS, "banners", "[]");
        Activity main = carList();

        Activity filter = openFilter(main);
        // The option lists supply the mark and model names, because CARS carries only mark and
        // model ids. The mark is picked before the model.
        Host.tapSelector(filter.findViewById(R.id.mark_selector));
        Host.choose("Toyota");
        Host.tapSelector(filter.findViewById(R.id.model_selector));
        Host.choose("Corolla");
        filter.findViewById(R.id.year_from_selector).performClick();
        Host.choose(Integer.toString(YEAR - 1));
        ((EditText) filter.findViewById(R.id.price_from_edit_text)).setText("100000");
        ((EditText) filter.findViewById(R.id.price_to_edit_text)).setText("300000");
        // The currency label must be on the form once prices are typed.
        assertTrue(Host.texts(filter).contains("грн"));
        filter.findViewById(R.id.btn_seach).performClick();
        // A valid form closes the filter screen at once, while the list reloads afterwards, so the
        // next step has to wait.
        assertTrue(filter.isFinishing());
        // Passat dropping out marks the reload. By the count above, only the fresh, cheaper
        // Corolla should be left.
        Host.waitFor("the filtered list", 10000, () -> !Host.texts(main).contains("Passat"));
        assertTrue(Host.texts(main).contains("Corolla свежая"));
        assertFalse(Host.texts(main).contains("Corolla старая"));
        assertFalse(Host.texts(main).contains("Corolla дорогая"));
        assertFalse(Host.texts(main).contains("Camry"));

        // the filter opens again with the form in use, and clearing it lists every car again
        filter = openFilter(main);
        // The reopened form still shows the chosen model, so the filter is kept between openings.
        assertTrue(Host.texts(filter).contains("Corolla"));
        // Clear resets the selectors; the mark name leaving the screen shows this.
        shadowOf(filter).clickMenuItem(R.id.filter_clear);
        assertFalse(Host.texts(filter).contains("Toyota"));
        filter.findViewById(R.id.btn_seach).performClick();
        // Passat coming back shows that the unfiltered list was loaded again.
        Host.waitFor("the whole list", 10000, () -> Host.texts(main).contains("Passat"));
        assertTrue(Host.texts(main).contains("Camry"));
    }

    @Test
    public void priceRangeWhoseLowerBoundIsAboveTheUpperOneIsRefused() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "auto", CARS, "banners", "[]");
        Activity main = carList();
        Activity filter = openFilter(main);
        ((EditText) filter.findViewById(R.id.price_from_edit_text)).setText("300000");
        ((EditText) filter.findViewById(R.id.price_to_edit_text)).setText("100000");
        // With 300000 as the lower bound and 100000 as the upper, search must be refused.
        filter.findViewById(R.id.btn_seach).performClick();
        // The error is searched for in the newest dialog's view tree and matched against the app's
        // own string, so the check does not depend on the locale.
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(filter.getString(R.string.wrong_price_limit)));
        assertFalse(filter.isFinishing());
    }
}
