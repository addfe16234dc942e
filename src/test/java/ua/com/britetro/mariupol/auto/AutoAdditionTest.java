/*
 * Drives the car-ad form end to end against a seeded local portal. The portal holds one user, a
 * form definition for cars with its selection lists, two payment services and one existing car to
 * wait for. One test sends a paid ad with two gallery photos and expects the payment screen plus
 * linked ad and billing records. Others cover a signed-out user being sent to sign in first,
 * validation and the portal's refusal, and a form whose definition lacks some lists. Every test
 * starts through start(), which grants storage access before seeding, so photo picking is not
 * stopped by a permission request.
 */
package ua.com.britetro.mariupol.auto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.authorization.AuthorizationActivity;
import ua.com.britetro.mariupol.common.WebPaymentActivity;
import ua.com.britetro.mariupol.framework.imagepicker.HiddenActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoAdditionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The portal user has id 5 and token tok-ivan. The tests sign in locally with id 1, yet the
     * paid test expects user_id 5 on the ad, so the portal attributes the ad through the token.
     */
    private static final String USERS = "[{\"id\":\"5\",\"username\":\"ivan\",\"password\":\"road-7\",\"token\":\"tok-ivan\","
            + "\"name\":\"Иван\"}]";

    /**
     * A car form with two periods, two currencies, one make with two nested models and one entry
     * in each other list. The option's name "ABS" doubles as the marker that the form has
     * rendered.
     */
    private static final String FORMS = "[{\"form\":\"auto\",\"currency\":\"грн\",\"period\":[{\"id\":\"7\",\"name\":\"7 дней\"},"
            + "{\"id\":\"30\",\"name\":\"30 дней\"}],\"options\":{\"currency\":[{\"name\":\"грн\",\"id\":\"1\"},"
            + "{\"name\":\"$\",\"id\":\"2\"}],\"marks\":[{\"name\":\"Toyota\",\"id\":\"2\",\"models\":[{\"name\":\"Corolla\","
            + "\"id\":\"21\"},{\"name\":\"Camry\",\"id\":\"22\"}]}],\"colors\":[{\"name\":\"белый\",\"id\":\"1\"}],"
            + "\"fuels\":[{\"name\":\"бензин\",\"id\":\"1\"}],\"bodyTypes\":[{\"name\":\"седан\",\"id\":\"1\"}],"
            + "\"gearboxes\":[{\"name\":\"автомат\",\"id\":\"2\"}],\"driveTypes\":[{\"name\":\"передний\",\"id\":\"1\"}],"
            + "\"steeringTypes\":[{\"name\":\"левый\",\"id\":\"1\"}],\"options\":[{\"name\":\"ABS\",\"id\":\"2\"}]}}]";

    /**
     * A free service and a top service with a single tariff priced 30; ticking the paid box is
     * expected to show it as 30 in the form's currency.
     */
    private static final String PAYMENTS = "[{\"key\":\"adsFree\",\"name\":\"Бесплатное объявление\"},{\"key\":\"adsTop\","
            + "\"flag\":\"top\",\"name\":\"Поднять в топ\",\"serviceTop\":11,\"tarifTop\":[{\"id\":1,\"name\":\"3 дня\","
            + "\"price\":30}]}]";

    private Portal start() throws Exception {
        return start(FORMS);
    }

    private Portal start(String forms) throws Exception {
        // the user has let the app use the storage for photos
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Five collections are seeded. The one existing car gives the list a title to wait for,
        // and banners are empty.
        return PortalData.startWithSample(folder.getRoot(), "users", USERS, "forms", forms, "payments", PAYMENTS,
                "auto", "[" + AutoListTest.car(7001, "Daewoo Lanos, 2010", "3000 $") + "]", "banners", "[]");
    }

    /**
     * The car list's add button; the screen it opens once its form has come.
     */
    private static Activity tapAdd(Activity main) throws Exception {
        Host.drawer(main, R.id.auto);
        // The list loads asynchronously; the seeded car's title appearing is the sign that it has.
        Host.waitFor("the car list", 10000, () -> Host.texts(main).contains("Daewoo Lanos, 2010"));
        Host.section(main).getView().findViewById(R.id.add_button).performClick();
        Intent[] started = new Intent[1];
        Host.waitFor("the addition screen", 5000, () -> (started[0] = Host.nextStarted(main)) != null);
        return openForm(started[0]);
    }

    /**
     * Checks that the started intent targets the addition screen, starts it and waits until the
     * option "ABS" is shown, meaning the portal's form definition has been applied.
     */
    private static Activity openForm(Intent intent) throws Exception {
        assertEquals(AutoAdditionActivity.class.getName(), intent.getComponent().getClassName());
        Activity addition = Host.start(intent).get();
        Host.waitFor("the form", 10000, () -> Host.texts(addition).contains("ABS"));
        return addition;
    }

    private static void fill(Activity addition) throws Exception {
        fillWithoutLists(addition);
        // The gearbox and period selectors have entries only in the full form definition, so the
        // reduced-form test calls fillWithoutLists instead.
        Host.tapSelector(addition.findViewById(R.id.transmission));
        Host.choose("автомат");
        Host.tapSelector(addition.findViewById(R.id.publication_period_selector));
        Host.choose("30 дней");
    }

    /**
     * The fields a form without gearboxes, colours and periods has.
     */
    private static void fillWithoutLists(Activity addition) throws Exception {
        Host.tapSelector(addition.findViewById(R.id.mark_selector));
        Host.choose("Toyota");
        // The model is chosen after the make because the models are listed under the chosen make
        // in the form definition.
        Host.tapSelector(addition.findViewById(R.id.model_selector));
        Host.choose("Corolla");
        ((EditText) addition.findViewById(R.id.year_of_issue)).setText("2015");
        ((EditText) addition.findViewById(R.id.price)).setText("285000");
        Host.tapSelector(addition.findViewById(R.id.currency));
        Host.choose("грн");
        // Tapping the option's text ticks it, which is expected to make the posted options field
        // read "ABS".
        Host.text(addition.getWindow().getDecorView(), "ABS").performClick();
        ((EditText) addition.findViewById(R.id.description)).setText("Не бита, не крашена.");
        ((EditText) addition.findViewById(R.id.name)).setText("Иван");
        ((EditText) addition.findViewById(R.id.telephone)).setText("+380677007001");
        ((EditText) addition.findViewById(R.id.email)).setText("ivan@example.com");
    }

    /**
     * The photo list's add button, the gallery in the chooser, and two photos picked there.
     */
    private static void addPhotos(Activity addition) throws Exception {
        RecyclerView photos = addition.findViewById(R.id.photo_list);
        // Before any photo is added, the first item of the photo list is the add tile.
        photos.getChildAt(0).performClick();
        Host.choose(addition.getString(R.string.gallery));
        ShadowActivity.IntentForResult pick = Screen.startedForResult(addition, HiddenActivity.class);
        // 83 is the request code the form uses for the image picker; the result below has to match
        // it.
        assertEquals(83, pick.requestCode);
        shadowOf(addition).receiveResult(pick.intent, Activity.RESULT_OK,
                Screen.pickFromGallery(pick.intent, "front.jpg", "back.jpg"));
        // The wait ends when the list has three items and the first two hold decoded bitmaps.
        Host.waitFor("the photos", 10000, () -> {
            // as on a device, memory is reclaimed while the photos load
            System.gc();
            return photos.getChildCount() == 3 && loaded(photos, 0) && loaded(photos, 1);
        });
    }

    /**
     * The casts assume the preview is an ImageView holding a BitmapDrawable; true means its bitmap
     * is present.
     */
    private static boolean loaded(RecyclerView photos, int position) {
        View preview = photos.getChildAt(position).findViewById(R.id.add_board_image_preview);
        return ((BitmapDrawable) ((ImageView) preview).getDrawable()).getBitmap() != null;
    }

    @Test
    public void paidCarAdWithPhotosIsPostedAndOpensThePayment() throws Exception {
        Portal portal = start();
        // The local sign-in is done before the app starts, so the add button opens the form
        // directly rather than asking to sign in.
        PortalData.signIn("1", "Иван", "tok-ivan");
        Activity main = Host.startApp(Host.Screens.NONE).get();
        Activity addition = tapAdd(main);
        fill(addition);
        addPhotos(addition);
        // The checkbox inside the payment services container selects the top service, whose tariff
        // price then appears formatted with the form's currency.
        addition.findViewById(R.id.payment_service_container).findViewById(R.id.checkbox).performClick();
        assertTrue(Host.texts(addition).contains(addition.getString(R.string.payment_price_with_currency_mask, 30d, "грн")));
        addition.findViewById(R.id.btn_send).performClick();

        Intent[] started = new Intent[1];
        // A paid ad ends on the payment screen instead of a success toast.
        Host.waitFor("the payment screen", 10000, () -> (started[0] = Host.nextStarted(addition)) != null);
        assertEquals(WebPaymentActivity.class.getName(), started[0].getComponent().getClassName());
        JsonObject payment = portal.records("billing").get(0);
        // The billing record's payment URL and the formatted sum travel to the payment screen as
        // extras.
        assertEquals(payment.get("paymentUrl").getAsString(), started[0].getStringExtra("extra_payment_url"));
        assertEquals(addition.getString(R.string.payment_price_with_currency_mask, 30d, "грн"),
                started[0].getCharSequenceExtra("extra_payment_sum").toString());
        assertTrue(addition.isFinishing());

        JsonObject car = portal.records("auto").get(0);
        // The title is built from make, model and year in the form "make model, year".
        assertEquals("Toyota Corolla, 2015", car.get("title").getAsString());
        assertEquals("285000 грн", car.get("price").getAsString());
        assertEquals("автомат", car.get("gearbox").getAsString());
        assertEquals("ABS", car.get("options").getAsString());
        // The period is sent as its id, so choosing "30 дней" posts "30".
        assertEquals("30", car.get("period").getAsString());
        assertEquals("5", car.get("user_id").getAsString());
        assertEquals(2, car.getAsJsonObject("photos").getAsJsonArray("medium").size());
        assertEquals("adsTop", payment.getAsJsonArray("services").get(0).getAsJsonObject().get("type").getAsString());
        // The billing record points at the new ad through its id.
        assertEquals(car.get("id").getAsString(), payment.get("item_id").getAsString());
    }

    @Test
    public void signedOutUserSignsInFirstThenPostsAFreeAd() throws Exception {
        Portal portal = start();
        Activity main = Host.startApp(Host.Screens.NONE).get();
        Host.drawer(main, R.id.auto);
        Host.waitFor("the car list", 10000, () -> Host.texts(main).contains("Daewoo Lanos, 2010"));
        Host.section(main).getView().findViewById(R.id.add_button).performClick();
        // A signed-out tap on add asks whether to sign in, and "yes" starts the sign-in screen for
        // a result.
        Host.tapText(Host.dialogWith(main.getString(R.string.board_no_authorized)).getWindow().getDecorView(),
                main.getString(R.string.alert_yes));
        ShadowActivity.IntentForResult auth = Screen.startedForResult(main, AuthorizationActivity.class);
        // The local sign-in is saved before the result is delivered, so the main screen finds a
        // user when RESULT_OK arrives and goes on to open the form.
        PortalData.signIn("1", "Иван", "tok-ivan");
        shadowOf(main).receiveResult(auth.intent, Activity.RESULT_OK, new Intent());

        Activity addition = openForm(Host.nextStarted(main));
        fill(addition);
        // Choosing no advertising makes the ad free, so sending ends with a toast and no billing
        // record.
        addition.findViewById(R.id.without_advertising).performClick();
        addition.findViewById(R.id.btn_send).performClick();
        Host.waitFor("the toast", 10000, () -> addition.getString(R.string.board_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(addition.isFinishing());
        assertEquals("Toyota Corolla, 2015", portal.records("auto").get(0).get("title").getAsString());
        assertTrue(portal.records("billing").isEmpty());
    }

    @Test
    public void formRefusesEmptyFieldsAndAMissingAdvertisingChoiceAndShowsThePortalsRefusal() throws Exception {
        Portal portal = start();
        // a sign-in the portal does not know
        PortalData.signIn("1", "Иван", "tok-expired");
        Activity main = Host.startApp(Host.Screens.NONE).get();
        Activity addition = tapAdd(main);

        // Sending the untouched form stops at local validation; the description field's error is
        // the one checked.
        addition.findViewById(R.id.btn_send).performClick();
        assertEquals(addition.getString(R.string.empty_adv_text),
                ((MaterialEditText) addition.findViewById(R.id.description)).getError().toString());

        fill(addition);
        addition.findViewById(R.id.btn_send).performClick();
        // With the fields filled but no advertising choice, a dialog asks for one; it is dismissed
        // so the form can be used again.
        Host.dialogWith(addition.getString(R.string.advertising_not_selected)).dismiss();

        addition.findViewById(R.id.without_advertising).performClick();
        addition.findViewById(R.id.btn_send).performClick();
        // The portal refuses the unknown token with this message, and the form stays open with no
        // ad added beyond the seeded car.
        Host.dialogWith("Войдите, чтобы подать объявление");
        assertFalse(addition.isFinishing());
        assertEquals(1, portal.records("auto").size());
    }

    @Test
    public void aFormWithoutPeriodsGearboxesAndColoursIsSent() throws Exception {
        // Each replace must match the text of FORMS exactly; a mismatch would leave that list in
        // place without any error. The period list becomes empty, while the colours and gearboxes
        // keys are removed.
        Portal portal = start(FORMS.replace("[{\"id\":\"7\",\"name\":\"7 дней\"},{\"id\":\"30\",\"name\":\"30 дней\"}]", "[]")
                .replace("\"colors\":[{\"name\":\"белый\",\"id\":\"1\"}],", "")
                .replace("\"gearboxes\":[{\"name\":\"автомат\",\"id\":\"2\"}],", ""));
        PortalData.signIn("1", "Иван", "tok-ivan");
        Activity addition = tapAdd(Host.startApp(Host.Screens.NONE).get());
        fillWithoutLists(addition);
        addition.findViewById(R.id.without_advertising).performClick();
        addition.findViewById(R.id.btn_send).performClick();
        Host.waitFor("the toast", 10000, () -> addition.getString(R.string.board_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(addition.isFinishing());
        JsonObject car = portal.records("auto").get(0);
        assertEquals("Toyota Corolla, 2015", car.get("title").getAsString());
        // With no gearbox list the posted record carries no gearbox key at all.
        assertFalse(car.has("gearbox"));
    }
}
