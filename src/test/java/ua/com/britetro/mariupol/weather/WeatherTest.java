/*
 * Checks the weather section's day tabs against forecasts the test serves. Each test starts the
 * portal on the sample data with its pogoda collection replaced by the test's records, launches
 * the app through Host.startApp, opens the weather item of the drawer and waits for texts on the
 * shown page. today finds that page among the pager's children, so a neighbouring day that the
 * pager keeps laid out is not read by mistake.
 */
package ua.com.britetro.mariupol.weather;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The texts of the day tab that is shown (the pager keeps its neighbours too), empty before it is.
     */
    private static List<String> today(Activity main) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            // Pages sit side by side, so the shown one is the child whose left edge equals the
            // pager's scroll: with pages 1080 wide, the fourth tab's page starts at 3240 and is
            // shown once scrollX reaches 3240.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return Host.texts(pager.getChildAt(i));
            }
        }
        // An empty list before the pager exists or settles lets waitFor keep polling instead of
        // failing.
        return Collections.emptyList();
    }

    @Test
    public void todaysTabShowsTheDayTimesOfTheForecast() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "pogoda", "[{\"day\":0,\"daytime_name\":\"Утро\",\"type_name\":\"туман\","
                + "\"davl\":\"755\",\"temp\":\"+4\",\"ov\":\"90\",\"wind\":\"1 м/с\"},"
                + "{\"day\":0,\"daytime_name\":\"Вечер\",\"type_name\":\"дождь\",\"davl\":\"752\",\"temp\":\"+6\",\"ov\":\"95\",\"wind\":\"5 м/с\"}]");
        Activity main = Host.startApp(Host.Screens.NONE).get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.weather, 0);
        Host.waitFor("today's forecast", 10000, () -> today(main).contains("туман"));
        // Both records are for day 0, so both day times and the second record's weather show on
        // the same tab.
        assertTrue(today(main).containsAll(Arrays.asList("Утро", "Вечер", "дождь")));
    }

    @Test
    public void tabThreeDaysAheadShowsThatDaysForecast() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "pogoda", "[{\"day\":0,\"daytime_name\":\"Утро\",\"type_name\":\"туман\","
                + "\"davl\":\"755\",\"temp\":\"+4\",\"ov\":\"90\",\"wind\":\"1 м/с\"},"
                + "{\"day\":3,\"daytime_name\":\"День\",\"type_name\":\"снег\",\"davl\":\"748\",\"temp\":\"-2\",\"ov\":\"80\",\"wind\":\"7 м/с\"}]");
        Activity main = Host.startApp(Host.Screens.NONE).get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.weather, 0);
        // Waiting for day 0 first makes sure the tabs exist before the fourth one is selected.
        Host.waitFor("today's forecast", 10000, () -> today(main).contains("туман"));
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        // the pager scrolls as it is drawn
        Host.waitFor("the fourth day's forecast", 10000, () -> {
            Host.drawFrame(main);
            // The page for day 3 is found only once the drawing has moved scrollX onto it.
            return today(main).contains("снег");
        });
    }

    @Test
    public void dayWithoutForecastShowsTheEmptyState() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "pogoda", "[]");
        Activity main = Host.startApp(Host.Screens.NONE).get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.weather, 0);
        // With no records at all, today's tab shows the app's empty_error text.
        Host.waitFor("the empty state", 10000,
                () -> today(main).contains(main.getString(R.string.empty_error)));
    }
}
