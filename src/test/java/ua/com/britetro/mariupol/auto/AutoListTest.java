/*
 * A Robolectric test of the car section's paged list against a sample portal that holds 26 cars.
 * It checks the first page's title, price and "date | order number" line. It then scrolls until
 * the last car, which comes with the second page, appears. Next it adds a record on the portal and
 * pulls to refresh until that record shows. Finally it taps a car and checks that the details
 * screen receives that car's entity.
 */
package ua.com.britetro.mariupol.auto;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.auto.model.AutoEntity;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AutoListTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The price is inserted as given, with its currency, while mark, model and year are fixed. The
     * id serves as the order number and as the last segment of the ad's link.
     */
    static String car(int id, String title, String price) {
        return "{\"id\":\"" + id + "\",\"number_order\":\"" + id + "\",\"title\":\"" + title + "\",\"price\":\"" + price
                + "\",\"date\":\"14.05.2024\",\"mark\":\"Daewoo\",\"model\":\"Lanos\",\"mark_id\":\"3\",\"model_id\":\"31\","
                + "\"year\":\"2010\",\"currency_id\":\"1\",\"cont_phone\":\"+380 67 700-70-00\","
                + "\"url_ads\":\"https://www.city-portal.example/auto/" + id + "\",\"paid\":[]}";
    }

    @Test
    public void carsFromTheDrawerArePagedRefreshedAndATapOpensTheDetails() throws Exception {
        // Cars are appended from 26 down to 1, so the highest order numbers come first. A comma
        // goes before every car except the first one, 26.
        StringBuilder cars = new StringBuilder("[");
        for (int i = 26; i >= 1; i--) {
            cars.append(i < 26 ? "," : "").append(car(7000 + i, "Ланос " + i, (1000 + i) + " $"));
        }
        Portal portal = PortalData.startWithSample(folder.getRoot(), "auto", cars + "]", "banners", "[]");
        Activity main = Host.startApp(Host.Screens.NONE).get();
        Host.drawer(main, R.id.auto);
        Host.waitFor("the first page", 10000, () -> Host.texts(main).contains("Ланос 26"));
        assertTrue(Host.texts(main).contains("1026 $"));
        // The date and the order number are joined by " | ". For car 26 the order number is 7000 +
        // 26 = 7026.
        assertTrue(Host.texts(main).contains("14.05.2024 | 7026"));

        // the 26th car is on the second page, asked for when the list is scrolled to its end
        View view = Host.section(main).getView();
        WowRecyclerView list = view.findViewById(R.id.list);
        // Each poll scrolls again and reads the item count afresh, because the count grows when
        // the next page arrives.
        Host.waitFor("the second page", 10000, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Host.texts(main).contains("Ланос 1");
        });

        // a pull on the list asks for the first page again
        portal.records("auto").add(0, new JsonParser().parse(car(7100, "Новый Ланос", "2000 $")).getAsJsonObject());
        // A SwipeRefreshLayout starts a refresh only when its list cannot scroll further up, so
        // the list is brought back to the top first.
        list.scrollToPosition(0);
        Host.waitFor("the top", 5000, () -> Host.texts(main).contains("Ланос 26"));
        Host.pullToRefresh(main, view.findViewById(R.id.swipe_refresh_layout));
        Host.waitFor("the refreshed list", 10000, () -> Host.texts(main).contains("Новый Ланос"));

        Host.tapText(main.getWindow().getDecorView(), "Ланос 25");
        Intent details = Host.nextStarted(main);
        assertEquals(AutoDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The tapped car 25 must reach the details screen under the "model" extra with order
        // number 7025.
        assertEquals("7025", ((AutoEntity) details.getParcelableExtra("model")).getOrderNumber());
    }
}
