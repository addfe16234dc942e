package ua.com.britetro.mariupol.reference;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReferenceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    private static final String SPRAVKA = "[{\"id\":\"71\",\"name\":\"Горгаз аварийная\",\"time_work\":\"круглосуточно\","
            + "\"category_id\":\"1\",\"area_id\":\"1\",\"address\":[{\"name\":\"ул. Газовая, 4\","
            + "\"coordinates\":{\"geo_coord_lat\":\"47.1\",\"geo_coord_lng\":\"37.5\"}}],"
            + "\"phones\":[{\"number\":\"104\",\"comment\":\"\"}]},"
            + "{\"id\":\"72\",\"name\":\"Такси Город\",\"time_work\":\"08:00–23:00\",\"category_id\":\"2\",\"area_id\":\"2\","
            + "\"phones\":[{\"number\":\"+380 62 555-55-55\",\"comment\":\"\"}]}]";

    private static Intent next(Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        Host.waitFor("the next screen", 10000, () -> (started[0] = Host.nextStarted(activity)) != null);
        return started[0];
    }

    @Test
    public void categoryListsItsEntriesAndAnEntryShowsItsDetails() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "spravka", SPRAVKA);
        Activity main = Host.startApp(Host.Screens.NONE).get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.ref, 0);
        Host.waitFor("the categories", 10000, () -> Host.texts(main).contains("Экстренные службы"));

        Host.tapRow(main.getWindow().getDecorView(), "Экстренные службы");
        Intent listIntent = next(main);
        assertEquals(ReferenceActivity.class.getName(), listIntent.getComponent().getClassName());
        Activity list = Host.start(listIntent).get();
        Host.waitFor("the entries", 10000, () -> Host.texts(list).contains("Горгаз аварийная"));
        assertFalse("other categories stay out", Host.texts(list).contains("Такси Город"));

        Host.tapRow(list.getWindow().getDecorView(), "Горгаз аварийная");
        Activity details = Host.start(next(list)).get();
        Host.waitFor("the details", 10000, () -> Host.texts(details).contains("ул. Газовая, 4"));
        assertTrue(Host.texts(details).toString().contains("104"));
    }
}
