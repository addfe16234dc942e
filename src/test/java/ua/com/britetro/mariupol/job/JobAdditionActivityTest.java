/*
 * Robolectric tests drive the job section's add flow against a sample portal kept in a temporary
 * folder, then check the record the portal stored. Each test must call startPortal first, because
 * it sets the portal field that the assertions read. A run goes tapAdd, then chooseForm, then
 * field filling through type, choose or fillVacancy, then send. Signing in through PortalData
 * decides whether tapping add first shows the sign-in dialog or goes straight to the chooser for
 * the kind of ad. Field values are picked by their visible labels, and the assertions expect the
 * ids and composed strings the portal stored for them.
 */
package ua.com.britetro.mariupol.job;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.authorization.AuthorizationActivity;
import ua.com.britetro.mariupol.board.Screen;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobAdditionActivityTest {

    /**
     * Each test gets a fresh folder, so portal records written by one test are not seen by the
     * next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * There is one "job" form with four id-to-label maps. The selectors offer these labels, and
     * the tests choose by label. The composed payment asserted later ends in the currency label
     * "грн" taken from here.
     */
    private static final String FORMS = "[{\"form\":\"job\",\"jobs_graph\":{\"1\":\"Полный день\",\"2\":\"Посменно\"},"
            + "\"jobs_experience\":{\"1\":\"без опыта\",\"2\":\"от 1 года\"},\"jobs_education\":{\"1\":\"среднее\",\"2\":\"высшее\"},"
            + "\"jobs_currencies\":{\"1\":\"грн\",\"2\":\"$\"}}]";
    /**
     * There is a single user, id 7. The tests sign in with the same id and token, and they expect
     * "7" as the stored user_id. The validation test empties this list so that the portal no
     * longer accepts the post.
     */
    private static final String USERS = "[{\"id\":\"7\",\"username\":\"anna\",\"password\":\"sea-7\",\"token\":\"tok-anna-7\","
            + "\"name\":\"Анна\"}]";

    /**
     * Set only by startPortal. It is null if a test forgets to call it, and records("job") would
     * then throw.
     */
    private Portal portal;

    private void startPortal() throws Exception {
        // This seeds the job categories (1 and 2) from JobRootFragmentTest.UPDATES, the forms, the
        // user, and one existing vacancy 601 titled "Повар". That seeded row is what tapAdd waits
        // for, and it is why the job records already hold one entry before anything is sent.
        portal = PortalData.startWithSample(folder.getRoot(), "updates", JobRootFragmentTest.UPDATES, "forms", FORMS,
                "users", USERS, "job", "[" + JobRootFragmentTest.job(601, "vacancy", "0", "Повар", "1") + "]");
    }

    /**
     * The job section's add button: a guest is asked to sign in first; then the kind of ad is chosen.
     */
    private static Activity tapAdd(Activity main) throws Exception {
        // Waiting for the seeded title makes sure the section has loaded its list before the add
        // button is touched.
        Host.waitFor("the job section", 10000, () -> Host.texts(main).contains("Повар"));
        Host.section(main).getView().findViewById(R.id.add_button).performClick();
        return main;
    }

    /**
     * kind is a string resource id. Its text is both the chooser item tapped and the "type" extra
     * that the started form must carry.
     */
    private static Activity chooseForm(Activity main, int kind) throws Exception {
        Host.choose(main.getString(kind));
        Intent intent = Host.started(main);
        assertEquals(JobAdditionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(main.getString(kind), intent.getStringExtra("type"));
        // The started intent is launched separately. Waiting until btn_send is shown means the
        // form is laid out before fields are typed into.
        Activity form = Host.start(intent).get();
        Host.waitFor("the form", 10000, () -> form.findViewById(R.id.btn_send).isShown());
        return form;
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Opens the selector, then picks the entry whose visible text is item, so the label must match
     * the forms or categories data exactly.
     */
    private static void choose(Activity form, int selectorId, String item) throws Exception {
        Host.tapSelector(form.findViewById(selectorId));
        Host.choose(item);
    }

    /**
     * Fills every vacancy field. position is a parameter so the validation test can pass "". The
     * category "Общепит" is id 1 in UPDATES, which is why cat_id ["1"] is expected after sending.
     */
    private static void fillVacancy(Activity form, String position) throws Exception {
        type(form, R.id.position, position);
        type(form, R.id.salary_from, "12000");
        type(form, R.id.salary_to, "18000");
        choose(form, R.id.currency, "грн");
        choose(form, R.id.employment, "Посменно");
        choose(form, R.id.experience, "от 1 года");
        choose(form, R.id.education, "среднее");
        type(form, R.id.description, "Приготовление блюд европейской кухни");
        type(form, R.id.employer, "Кафе «Волна»");
        type(form, R.id.address, "ул. Морская, 5");
        type(form, R.id.telephone, "+380671234567");
        type(form, R.id.email, "cafe@example.com");
        choose(form, R.id.category_selector, "Общепит");
    }

    /**
     * In the wait condition && binds tighter than ||. Sending therefore ends when the form is
     * finishing, or when the latest dialog is showing and contains the alert_ok text.
     */
    private static void send(Activity form) throws Exception {
        form.findViewById(R.id.btn_send).performClick();
        // the answer: the screen closes, or an alert (with its OK) replaces the progress
        Host.waitFor("the answer", 10000, () -> form.isFinishing() || ShadowDialog.getLatestDialog().isShowing()
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(form.getString(R.string.alert_ok)));
    }

    @Test
    public void guestSignsInFirstThenPostsAVacancy() throws Exception {
        startPortal();
        Activity main = tapAdd(Screen.openSection(R.id.job));
        // With no one signed in, tapping add shows a dialog carrying board_no_authorized. Its
        // positive button must start AuthorizationActivity.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(ask.getWindow().getDecorView()).contains(main.getString(R.string.board_no_authorized)));
        ((MaterialDialog) ask).getActionButton(DialogAction.POSITIVE).performClick();
        Intent auth = Host.started(main);
        assertEquals(AuthorizationActivity.class.getName(), auth.getComponent().getClassName());
        // The sign-in is recorded before RESULT_OK (with a null data intent) is delivered. When
        // main handles the result, the user is already signed in, and chooseForm then expects the
        // kind chooser.
        PortalData.signIn("7", "Анна", "tok-anna-7");
        shadowOf(main).receiveResult(auth, Activity.RESULT_OK, null);
        Activity form = chooseForm(main, R.string.vacancy);

        fillVacancy(form, "Повар-кондитер");
        send(form);
        assertTrue(form.isFinishing());
        assertEquals(form.getString(R.string.board_success), ShadowToast.getTextOfLatestToast());
        // get(0) is expected to be the newly sent vacancy, not the seeded 601.
        JsonObject vacancy = portal.records("job").get(0);
        assertEquals("vacancy", vacancy.get("job_type").getAsString());
        assertEquals("Повар-кондитер", vacancy.get("title").getAsString());
        // Payment is composed from three fields. For example, salary_from "12000", the dash,
        // salary_to "18000" and the currency label "грн" give "12000 – 18000 грн".
        assertEquals("12000 – 18000 грн", vacancy.get("payment").getAsString());
        assertEquals("Посменно", vacancy.get("employment").getAsString());
        assertEquals("от 1 года", vacancy.get("experience").getAsString());
        assertEquals("среднее", vacancy.get("education").getAsString());
        assertEquals("Кафе «Волна»", vacancy.get("company").getAsString());
        assertEquals("ул. Морская, 5", vacancy.get("address").getAsString());
        // cat_id is compared as JSON array text, so the id must be a quoted string inside an
        // array.
        assertEquals("[\"1\"]", vacancy.get("cat_id").toString());
        assertEquals("7", vacancy.get("user_id").getAsString());
    }

    @Test
    public void resumeFormPostsAResumeWithTheBirthday() throws Exception {
        startPortal();
        // Signing in up front means tapAdd leads straight to the kind chooser with no sign-in
        // dialog.
        PortalData.signIn("7", "Анна", "tok-anna-7");
        Activity form = chooseForm(tapAdd(Screen.openSection(R.id.job)), R.string.resume);
        type(form, R.id.full_name, "Пётр Иванов");
        Host.tapSelector(form.findViewById(R.id.birthday));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so index 4 is the fifth month. The stored
        // birthday writes it as 5 with no zero padding, and the day has none either.
        date.updateDate(1990, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(form, R.id.experience, "5 лет");
        type(form, R.id.education, "высшее");
        type(form, R.id.position, "Водитель");
        type(form, R.id.salary, "20 000 грн");
        type(form, R.id.description, "Категории B, C");
        type(form, R.id.telephone, "+380671234567");
        type(form, R.id.email, "petr@example.com");
        // "Транспорт" is category 2 in UPDATES, so cat_id is expected as ["2"].
        choose(form, R.id.category_selector, "Транспорт");

        send(form);
        assertTrue(form.isFinishing());
        JsonObject resume = portal.records("job").get(0);
        assertEquals("resume", resume.get("job_type").getAsString());
        assertEquals("Водитель", resume.get("title").getAsString());
        // The resume's full_name is stored under "contact", while its position becomes "title".
        assertEquals("Пётр Иванов", resume.get("contact").getAsString());
        assertEquals("1990-5-20", resume.get("birthday").getAsString());
        // Unlike the vacancy, the resume's salary text is stored verbatim as payment.
        assertEquals("20 000 грн", resume.get("payment").getAsString());
        assertEquals("[\"2\"]", resume.get("cat_id").toString());
    }

    @Test
    public void emptyPositionStopsTheFormAndThePortalsFieldMessagesAreShown() throws Exception {
        startPortal();
        PortalData.signIn("7", "Анна", "tok-anna-7");
        Activity form = chooseForm(tapAdd(Screen.openSection(R.id.job)), R.string.vacancy);
        // An empty position must block sending before any request reaches the portal.
        fillVacancy(form, "");
        form.findViewById(R.id.btn_send).performClick();
        // The condition is already true, so this acts only as a pause before the field error is
        // read.
        Host.waitFor("the check", 2000, () -> true);
        assertEquals(form.getString(R.string.empty_position), ((MaterialEditText) form.findViewById(R.id.position)).getError().toString());
        // Only the seeded vacancy 601 is there, so nothing was stored.
        assertEquals(1, portal.records("job").size());

        // the portal no longer knows the user: its answer lists what is wrong
        type(form, R.id.position, "Повар-кондитер");
        // The form is still open and signed in on the app side, but the portal's user list is now
        // empty.
        portal.records("users").clear();
        send(form);
        // A rejected post leaves the form open. The alert shows the message text from the portal's
        // answer, and the job records stay at the single seeded one.
        assertFalse(form.isFinishing());
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Войдите, чтобы подать объявление"));
        assertEquals(1, portal.records("job").size());
    }
}
