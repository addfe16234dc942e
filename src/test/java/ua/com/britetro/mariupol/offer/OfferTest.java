/*
 * Exercises the screens for sending news and event offers from the main screen's drawer, from
 * signing in and attaching pictures and files to the record the portal receives. Signing in
 * happens either through the authorization screen or by saving a user with AuthManager before the
 * app starts. Attachments go through pick, which plays both sides of the image picker. It launches
 * HiddenActivity from the offer screen's started intent, answers the system picker that
 * HiddenActivity starts (writing a PNG for a camera capture), and forwards HiddenActivity's result
 * back to the offer screen. Each test then reads the first record of the portal's offers list, or
 * checks that nothing was sent.
 */
package ua.com.britetro.mariupol.offer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.authorization.AuthorizationActivity;
import ua.com.britetro.mariupol.authorization.models.AuthorizedUserInfo;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.framework.imagepicker.HiddenActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfferTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Checks only the most recent dialog, so a dialog opened earlier in the test does not satisfy
     * the wait. Waits up to 5 seconds for a showing MaterialDialog.
     */
    private static MaterialDialog dialog() throws Exception {
        Host.waitFor("a dialog", 5000, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The drawer item of the main screen, up to the offer screen it opens for a signed-in user.
     */
    private static Activity openOffer(Activity main, int drawerItem) throws Exception {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(drawerItem, 0);
        return Host.start(Host.started(main)).get();
    }

    /**
     * Puts a signed-in user straight into AuthManager, so the drawer opens the offer screen
     * without the sign-in prompt. Both tests that use it call it before the app starts.
     */
    private static void signIn() {
        AuthorizedUserInfo user = new AuthorizedUserInfo();
        user.setName("Ольга Коваленко");
        user.setPicture("https://www.city-portal.example/img/avatar.png");
        user.setAuthToken("b74151de6071d4be155cad58f3a1a80c");
        user.setUserId("1");
        user.setRegType("site");
        AuthManager.getInstance(app()).saveUserData(user);
    }

    /**
     * A picture in the device's shared storage, as a camera or gallery app leaves it, under the
     * folder the app's file provider serves.
     */
    private static File picture(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "photos/" + name);
        // mkdirs creates the photos folder on first use and leaves an existing folder as it is.
        file.getParentFile().mkdirs();
        // Writes a blank 40 by 30 RGB image as a real PNG, so any code that decodes the picture
        // gets a valid image.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static Uri shared(File file) {
        // The authority is the package name plus .fileprovider. FileProvider throws
        // IllegalArgumentException for a file outside its configured paths, so files handed here
        // must lie under the folder the provider serves.
        return FileProvider.getUriForFile(app(), app().getPackageName() + ".fileprovider", file);
    }

    /**
     * Answers the picker the offer screen starts (ImagePicker's hidden screen and the system's
     * picker behind it) as the user's choice in the other app would, and hands the result back.
     */
    private static void pick(Activity offer, Intent chosen) throws Exception {
        // The offer screen's started intent must be the one for HiddenActivity, which then starts
        // the system picker itself.
        Intent hiddenIntent = Host.started(offer);
        assertEquals(HiddenActivity.class.getName(), hiddenIntent.getComponent().getClassName());
        Activity hidden = Host.start(hiddenIntent).get();
        Intent system = shadowOf(hidden).getNextStartedActivity();
        // For a camera capture, the result is read from EXTRA_OUTPUT, so a PNG is written there
        // first. A gallery or file pick needs only the chosen intent's data.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(system.getAction())) {
            Uri output = system.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
                out.write(Files.readAllBytes(picture("camera.png").toPath()));
            }
        }
        // chosen is null for the camera, whose result carries no data. HiddenActivity must finish
        // once it has its answer.
        shadowOf(hidden).receiveResult(system, Activity.RESULT_OK, chosen);
        assertTrue(hidden.isFinishing());
        ShadowActivity shadowHidden = shadowOf(hidden);
        // Hands HiddenActivity's result code and intent to the offer screen as its activity
        // result, as Android does for the caller when the started activity finishes.
        shadowOf(offer).receiveResult(hiddenIntent, shadowHidden.getResultCode(), shadowHidden.getResultIntent());
        Host.waitFor("the pick", 5000, () -> true);
    }

    private static void addPhoto(Activity offer, DialogAction source, Intent chosen) throws Exception {
        RecyclerView photos = offer.findViewById(R.id.photo_list);
        // Clicks the last child of the photo list to open the source dialog. In these tests
        // POSITIVE is paired with a gallery file and NEGATIVE with a camera capture.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        dialog().getActionButton(source).performClick();
        pick(offer, chosen);
    }

    /**
     * These three fields become the text, name and contacts of the sent record, as the first
     * test's assertions show.
     */
    private static void fill(Activity offer, String text, String name, String contacts) {
        ((MaterialEditText) offer.findViewById(R.id.text_edit_text)).setText(text);
        ((MaterialEditText) offer.findViewById(R.id.name_edit_text)).setText(name);
        ((MaterialEditText) offer.findViewById(R.id.feedback_edit_text)).setText(contacts);
    }

    @Test
    public void aSignedInUserOffersNewsWithAGalleryPhotoAndAFile() throws Exception {
        Portal portal = PortalData.startWithSample(folder.getRoot());
        // The storage permission is granted up front, so it is already held when the picker flow
        // runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Host.startApp(Host.Screens.NONE).get();

        // signing in is asked for first
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.offer_news, 0);
        // The prompt's positive button leads to AuthorizationActivity.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Intent signIn = Host.started(main);
        assertEquals(AuthorizationActivity.class.getName(), signIn.getComponent().getClassName());
        Activity auth = Host.start(signIn).get();
        ((MaterialEditText) auth.findViewById(R.id.username)).setText("olga");
        ((MaterialEditText) auth.findViewById(R.id.password)).setText("sea-breeze-7");
        auth.findViewById(R.id.btn_sign_in).performClick();
        // The sign-in screen finishes once sign-in succeeds. Its result is then handed to the main
        // screen, which reacts by starting the offer screen.
        Host.waitFor("the sign-in", 10000, auth::isFinishing);
        shadowOf(main).receiveResult(signIn, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        Activity offer = Host.start(Host.started(main)).get();
        // The title tells the news offer apart from the event offer, which uses the same view ids.
        assertEquals(app().getString(R.string.title_offer_news), offer.getTitle().toString());

        fill(offer, "На Набережной прорвало трубу", "Ольга", "+380501234567");
        // A gallery pick: the chosen intent's data is a file Uri of a real PNG.
        addPhoto(offer, DialogAction.POSITIVE, new Intent().setData(Uri.fromFile(picture("gallery.png"))));
        File plan = new File(Environment.getExternalStorageDirectory(), "photos/plan.pdf");
        // Bytes that start with a PDF header, placed under the provider's folder and offered
        // through a content Uri as another app would share them.
        Files.write(plan.toPath(), "%PDF-1.4 план".getBytes(StandardCharsets.UTF_8));
        offer.findViewById(R.id.btn_add_files).performClick();
        pick(offer, new Intent().setData(shared(plan)));
        // The attached file is listed by its name.
        Host.waitFor("the file", 10000, () -> Host.texts(offer).contains("plan.pdf"));

        offer.findViewById(R.id.btn_send).performClick();
        Host.waitFor("the offer to be sent", 10000, offer::isFinishing);
        assertEquals(app().getString(R.string.news_added_success), ShadowToast.getTextOfLatestToast());
        // The first offers record is the one just sent. Its type is news, and one entry in each of
        // photos and files shows both attachments arrived.
        JsonObject sent = portal.records("offers").get(0);
        assertEquals("news", sent.get("type").getAsString());
        assertEquals("На Набережной прорвало трубу", sent.get("text").getAsString());
        assertEquals("Ольга", sent.get("name").getAsString());
        assertEquals("+380501234567", sent.get("contacts").getAsString());
        assertEquals(1, sent.getAsJsonArray("photos").size());
        assertEquals(1, sent.getAsJsonArray("files").size());
    }

    @Test
    public void anEventOfferSendsItsCameraPhotoToTheEvents() throws Exception {
        Portal portal = PortalData.startWithSample(folder.getRoot());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn();
        Activity main = Host.startApp(Host.Screens.NONE).get();
        // signIn ran before the app started, so the drawer item goes straight to the offer screen.
        Activity offer = openOffer(main, R.id.offer_event);
        assertEquals(app().getString(R.string.title_offer_event), offer.getTitle().toString());

        fill(offer, "Концерт во дворе школы 5", "Олег", "oleg@example.com");
        // NEGATIVE with no chosen data: pick writes the capture to EXTRA_OUTPUT and returns an
        // empty result.
        addPhoto(offer, DialogAction.NEGATIVE, null);
        offer.findViewById(R.id.btn_send).performClick();
        Host.waitFor("the offer to be sent", 10000, offer::isFinishing);
        assertEquals(app().getString(R.string.event_added_success), ShadowToast.getTextOfLatestToast());
        JsonObject sent = portal.records("offers").get(0);
        // An event offer is sent with type afisha instead of news.
        assertEquals("afisha", sent.get("type").getAsString());
        assertEquals(1, sent.getAsJsonArray("photos").size());
    }

    @Test
    public void anEmptyTextBadContactsOrAFileOfAnotherKindAreNotSent() throws Exception {
        Portal portal = PortalData.startWithSample(folder.getRoot());
        signIn();
        Activity main = Host.startApp(Host.Screens.NONE).get();
        Activity offer = openOffer(main, R.id.offer_news);

        // An empty text and contacts that are not a phone number each set an error on their own
        // field. The screen stays open and nothing is sent.
        fill(offer, "", "Ольга", "не телефон");
        offer.findViewById(R.id.btn_send).performClick();
        Host.waitFor("the check", 2000, () -> true);
        assertEquals(app().getString(R.string.empty_adv_text), ((MaterialEditText) offer.findViewById(R.id.text_edit_text)).getError().toString());
        assertEquals(app().getString(R.string.empty_contacts), ((MaterialEditText) offer.findViewById(R.id.feedback_edit_text)).getError().toString());
        assertFalse(offer.isFinishing());
        assertTrue(portal.records("offers").isEmpty());

        File notes = new File(Environment.getExternalStorageDirectory(), "photos/notes.txt");
        notes.getParentFile().mkdirs();
        Files.write(notes.toPath(), "заметки".getBytes(StandardCharsets.UTF_8));
        offer.findViewById(R.id.btn_add_files).performClick();
        // A plain-text file is refused: a format-error toast appears and the file is not listed.
        pick(offer, new Intent().setData(shared(notes)));
        assertEquals(app().getString(R.string.error_file_format), ShadowToast.getTextOfLatestToast());
        assertFalse(Host.texts(offer).contains("notes.txt"));
    }
}
