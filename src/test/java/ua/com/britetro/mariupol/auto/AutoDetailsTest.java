/*
 * Checks the car details screen opened from the car list. Using the seeded car, it expects the
 * price, the date and order number line, the contact and every listed characteristic on screen. It
 * then follows each action: the header opens the gallery with the car's medium photos, the email
 * starts a send intent, the phone button dials, and sharing builds text from title, price and
 * link. The intent assertions use the Screen helpers, which find the activity started with a given
 * class or action.
 */
package ua.com.britetro.mariupol.auto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.common.GalleryActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoDetailsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * A portal car record shared with the deep-link test. The price is stored already formatted,
     * the medium photos list two images in order, and paid is empty.
     */
    static final String CAR = "{\"id\":\"7001\",\"number_order\":\"7001\",\"title\":\"Toyota Corolla, 2015\","
            + "\"mark\":\"Toyota\",\"model\":\"Corolla\",\"year\":\"2015\",\"price\":\"285 000 грн\",\"currency_id\":\"1\","
            + "\"description\":\"Не бита, не крашена.\",\"color\":\"белый\",\"doors\":\"4\",\"eng_volume\":\"1.6\","
            + "\"cont_fio\":\"Андрей\",\"cont_phone\":\"+380 67 700-70-01\",\"cont_email\":\"andrey@example.com\","
            + "\"drive_type\":\"передний\",\"race\":\"98000\",\"gearbox\":\"автомат\",\"body_type\":\"седан\","
            + "\"fuel\":\"бензин\",\"options\":\"кондиционер, ABS\",\"date\":\"14.05.2024\","
            + "\"url_ads\":\"https://www.city-portal.example/auto/7001\","
            + "\"main_image\":\"https://www.city-portal.example/img/corolla1.png\",\"photos\":{\"medium\":["
            + "\"https://www.city-portal.example/img/corolla1.png\",\"https://www.city-portal.example/img/corolla2.png\"]},"
            + "\"paid\":[]}";

    @Test
    public void carFromTheListShowsItsPhotosPriceCharacteristicsAndContactsAndShares() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "auto", "[" + CAR + "]", "banners", "[]");
        Activity main = Host.startApp(Host.Screens.NONE).get();
        Host.drawer(main, R.id.auto);
        Host.waitFor("the car", 10000, () -> Host.texts(main).contains("Toyota Corolla, 2015"));
        Host.tapText(main.getWindow().getDecorView(), "Toyota Corolla, 2015");
        // Tapping the title in the list starts the details screen, which is then started from that
        // intent.
        Activity details = Host.start(Host.nextStarted(main)).get();

        // The price is shown only after the details have loaded, so it is the text waited for.
        Host.waitFor("the price over the header", 10000, () -> Host.texts(details).contains("285 000 грн"));
        List<String> shown = Host.texts(details);
        // The date and the order number are expected on one line, joined by a space, a vertical
        // bar and a space.
        for (String text : Arrays.asList("Toyota Corolla", "14.05.2024 | 7001", "Андрей", "andrey@example.com",
                "2015", "98000", "автомат", "белый", "4", "бензин", "седан", "передний", "1.6", "кондиционер, ABS",
                "Не бита, не крашена.")) {
            // On failure the message lists every text found on screen, so the missing one is easy
            // to spot.
            assertTrue(text + " in " + shown, shown.contains(text));
        }

        details.findViewById(R.id.header_view_layout).performClick();
        Intent gallery = Host.nextStarted(details);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Arrays.asList("https://www.city-portal.example/img/corolla1.png",
                "https://www.city-portal.example/img/corolla2.png"), gallery.getStringArrayListExtra("images"));
        // The -1 default tells a missing extra apart from the expected first photo at index 0.
        assertEquals(0, gallery.getIntExtra("image_selected", -1));

        Host.tapText(details.getWindow().getDecorView(), "andrey@example.com");
        Intent mail = Screen.started(details, Intent.ACTION_SEND);
        // The address goes out as a one-element array in EXTRA_EMAIL.
        assertArrayEquals(new String[]{"andrey@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        details.findViewById(R.id.phone_button).performClick();
        Intent dial = Screen.started(details, Intent.ACTION_DIAL);
        // The phone is dialled exactly as stored, spaces and hyphens included, behind the tel:
        // scheme.
        assertEquals(Uri.parse("tel:+380 67 700-70-01"), dial.getData());

        shadowOf(details).clickMenuItem(R.id.share);
        Host.choose(details.getString(R.string.share_link));
        // Sharing a link goes through a system chooser, which wraps the actual send intent in
        // EXTRA_INTENT.
        Intent share = Screen.started(details, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title, a space and the price, then a newline and the ad's url_ads
        // value.
        assertEquals("Toyota Corolla, 2015 285 000 грн\nhttps://www.city-portal.example/auto/7001",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
