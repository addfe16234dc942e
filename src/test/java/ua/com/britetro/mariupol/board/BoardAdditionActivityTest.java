/*
 * Robolectric tests of the board ad form against a sample portal seeded with one ad, category
 * lists, form settings, paid services and one user. openForm waits for the board list, taps its
 * add button and passes the started intent to showForm, which starts BoardAdditionActivity and
 * waits until its send button is shown. fill and fillWithoutPeriod type the fields and pick a
 * category, and fill also picks a period. send taps send and waits until the screen finishes or an
 * alert with OK is shown. The tests check the ad record and billing record the portal stored, the
 * payment screen's extras, field errors, and photos returned as if from HiddenActivity.
 */
package ua.com.britetro.mariupol.board;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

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
public class BoardAdditionActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The one existing ad; its title is what openForm waits for.
     */
    private static final String BOARD = "[{\"id\":\"801\",\"name\":\"Шкаф дубовый\",\"txt\":\"<p>Дуб</p>\","
            + "\"date_time_from\":\"15.05.2024\",\"date\":\"10:00\",\"cat_name\":{\"2\":\"Мебель\"},\"paid\":[]}]";
    /**
     * Two board categories: Спорт has id 1 and Мебель has id 2. The tests expect cat_id ["1"] or
     * ["2"] to match.
     */
    private static final String UPDATES = "[{\"list\":\"doskacat\",\"id\":\"1\",\"name\":\"Спорт\"},"
            + "{\"list\":\"doskacat\",\"id\":\"2\",\"name\":\"Мебель\"},{\"list\":\"contacts\"}]";
    /**
     * The form settings allow at most 2 categories and 3 images. Picking the period "14 дней"
     * sends the id "14".
     */
    private static final String FORMS = "[{\"form\":\"board\",\"currency\":\"грн\",\"period\":[{\"id\":\"7\",\"name\":\"7 дней\"},"
            + "{\"id\":\"14\",\"name\":\"14 дней\"}],\"limits\":{\"category\":2,\"images\":3}}]";
    /**
     * A single user; PortalData.signIn is called with the same id and token.
     */
    private static final String USERS = "[{\"id\":\"7\",\"username\":\"anna\",\"password\":\"sea-7\",\"token\":\"tok-anna-7\","
            + "\"name\":\"Анна\",\"email\":\"anna@example.com\"}]";
    /**
     * One paid service with two tariffs. The paid test picks tariff 2, "7 дней", priced at 60.
     */
    private static final String TOP = "[{\"key\":\"adsTop\",\"flag\":\"top\",\"name\":\"Поднять в топ\",\"serviceTop\":11,"
            + "\"tarifTop\":[{\"id\":1,\"name\":\"3 дня\",\"price\":30},{\"id\":2,\"name\":\"7 дней\",\"price\":60}]}]";

    /**
     * The board list's add button; for a signed-in user it opens the form, which is shown once it has loaded.
     */
    private static Activity openForm(Activity main) throws Exception {
        // The add button is tapped only once the list has loaded.
        Host.waitFor("the board list", 10000, () -> Host.texts(main).contains("Шкаф дубовый"));
        Host.section(main).getView().findViewById(R.id.add_button).performClick();
        return showForm(Host.started(main));
    }

    private static Activity showForm(Intent intent) throws Exception {
        assertEquals(BoardAdditionActivity.class.getName(), intent.getComponent().getClassName());
        Activity form = Host.start(intent).get();
        // findViewById returns null until the form's layout is set, so the wait checks for null
        // before isShown.
        Host.waitFor("the form", 10000, () -> form.findViewById(R.id.btn_send) != null && form.findViewById(R.id.btn_send).isShown());
        return form;
    }

    private static void fill(Activity form, String title) throws Exception {
        // fill is fillWithoutPeriod followed by choosing the 14-day period.
        fillWithoutPeriod(form, title);
        Host.tapSelector(form.findViewById(R.id.publication_period_selector));
        Host.choose("14 дней");
    }

    private static void fillWithoutPeriod(Activity form, String title) throws Exception {
        ((EditText) form.findViewById(R.id.title_edit_text)).setText(title);
        ((EditText) form.findViewById(R.id.text_edit_text)).setText("Колёса 26 дюймов, рама алюминий");
        ((EditText) form.findViewById(R.id.phone_edit_text)).setText("+380671234567");
        ((EditText) form.findViewById(R.id.name_edit_text)).setText("Анна");
        ((EditText) form.findViewById(R.id.email_edit_text)).setText("anna@example.com");
        Host.tapSelector(form.findViewById(R.id.category_selector));
        Host.choose("Спорт");
    }

    private static void send(Activity form) throws Exception {
        form.findViewById(R.id.btn_send).performClick();
        // the answer: the screen closes, or an alert (with its OK) replaces the progress
        Host.waitFor("the answer", 10000, () -> form.isFinishing() || ShadowDialog.getLatestDialog().isShowing()
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(form.getString(R.string.alert_ok)));
    }

    /**
     * Whether the photo cell shows the picked photo's picture.
     */
    private static boolean loaded(View cell) {
        // Only a BitmapDrawable with a bitmap counts as a loaded picture; a drawable of any other
        // type does not.
        Drawable picture = ((ImageView) cell.findViewById(R.id.add_board_image_preview)).getDrawable();
        return picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap() != null;
    }

    /**
     * The photo list's add cell, the gallery, and the photos picked there at once.
     */
    private RecyclerView pickPhotos(Activity form, String... names) throws Exception {
        // Real 40×30 PNG files are written to the temporary folder and passed as file URIs.
        ArrayList<Uri> picked = new ArrayList<>();
        for (String name : names) {
            File photo = folder.newFile(name);
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
            picked.add(Uri.fromFile(photo));
        }
        // Storage permission is granted up front, so the add cell goes on without a system
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView photos = form.findViewById(R.id.photo_list);
        // With no photos yet, child 0 is the add cell.
        photos.getChildAt(0).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent picker = Host.started(form);
        assertEquals(HiddenActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's answer is given to the form directly under "result_uri", so HiddenActivity
        // itself never runs.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result_uri", picked));
        return photos;
    }

    @Test
    public void guestSignsInFirstThenPostsAFreeAdWithAPhoto() throws Exception {
        Portal portal = PortalData.startWithSample(folder.getRoot(), "board", BOARD, "updates", UPDATES, "forms", FORMS,
                "payments", "[]", "users", USERS);
        Activity main = Screen.openSection(R.id.board);
        Host.waitFor("the board list", 10000, () -> Host.texts(main).contains("Шкаф дубовый"));
        Host.section(main).getView().findViewById(R.id.add_button).performClick();
        // A guest's tap brings up a dialog that asks them to sign in, instead of opening the form.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(ask.getWindow().getDecorView()).contains(main.getString(R.string.board_no_authorized)));
        ((MaterialDialog) ask).getActionButton(DialogAction.POSITIVE).performClick();
        Intent auth = Host.started(main);
        assertEquals(AuthorizationActivity.class.getName(), auth.getComponent().getClassName());
        // The user is signed in before the OK result arrives, so the form opens for user 7.
        PortalData.signIn("7", "Анна", "tok-anna-7");
        shadowOf(main).receiveResult(auth, Activity.RESULT_OK, null);
        Activity form = showForm(Host.started(main));

        fill(form, "Велосипед городской");
        // a photo from the gallery
        RecyclerView photos = pickPhotos(form, "bike.png");
        // Two children means one photo cell plus the add cell; the photo sits at index 0.
        Host.waitFor("the photo", 10000, () -> photos.getChildCount() == 2 && loaded(photos.getChildAt(0)));

        send(form);
        assertTrue(form.isFinishing());
        assertEquals(form.getString(R.string.board_success), ShadowToast.getTextOfLatestToast());
        // Index 0 must be the new ad, ahead of the seeded one.
        JsonObject ad = portal.records("board").get(0);
        assertEquals("Велосипед городской", ad.get("name").getAsString());
        assertEquals("+380671234567", ad.get("phone").getAsString());
        assertEquals("anna@example.com", ad.get("email").getAsString());
        assertEquals("Анна", ad.get("contact").getAsString());
        // Спорт was picked, so the ad carries category id 1.
        assertEquals("[\"1\"]", ad.get("cat_id").toString());
        assertEquals("14", ad.get("period").getAsString());
        assertEquals("7", ad.get("user_id").getAsString());
        assertEquals(1, ad.getAsJsonObject("photos").getAsJsonArray("medium").size());
    }

    @Test
    public void paidAdGoesToThePaymentPageOfTheBilling() throws Exception {
        Portal portal = PortalData.startWithSample(folder.getRoot(), "board", BOARD, "updates", UPDATES, "forms", FORMS,
                "payments", TOP, "users", USERS);
        PortalData.signIn("7", "Анна", "tok-anna-7");
        Activity form = openForm(Screen.openSection(R.id.board));
        fill(form, "Велосипед городской");
        assertTrue(Host.texts(form).contains("Поднять в топ"));
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        form.findViewById(R.id.item).performClick();
        Host.choose("7 дней");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The expected total is formatted from the app's own mask with 60.0 and the form's
        // currency.
        String total = form.getString(R.string.payment_price_with_currency_mask, 60.0, "грн");
        assertTrue(Host.texts(form).contains(total));

        send(form);
        Intent payment = Host.started(form);
        assertEquals(WebPaymentActivity.class.getName(), payment.getComponent().getClassName());
        // On send, the portal stores a billing record, and its URLs must reach the payment screen
        // unchanged.
        JsonObject bill = portal.records("billing").get(0);
        assertEquals(bill.get("paymentUrl").getAsString(), payment.getStringExtra("extra_payment_url"));
        assertEquals(bill.get("successUrl").getAsString(), payment.getStringExtra("extra_success_url"));
        assertEquals(bill.get("failUrl").getAsString(), payment.getStringExtra("extra_fail_url"));
        assertEquals(total, payment.getCharSequenceExtra("extra_payment_sum").toString());
        assertEquals(60.0, bill.get("amount").getAsDouble(), 0.001);
        assertEquals("2", bill.getAsJsonArray("services").get(0).getAsJsonObject().get("tariff_id").getAsString());
        // The bill is not yet paid, and the ad's paid list stays empty until payment.
        assertFalse(bill.get("paid").getAsBoolean());
        assertEquals(0, portal.records("board").get(0).getAsJsonArray("paid").size());
    }

    @Test
    public void emptyTitleStopsTheFormAndThePortalsFieldMessagesAreShown() throws Exception {
        Portal portal = PortalData.startWithSample(folder.getRoot(), "board", BOARD, "updates", UPDATES, "forms", FORMS,
                "payments", "[]", "users", USERS);
        PortalData.signIn("7", "Анна", "tok-anna-7");
        Activity form = openForm(Screen.openSection(R.id.board));
        fill(form, "");
        form.findViewById(R.id.btn_send).performClick();
        // A short wait lets the form's local check run.
        Host.waitFor("the check", 2000, () -> true);
        assertEquals(form.getString(R.string.empty_title),
                ((MaterialEditText) form.findViewById(R.id.title_edit_text)).getError().toString());
        // Still one record: the empty title stopped the form before anything was sent.
        assertEquals(1, portal.records("board").size());

        // the portal no longer knows the user: its answer lists what is wrong
        ((EditText) form.findViewById(R.id.title_edit_text)).setText("Велосипед городской");
        // With no users, the portal no longer accepts the token.
        portal.records("users").clear();
        send(form);
        assertFalse(form.isFinishing());
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(form.getString(R.string.validation_error) + "\n\nВойдите, чтобы подать объявление"));
        assertEquals(1, portal.records("board").size());
    }

    @Test
    public void aFormWithoutPeriodsIsSentWithTheCategoryLastChosenInARow() throws Exception {
        // The period list is empty, so the form is filled without choosing a period.
        Portal portal = PortalData.startWithSample(folder.getRoot(), "board", BOARD, "updates", UPDATES, "forms",
                "[{\"form\":\"board\",\"currency\":\"грн\",\"period\":[],\"limits\":{\"category\":2,\"images\":3}}]",
                "payments", "[]", "users", USERS);
        PortalData.signIn("7", "Анна", "tok-anna-7");
        Activity form = openForm(Screen.openSection(R.id.board));
        fillWithoutPeriod(form, "Велосипед городской");
        // A second category pick follows Спорт. The limit allows two, yet only the last pick, id
        // 2, must be sent.
        Host.tapSelector(form.findViewById(R.id.category_selector));
        Host.choose("Мебель");

        send(form);
        assertTrue(form.isFinishing());
        JsonObject ad = portal.records("board").get(0);
        assertEquals("Велосипед городской", ad.get("name").getAsString());
        assertEquals("[\"2\"]", ad.get("cat_id").toString());
    }

    @Test
    public void asManyPhotosAsTheLimitPickedAtOnceAllGoWithTheAd() throws Exception {
        Portal portal = PortalData.startWithSample(folder.getRoot(), "board", BOARD, "updates", UPDATES, "forms", FORMS,
                "payments", "[]", "users", USERS);
        PortalData.signIn("7", "Анна", "tok-anna-7");
        Activity form = openForm(Screen.openSection(R.id.board));
        fill(form, "Велосипед городской");
        // Three photos, picked at once, reach the limit of 3 images.
        RecyclerView photos = pickPhotos(form, "front.png", "side.png", "back.png");
        // Three children with three loaded pictures means the add cell is gone once the limit is
        // reached.
        Host.waitFor("the photos", 10000, () -> photos.getChildCount() == 3
                && loaded(photos.getChildAt(0)) && loaded(photos.getChildAt(1)) && loaded(photos.getChildAt(2)));

        send(form);
        assertTrue(form.isFinishing());
        // All three photos arrive with the ad in the portal's "medium" list.
        assertEquals(3, portal.records("board").get(0).getAsJsonObject("photos").getAsJsonArray("medium").size());
    }
}
