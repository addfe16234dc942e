/*
 * Robolectric tests of writing feedback. They cover a guest sending a rated text with a camera
 * photo, a signed-in user sending under the account name, and the checks that stop an incomplete
 * form. Each test seeds the test portal and opens the write screen, either from the feedback list
 * or directly with a form for event 102. It then rates, types, taps send and reads what the portal
 * recorded. A completed send shows as the screen finishing and as the latest toast, whose text
 * differs when a guest left a contact.
 */
package ua.com.britetro.mariupol.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

import javax.imageio.ImageIO;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.events.Taps;
import ua.com.britetro.mariupol.feedback.models.PostFeedbackRequestForm;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;
import ua.com.britetro.mariupol.widget.CISRatingBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WriteFeedbackTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The write screen as the event's details open it (its "write" button) for event 102.
     */
    private static Activity openWrite() throws Exception {
        // Providers are installed first, as in FeedbackListTest.openList. The form names the page
        // that the feedback will be attached to.
        Host.installProviders();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteFeedbackDialogActivity.class)
                .putExtra("form", PostFeedbackRequestForm.create("102", "afisha"));
        Activity write = Host.start(Taps.delivered(intent)).get();
        // When the first rate name shows, the rates have loaded and the rating bars that rate()
        // touches exist.
        Host.waitFor("the rates", 15000, () -> Host.texts(write).contains("Впечатления"));
        return write;
    }

    /**
     * Touches the first rating bar at 45% of its width: three of six, sent as 6.
     */
    private static void rate(Activity write) throws Exception {
        CISRatingBar bar = Taps.all(write.findViewById(R.id.rating_container), CISRatingBar.class).get(0);
        // A touch at a fraction of a zero width would land on the left edge, so the bar must be
        // laid out first.
        Host.waitFor("the rating bar", 5000, () -> bar.getWidth() > 0);
        Taps.touch(bar, bar.getWidth() * 0.45f, bar.getHeight() / 2f);
    }

    /**
     * Replaces the whole text of the field with the given id; an empty string clears it.
     */
    private static void type(Activity write, int field, String text) {
        ((MaterialEditText) write.findViewById(field)).setText(text);
    }

    @Test
    public void aGuestRatesWritesAddsACameraPhotoAndSendsAndTheListReloads() throws Exception {
        // One comment is seeded so the test has something to wait for before it taps the add
        // button.
        Portal portal = PortalData.startWithSample(folder.getRoot(), "feedback", "[]",
                "comments", "[" + FeedbackListTest.comment("afisha", "102", 80, "А парковка есть?") + "]");
        Activity list = FeedbackListTest.openList("102", "afisha");
        Host.waitFor("the list", 15000, () -> Host.texts(list).contains("А парковка есть?"));
        // The add button only starts the write screen. The started intent is then run as a real
        // activity, so the list stays alive behind it and can reload later.
        Taps.view(list, R.id.add_button);
        Intent open = Taps.started(list);
        Activity write = Host.start(Taps.delivered(open)).get();
        Host.waitFor("the rates", 15000, () -> Host.texts(write).contains("Организация"));

        rate(write);
        type(write, R.id.text_review, "Отличный концерт");
        // For a guest, this contact is what the portal later records as user_name.
        type(write, R.id.email, "guest@example.com");

        // a photo from the camera: storage allowed, "camera" chosen, the camera hands back its file
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView photos = write.findViewById(R.id.photo_list);
        // Before any photo is added, the strip holds a single child, the add-photo button.
        // Clicking it asks for a source, and the negative button picks the camera.
        Host.waitFor("the add-photo button", 5000, () -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        choice.getActionButton(DialogAction.NEGATIVE).performClick();
        // The camera's intent is answered with a result_uri extra that points at a real PNG
        // written just before, so the screen gets an actual image file.
        Intent camera = Taps.started(write);
        File picture = folder.newFile("camera.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(write).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("result_uri", Uri.fromFile(picture)));
        // Two adapter items: the new photo and the add button.
        Host.waitFor("the photo", 5000, () -> photos.getAdapter().getItemCount() == 2);

        Taps.view(write, R.id.btn_send);
        // The write screen finishing is the sign that sending completed. A guest who left a
        // contact gets the success toast variant that mentions e-mail.
        Host.waitFor("the sending", 15000, write::isFinishing);
        assertEquals(write.getString(R.string.feedback_send_success_with_email), ShadowToast.getTextOfLatestToast());
        // The first recorded feedback. Its rate_id 3 belongs to the first rate bar, and 6 is the
        // value that rate() produces; the photo list holds the one camera image.
        JsonObject sent = portal.records("feedback").get(0);
        assertEquals("Отличный концерт", sent.get("txt").getAsString());
        assertEquals("guest@example.com", sent.get("user_name").getAsString());
        JsonObject rate = sent.getAsJsonArray("user_rates").get(0).getAsJsonObject();
        assertEquals("3", rate.get("rate_id").getAsString());
        assertEquals(6, rate.get("rate").getAsInt());
        assertEquals(1, sent.getAsJsonArray("photos").size());

        // The list opened at the start must reload and show the new text without being reopened.
        Host.waitFor("the list to reload", 10000, () -> Host.texts(list).contains("Отличный концерт"));
    }

    @Test
    public void aSignedInUserSendsUnderHisNameWithoutAContact() throws Exception {
        // Only feedback is seeded. Signing in before the screen opens makes it show the account
        // name and hide the contact field.
        Portal portal = PortalData.startWithSample(folder.getRoot(), "feedback", "[]");
        PortalData.signIn("1", "Ольга Коваленко", "b7d41e0c9a2f4c1e8d3a5f6b0c2e4a19");
        Activity write = openWrite();
        assertTrue(Host.texts(write).contains("Ольга Коваленко"));
        assertFalse(write.findViewById(R.id.email).isShown());

        rate(write);
        type(write, R.id.text_review, "Всё понравилось");
        Taps.view(write, R.id.btn_send);
        Host.waitFor("the sending", 15000, write::isFinishing);
        // Without a contact field, the plain success toast is expected instead of the e-mail
        // variant.
        assertEquals(write.getString(R.string.feedback_send_success), ShadowToast.getTextOfLatestToast());
        JsonObject sent = portal.records("feedback").get(0);
        // The account's id and name are sent in place of a guest contact.
        assertEquals("1", sent.get("user_id").getAsString());
        assertEquals("Ольга Коваленко", sent.get("user_name").getAsString());
    }

    @Test
    public void withoutARateATextOrAContactNothingIsSent() throws Exception {
        Portal portal = PortalData.startWithSample(folder.getRoot(), "feedback", "[]");
        // Each step fixes the problem left by the one before, so exactly one check fails per tap
        // of send.
        Activity write = openWrite();
        MaterialEditText text = write.findViewById(R.id.text_review);
        MaterialEditText contact = write.findViewById(R.id.email);

        // no rate
        type(write, R.id.text_review, "Отличный концерт");
        type(write, R.id.email, "guest@example.com");
        Taps.view(write, R.id.btn_send);
        // A missing rate is reported in an alert dialog. The other two checks instead set an error
        // on their field.
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Host.texts(alert).contains(write.getString(R.string.empty_raite)));

        // no text
        rate(write);
        // From here on the rate stays set, and the text is cleared so that only the text is
        // missing.
        type(write, R.id.text_review, "");
        Taps.view(write, R.id.btn_send);
        assertEquals(write.getString(R.string.empty_feedback), String.valueOf(text.getError()));

        // a guest's contact that is neither an e-mail nor a phone
        type(write, R.id.text_review, "Отличный концерт");
        // For a guest, a contact that is neither an e-mail nor a phone number is refused.
        type(write, R.id.email, "guest");
        Taps.view(write, R.id.btn_send);
        assertEquals(write.getString(R.string.empty_email), String.valueOf(contact.getError()));

        Host.waitFor("nothing to be sent", 2000, () -> true);
        // None of the three attempts may finish the screen or leave a feedback record in the
        // portal.
        assertFalse(write.isFinishing());
        assertTrue(portal.records("feedback").isEmpty());
    }
}
