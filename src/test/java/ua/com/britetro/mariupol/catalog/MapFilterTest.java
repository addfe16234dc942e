/*
 * Checks that the catalog map's filter keeps only the markers of companies that pass every chosen
 * rule: the keyword, the working-time check and the phone check. open writes a seven-day schedule
 * into a company's JSON, and the five sample companies differ in name, position, phones and hours.
 * The test fixes the device location, opens the list and waits for all five markers on its map
 * page. It then runs MapFilterActivity between a pause and a resume of the list and expects a
 * single marker after the resume.
 */
package ua.com.britetro.mariupol.catalog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.catalog.search.MapFilterActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MapFilterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The company open every day from..to ("HH:MM").
     */
    private static String open(String company, String from, String to) {
        // Writes the keys day_1_from through day_7_to; for example "08:00"-"22:00" starts with
        // "day_1_from":"08:00","day_1_to":"22:00".
        StringBuilder schedule = new StringBuilder("\"work_schedule\":{");
        for (int day = 1; day <= 7; day++) {
            schedule.append(day > 1 ? "," : "").append("\"day_").append(day).append("_from\":\"").append(from)
                    .append("\",\"day_").append(day).append("_to\":\"").append(to).append("\"");
        }
        // The schedule is inserted just before the "is_commented" key; JSON without that key comes
        // back unchanged.
        return company.replace("\"is_commented\"", schedule + "},\"is_commented\"");
    }

    /**
     * Companies 403 to 405 each differ from 401 in one respect: 403 has an empty phone list, 404
     * keeps shorter hours (10:00–17:00), and 405's name lacks "Аптека". 402 is about 0.18 degrees
     * of latitude farther north.
     */
    private static final String COMPANIES = CatalogData.array(
            open(CatalogData.company("401", "Аптека Ночная", "101", 47.1203, 37.5999, "+380 62 111-11-11"), "08:00", "22:00"),
            open(CatalogData.company("402", "Аптека Дальняя", "101", 47.3000, 37.5999, "+380 62 222-22-22"), "08:00", "22:00"),
            open(CatalogData.company("403", "Аптека Без телефона", "101", 47.1210, 37.5999, "+380 62 333-33-33"), "08:00", "22:00")
                    .replace("\"phones\":[\"+380 62 333-33-33\"]", "\"phones\":[]"),
            open(CatalogData.company("404", "Аптека Дневная", "101", 47.1220, 37.5999, "+380 62 444-44-44"), "10:00", "17:00"),
            open(CatalogData.company("405", "Оптика Взгляд", "101", 47.1230, 37.5999, "+380 62 555-55-55"), "08:00", "22:00"));

    @Test
    public void filterKeepsTheMarkersOfCompaniesThatPassEveryRule() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "catalog", COMPANIES);
        // The location is set before the list starts, so it is in place when the list first loads.
        CatalogListTest.locateAt(47.1199, 37.5999);
        Host.installProviders();
        ActivityController<? extends Activity> list = Host.start(CatalogListTest.listIntent("10", "101"));
        // The markers are read from the list's page at index 2.
        Fragment map = CatalogListTest.page(list.get(), 2);
        Host.waitFor("the markers", 10000, () -> CatalogListTest.markerTitles(map).size() == 5);

        map.getView().findViewById(R.id.btn_filter).performClick();
        Intent intent = Host.nextStarted(list.get());
        assertEquals(MapFilterActivity.class.getName(), intent.getComponent().getClassName());
        // The list is paused while the filter screen is in front and resumed afterwards, and the
        // filtered markers are only waited for after that resume.
        list.pause();
        Activity filter = Host.start(intent).get();
        ((EditText) filter.findViewById(R.id.et_key_words)).setText("Аптека");
        // Clicking the container switches on the working-time rule; the phone rule is already on
        // by default, as the next assertion checks.
        filter.findViewById(R.id.container_check_work_time).performClick();
        assertTrue("with phone is the default", ((CheckBox) filter.findViewById(R.id.cb_with_phone)).isChecked());
        filter.findViewById(R.id.btn_search).performClick();
        // Search must close the filter screen, which hands control back to the list.
        assertTrue(filter.isFinishing());

        list.resume();
        Host.waitFor("the filtered markers", 10000, () -> CatalogListTest.markerTitles(map).size() == 1);
        assertEquals(Collections.singletonList("Аптека Ночная"), CatalogListTest.markerTitles(map));
    }
}
