/*
 * Drives the property ad form from the estate list's add button through to posting. It runs
 * against a local portal seeded with one user, the form options from EstateListTest and one house
 * ad. Each test opens the app with no screen and goes to the estate section through the drawer. It
 * waits for the seeded ad, taps add, and checks that the next started intent names the addition
 * screen before launching it. The posted ad is then read back from the portal's estate records,
 * which begin with only the seeded house. The cases are a signed-in post, a signed-out user who
 * signs in first and whose empty form is not sent, and a form whose options list no publication
 * periods.
 */
package ua.com.britetro.mariupol.estate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.authorization.AuthorizationActivity;
import ua.com.britetro.mariupol.auto.Screen;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EstateAdditionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * One portal user. Its token is the one the tests pass to PortalData.signIn.
     */
    private static final String USERS = "[{\"id\":\"7\",\"username\":\"alex\",\"password\":\"sea-3\",\"token\":\"tok-alex\","
            + "\"name\":\"Алексей\"}]";

    /**
     * Uses the full options, including the 7- and 30-day periods.
     */
    private Portal start() throws Exception {
        return start(EstateListTest.FORMS);
    }

    /**
     * Payments and banners are empty. The single house ad (id 8001, type 501) gives the list a row
     * to wait for, and it is the only estate record until something is posted.
     */
    private Portal start(String forms) throws Exception {
        return PortalData.startWithSample(folder.getRoot(), "users", USERS, "forms", forms,
                "payments", "[]", "banners", "[]",
                "estate", "[" + EstateListTest.estate(8001, "Дом у моря", "house", "501", "sell", "2", "4", 90000) + "]");
    }

    /**
     * The property list's add button and the screen it opens, or the alert it shows.
     */
    private static void tapAdd(Activity main) throws Exception {
        // Waiting for the seeded ad means the section's view, which holds the add button, has been
        // built before the tap.
        Host.drawer(main, R.id.estate);
        Host.waitFor("the list", 10000, () -> Host.texts(main).contains("Дом у моря"));
        Host.section(main).getView().findViewById(R.id.add_button).performClick();
    }

    private static Activity openForm(Intent intent) throws Exception {
        // Fails at once if the add button opened some other screen.
        assertEquals(EstateAdditionActivity.class.getName(), intent.getComponent().getClassName());
        Activity addition = Host.start(intent).get();
        // A shown send button marks the form as laid out.
        Host.waitFor("the form", 10000, () -> addition.findViewById(R.id.btn_send).isShown());
        return addition;
    }

    private static void select(Activity addition, int selector, String item) throws Exception {
        // Opens the selector's list and picks the entry with this text.
        Host.tapSelector(addition.findViewById(selector));
        Host.choose(item);
    }

    /**
     * A flat for sale, once its type and operation are chosen; the period is left to the caller.
     */
    private static void fillFlat(Activity addition) throws Exception {
        // The subtype, currency and district names match the estate_subtype, currency and district
        // options in EstateListTest.FORMS.
        select(addition, R.id.estate_subtype, "2-комнатная");
        ((EditText) addition.findViewById(R.id.price)).setText("32000");
        select(addition, R.id.currency, "$");
        select(addition, R.id.region, "Центральный район");
        ((EditText) addition.findViewById(R.id.address)).setText("ул. Греческая, 5");
        ((EditText) addition.findViewById(R.id.rooms)).setText("2");
        ((EditText) addition.findViewById(R.id.square)).setText("54");
        ((EditText) addition.findViewById(R.id.floor)).setText("3");
        ((EditText) addition.findViewById(R.id.floors)).setText("9");
        ((EditText) addition.findViewById(R.id.description)).setText("Светлая квартира у парка");
        ((EditText) addition.findViewById(R.id.name)).setText("Алексей");
        ((EditText) addition.findViewById(R.id.telephone)).setText("+380678008002");
        ((EditText) addition.findViewById(R.id.email)).setText("alex@example.com");
    }

    /**
     * Only VISIBLE counts; both GONE and INVISIBLE read as hidden.
     */
    private static boolean shown(Activity addition, int id) {
        return addition.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void propertyAdWithTheFieldsOfItsTypeAndOperationIsPosted() throws Exception {
        Portal portal = start();
        PortalData.signIn("1", "Алексей", "tok-alex");
        Activity main = Host.startApp(Host.Screens.NONE).get();
        tapAdd(main);
        Activity addition = openForm(Host.nextStarted(main));

        // A house for sale shows the land plot part and hides the floor field.
        select(addition, R.id.estate, "Дом");
        select(addition, R.id.operation, "Продам");
        assertTrue(shown(addition, R.id.land_plot_container));
        assertFalse(shown(addition, R.id.floor));
        // A flat swaps these: floor and residential complex shown, land plot hidden.
        select(addition, R.id.estate, "Квартира");
        assertTrue(shown(addition, R.id.floor));
        assertTrue(shown(addition, R.id.apartment_complex_container));
        assertFalse(shown(addition, R.id.land_plot_container));
        // Renting has range true in the options, so a from–to price replaces the single price, the
        // tenant count appears and the floor hides.
        select(addition, R.id.operation, "Сниму");
        assertTrue(shown(addition, R.id.range_price_container));
        assertFalse(shown(addition, R.id.single_price_container));
        assertTrue(shown(addition, R.id.number_of_tenant));
        assertFalse(shown(addition, R.id.floor));
        // Sell has range false, so the single price and the floor return.
        select(addition, R.id.operation, "Продам");
        assertTrue(shown(addition, R.id.single_price_container));
        assertTrue(shown(addition, R.id.floor));

        fillFlat(addition);
        select(addition, R.id.publication_period_selector, "30 дней");
        addition.findViewById(R.id.btn_send).performClick();

        // Success is seen through the latest toast, after which the screen is finishing.
        Host.waitFor("the toast", 10000, () -> addition.getString(R.string.board_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(addition.isFinishing());
        // Index 0 holds the new flat rather than the seeded house, so a posted ad comes first in
        // the portal's records.
        JsonObject estate = portal.records("estate").get(0);
        assertEquals("502", estate.get("estate_type_id").getAsString());
        assertEquals("apartment", estate.get("typename").getAsString());
        assertEquals("sell", estate.get("operation_id").getAsString());
        assertEquals("2-комнатная", estate.get("type").getAsString());
        // Price is the typed amount and the chosen currency name joined by a space: "32000" and
        // "$" give "32000 $".
        assertEquals("32000 $", estate.get("price").getAsString());
        assertEquals("Центральный район", estate.get("district").getAsString());
        // Floor and floors go out as one value, 3 and 9 giving "3/9"; the square field is sent as
        // area.
        assertEquals("3/9", estate.get("floor").getAsString());
        assertEquals("54", estate.get("area").getAsString());
        // 7 is the id of the USERS record whose token the session carries, not the "1" passed to
        // signIn.
        assertEquals("7", estate.get("user_id").getAsString());
    }

    @Test
    public void signedOutUserSignsInFirstAndAnEmptyFormIsNotSent() throws Exception {
        // No signIn here, so tapping add shows the not-authorized alert instead of the form.
        Portal portal = start();
        Activity main = Host.startApp(Host.Screens.NONE).get();
        tapAdd(main);
        // Confirming the alert starts the authorization screen for a result.
        Host.tapText(Host.dialogWith(main.getString(R.string.board_no_authorized)).getWindow().getDecorView(),
                main.getString(R.string.alert_yes));
        ShadowActivity.IntentForResult auth = Screen.startedForResult(main, AuthorizationActivity.class);
        // The session is stored before RESULT_OK is delivered. The form then appears as the main
        // screen's next started intent.
        PortalData.signIn("1", "Алексей", "tok-alex");
        shadowOf(main).receiveResult(auth.intent, Activity.RESULT_OK, new Intent());
        Activity addition = openForm(Host.nextStarted(main));

        addition.findViewById(R.id.btn_send).performClick();
        // With nothing filled in, the description field carries the empty-ad error.
        assertEquals(addition.getString(R.string.empty_adv_text),
                ((MaterialEditText) addition.findViewById(R.id.description)).getError().toString());
        // Gives any post a second to arrive before checking that none did.
        Host.waitFor("a while", 1000, () -> true);
        assertFalse(addition.isFinishing());
        // Still only the seeded house.
        assertEquals(1, portal.records("estate").size());
    }

    @Test
    public void aFormWithoutPeriodsIsSent() throws Exception {
        // Replaces the two-entry period list in the options with an empty array.
        Portal portal = start(EstateListTest.FORMS.replace("[{\"id\":\"7\",\"name\":\"7 дней\"},{\"id\":\"30\",\"name\":\"30 дней\"}]", "[]"));
        PortalData.signIn("1", "Алексей", "tok-alex");
        Activity main = Host.startApp(Host.Screens.NONE).get();
        tapAdd(main);
        Activity addition = openForm(Host.nextStarted(main));
        // With no periods the selector is hidden, and no period is chosen before sending.
        assertFalse(shown(addition, R.id.publication_period_selector));
        select(addition, R.id.estate, "Квартира");
        select(addition, R.id.operation, "Продам");
        fillFlat(addition);
        addition.findViewById(R.id.btn_send).performClick();

        Host.waitFor("the toast", 10000, () -> addition.getString(R.string.board_success).equals(ShadowToast.getTextOfLatestToast()));
        // The post still goes through, with the same price format.
        assertEquals("32000 $", portal.records("estate").get(0).get("price").getAsString());
    }
}
