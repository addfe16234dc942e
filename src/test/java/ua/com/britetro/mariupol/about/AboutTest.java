/*
 * Checks the about screen end to end. The app is started on sample data whose updates include
 * contacts, and the about item is tapped in the drawer. The intent that tap produces is then
 * started as its own activity. The test checks the app's name, version and release date, the
 * contact rows, and the intent that each row and the privacy link start. click performs a click
 * and waits for the next activity the about screen starts.
 */
package ua.com.britetro.mariupol.about;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;
import ua.com.britetro.mariupol.widget.TitleValueView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    // the splash stores these from `updates`
    private static final String UPDATES = "[{\"list\":\"newscat\",\"id\":\"1\",\"name\":\"Город\"},"
            + "{\"list\":\"catalogcat\",\"id\":\"10\",\"name\":\"Медицина\",\"sub_cats\":[]},"
            + "{\"list\":\"contacts\",\"email_info\":\"desk@my-city.example\",\"web\":\"https://desk.my-city.example\","
            + "\"phones\":[\"+380 62 555-12-34\",\"\"]}]";

    /**
     * The cast is to android.widget.TextView, which the app's own TextView also is through
     * AppCompatTextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent click(Activity about, View view) throws Exception {
        view.performClick();
        final Intent[] started = new Intent[1];
        // The intent is read from the about activity's shadow, since that activity, not main,
        // starts it.
        Host.waitFor("a started screen", 5000, () -> (started[0] = shadowOf(about).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void aboutShowsTheAppAndTheStoredContactsThatDialMailAndOpenTheSite() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "updates", UPDATES);
        Activity main = Host.startApp(Host.Screens.NONE).get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.about, 0);
        final Intent[] started = new Intent[1];
        Host.waitFor("the about screen", 5000, () -> (started[0] = Host.nextStarted(main)) != null);
        // The drawer tap on main only yields an intent; Host.start launches it so the about screen
        // runs as its own activity.
        Activity about = Host.start(started[0]).get();

        PackageInfo info = about.getPackageManager().getPackageInfo(about.getPackageName(), 0);
        assertEquals(about.getString(R.string.app_name) + " для Android", text(about, R.id.app_name));
        // The version name and code come from the package info, so the check follows whatever the
        // build sets.
        assertEquals("Версия " + info.versionName + " (" + info.versionCode + ")", text(about, R.id.app_version));
        assertEquals("Дата выпуска: " + about.getString(R.string.auto_release_date), text(about, R.id.app_release_date));

        ViewGroup contacts = about.findViewById(R.id.local_contacts_container);
        assertEquals("email, one phone (the blank one has no row), site", 3, contacts.getChildCount());
        TitleValueView mail = (TitleValueView) contacts.getChildAt(0);
        TitleValueView phone = (TitleValueView) contacts.getChildAt(1);
        TitleValueView site = (TitleValueView) contacts.getChildAt(2);
        assertEquals("desk@my-city.example", mail.getValue());
        // The phone row's value is not asserted directly; the number only has to be among the
        // screen's texts.
        assertTrue(Host.texts(about).contains("+380 62 555-12-34"));

        // Each click takes the next intent the about activity started, so an extra intent from one
        // row would be read by the following click.
        Intent write = click(about, mail);
        assertEquals(Intent.ACTION_SEND, write.getAction());
        assertArrayEquals(new String[]{"desk@my-city.example"}, write.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Intent dial = click(about, phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number goes into the tel: URI unchanged, spaces included.
        assertEquals("tel:+380 62 555-12-34", dial.getDataString());
        assertEquals("https://desk.my-city.example", click(about, site).getDataString());

        Uri policy = click(about, about.findViewById(R.id.privacy_policy)).getData();
        // The privacy address is only checked to be an http or https address with a host, not a
        // particular one.
        assertTrue(policy.toString(), policy.getScheme().startsWith("http"));
        assertFalse("a web address: " + policy, policy.getHost() == null || policy.getHost().contains(" "));
    }
}
