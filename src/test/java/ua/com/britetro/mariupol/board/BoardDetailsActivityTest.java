/*
 * Robolectric tests that drive the board ad details screen as a user would. PortalData serves
 * sample board records and the board section is opened from the drawer. The ad row is tapped, and
 * the activity it started is launched through Host. The tests then check the shown texts and the
 * intents started by taps on the photo strip, the e-mail row, the phone button and the share menu.
 * The next helper reads started intents off the details activity's shadow in order, so each block
 * must read its own intent before the following tap.
 */
package ua.com.britetro.mariupol.board;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.common.GalleryActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;
import ua.com.britetro.mariupol.widget.TitleValueView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoardDetailsActivityTest {

    /**
     * A fresh folder for each test; its root is handed to PortalData.startWithSample as the place
     * its sample data lives.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    private static final String PHOTO1 = "https://www.city-portal.example/img/bike1.png";
    private static final String PHOTO2 = "https://www.city-portal.example/img/bike2.png";

    /**
     * Opens the ad with the text from the board list, as a tap on its row does.
     */
    private static Activity openDetails(Activity main, String title) throws Exception {
        // The list loads asynchronously, so the title is polled for before the tap; tapping
        // earlier would find no row to tap.
        Host.waitFor("the ads", 10000, () -> Host.texts(main).contains(title));
        Host.tapRow(main.getWindow().getDecorView(), title);
        // Host.nextStarted takes the intent that the row tap started from the main screen, and
        // get() waits for the activity that Host.start launches from it.
        return Host.start(Host.nextStarted(main)).get();
    }

    /**
     * The next screen the activity started, the system's permission request passed over.
     */
    private static Intent next(Activity activity) throws Exception {
        // A one-element array, because a lambda can only capture effectively final locals; the
        // loop's last read escapes through it.
        Intent[] started = new Intent[1];
        Host.waitFor("the next screen", 5000, () -> {
            // Each read of getNextStartedActivity consumes an intent, so permission requests are
            // skipped by reading again. On null the loop stops, the condition is false and waitFor
            // polls once more.
            do {
                started[0] = shadowOf(activity).getNextStartedActivity();
            } while (started[0] != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started[0].getAction()));
            return started[0] != null;
        });
        return started[0];
    }

    @Test
    public void adShowsItsTextAndContactsAndLeadsToGalleryMailPhoneAndShare() throws Exception {
        // The phone field holds two numbers split by a comma, which leads to the chooser below.
        // The text is HTML holding a bare www address, and there are two medium photos.
        PortalData.startWithSample(folder.getRoot(), "board", "[{\"id\":\"901\",\"name\":\"Велосипед горный\","
                + "\"contact\":\"Иван\",\"phone\":\"+380 67 111-11-11,+380 50 222-22-22\",\"email\":\"ivan@example.com\","
                + "\"txt\":\"<p>Фото на www.example.com</p>\",\"date_time_from\":\"16.05.2024\",\"date\":\"11:00\","
                + "\"url\":\"https://www.city-portal.example/doska/901\",\"cat_name\":{\"1\":\"Спорт\"},"
                + "\"photos\":{\"medium\":[\"" + PHOTO1 + "\",\"" + PHOTO2 + "\"]},\"paid\":[]}]");
        Activity details = openDetails(Screen.openSection(R.id.board), "Велосипед горный");

        assertTrue(Host.texts(details).contains("Велосипед горный"));
        // The subtitle joins date_time_from and the id after "№", and puts the category name on a
        // second line; the "date" field does not appear in it.
        assertTrue(Host.texts(details).contains("16.05.2024 | №901\nСпорт"));
        assertTrue(Host.texts(details).contains("Иван"));
        TextView text = Host.text(details.getWindow().getDecorView(), "Фото на www.example.com");
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("http://www.example.com", links[0].getURL());

        // the second photo of the strip opens the gallery on it
        ViewGroup strip = details.findViewById(R.id.board_photo_layout);
        // The strip fills asynchronously; two children means one for each medium photo.
        Host.waitFor("the photo strip", 5000, () -> strip.getChildCount() == 2);
        strip.getChildAt(1).performClick();
        Intent gallery = next(details);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Arrays.asList(PHOTO1, PHOTO2), gallery.getStringArrayListExtra("images"));
        // The index of the tapped child: 1 for the second photo. The -1 default would show up if
        // the extra were absent.
        assertEquals(1, gallery.getIntExtra("image_selected", -1));

        // the e-mail row writes a mail
        View row = Host.text(details.getWindow().getDecorView(), "ivan@example.com");
        // Host.text returns the text view of the address, so its parents are climbed until the
        // TitleValueView row, and the click goes to that row.
        while (!(row instanceof TitleValueView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent mail = next(details);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"ivan@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // two phones: the chooser, then the dialer
        details.findViewById(R.id.board_phone_button).performClick();
        // With two numbers a chooser is offered; picking the second shows that the chosen number,
        // not the first, reaches the dialer.
        Host.choose("+380 50 222-22-22");
        Intent dial = next(details);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number goes into the tel: URI as written, spaces and dashes kept.
        assertEquals("tel:+380 50 222-22-22", dial.getData().toString());

        // share: the link item of the sheet
        Screen.toolbar(((FragmentActivity) details).getSupportFragmentManager()
                .findFragmentById(R.id.container)).getMenu().performIdentifierAction(R.id.share, 0);
        // Share first shows a sheet; its link item leads to a system chooser that wraps a text
        // intent holding the title and URL on separate lines.
        Host.choose(details.getString(R.string.share_link));
        Intent share = next(details);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("Велосипед горный\nhttps://www.city-portal.example/doska/901",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void adWithoutPhonesHasNoPhoneButtonAndOnePhoneIsDialledAtOnce() throws Exception {
        // The first ad has one phone and an e-mail field that is not an address. The second has no
        // phone field at all.
        PortalData.startWithSample(folder.getRoot(), "board", "[{\"id\":\"902\",\"name\":\"Диван угловой\","
                + "\"phone\":\"+380 67 333-33-33\",\"email\":\"не почта\",\"txt\":\"<p>Самовывоз</p>\",\"date_time_from\":\"16.05.2024\","
                + "\"date\":\"11:00\",\"paid\":[]},{\"id\":\"903\",\"name\":\"Шкаф\",\"txt\":\"<p>Дуб</p>\","
                + "\"date_time_from\":\"16.05.2024\",\"date\":\"12:00\",\"paid\":[]}]");
        Activity main = Screen.openSection(R.id.board);
        Activity details = openDetails(main, "Диван угловой");
        // an address that is not an e-mail gets no row
        assertNull(Host.text(details.getWindow().getDecorView(), "не почта"));
        details.findViewById(R.id.board_phone_button).performClick();
        Intent dial = next(details);
        // A single number is dialled at once, with no Host.choose step before the intent is read.
        assertEquals("tel:+380 67 333-33-33", dial.getData().toString());

        Activity other = openDetails(main, "Шкаф");
        // With no phone the button is absent from the view tree, not merely hidden, so
        // findViewById returns null.
        assertNull(other.findViewById(R.id.board_phone_button));
    }
}
