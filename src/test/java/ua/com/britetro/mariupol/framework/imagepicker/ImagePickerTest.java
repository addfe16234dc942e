/*
 * Robolectric tests of the image picker as the offer screen uses it. A tap on the photo strip's
 * add button or on the add-files button starts HiddenActivity for a result; HiddenActivity then
 * starts the gallery, the camera or a document picker, and its own result goes back to the offer
 * screen. Robolectric only records started activities, so the tests run each leg by hand: they
 * start HiddenActivity from the captured intent, answer the picker it asked for, then feed its
 * result code and data back to the offer. Each case checks what HiddenActivity returns under
 * RESULT_KEY and how many items the offer's photo strip ends up with.
 */
package ua.com.britetro.mariupol.framework.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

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
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.offer.OfferActivity;
import ua.com.britetro.mariupol.offer.OfferType;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The offer screen as MainActivity.startOfferNews opens it for a signed-in user.
     */
    private Activity openOffer() throws Exception {
        // Seeds the sample data with no extra records, grants storage permission and signs a user
        // in, all before the screen starts.
        PortalData.startWithSample(folder.getRoot());
        Host.installProviders();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PortalData.signIn("1", "Ольга Коваленко", "b7d41e0c9a2f4c1e8d3a5f6b0c2e4a19");
        return Host.start(new Intent(app, OfferActivity.class).putExtra("extra_type", OfferType.NEWS)).get();
    }

    private static RecyclerView photos(Activity offer) {
        return offer.findViewById(R.id.photo_list);
    }

    /**
     * Taps the photo strip's add button and answers the source alert (positive = gallery, negative =
     * camera); gives the picker's intent, started for the given request code.
     */
    private static Intent pickFrom(Activity offer, DialogAction source, int requestCode) throws Exception {
        // The strip's first child is its add button, which may not be laid out right after start;
        // hence the wait.
        Host.waitFor("the photo strip", 5000, () -> photos(offer).getChildCount() > 0);
        photos(offer).getChildAt(0).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(source).performClick();
        // The request-code assert ties each source to its own code: several images from the
        // gallery, one image from the camera, or a file.
        return started(offer, requestCode);
    }

    private static Intent started(Activity activity, int requestCode) {
        // getNextStartedActivityForResult consumes the recorded start, so each call sees the next
        // one.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /**
     * HiddenActivity started as Android starts it, answered by the system picker it asks for.
     */
    private static Activity answer(Intent hiddenIntent, int resultCode, Intent data) throws Exception {
        // Checks that the offer started HiddenActivity rather than the picker itself.
        assertEquals(HiddenActivity.class.getName(), hiddenIntent.getComponent().getClassName());
        Activity hidden = Host.start(hiddenIntent).get();
        // peek leaves the recorded start in place. Its intent is needed so the answer is matched
        // to the right request.
        Intent picker = shadowOf(hidden).peekNextStartedActivityForResult().intent;
        shadowOf(hidden).receiveResult(picker, resultCode, data);
        // HiddenActivity must finish as soon as it has an answer, whether something was picked or
        // the pick was cancelled.
        assertTrue(hidden.isFinishing());
        return hidden;
    }

    private static void handBack(Activity offer, Intent hiddenIntent, Activity hidden) {
        // Passes HiddenActivity's own result code and data back as the result of the intent the
        // offer started, as Android does when an activity started for a result finishes.
        shadowOf(offer).receiveResult(hiddenIntent, shadowOf(hidden).getResultCode(), shadowOf(hidden).getResultIntent());
    }

    private File png(String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        // A small real PNG, so any code that reads the image finds valid data.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void imagesPickedInTheGalleryComeBackToTheScreenThatAsked() throws Exception {
        Activity offer = openOffer();
        Intent hiddenIntent = pickFrom(offer, DialogAction.POSITIVE, ImagePicker.REQUEST_CODE_SELECT_IMAGES);

        Activity hidden = Host.start(hiddenIntent).get();
        Intent gallery = shadowOf(hidden).peekNextStartedActivityForResult().intent;
        // The gallery is asked for any image type, with multiple selection allowed.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        assertTrue(gallery.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent picked = new Intent();
        // The two picks come back as ClipData items, the form a multi-select answer takes, with no
        // setData.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(png("a.png")));
        clip.addItem(new ClipData.Item(Uri.fromFile(png("b.png"))));
        picked.setClipData(clip);
        shadowOf(hidden).receiveResult(gallery, Activity.RESULT_OK, picked);
        assertTrue(hidden.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hidden).getResultCode());
        // The URIs come back as one list under RESULT_KEY, in the order they were picked.
        ArrayList<Uri> uris = shadowOf(hidden).getResultIntent().getParcelableArrayListExtra(ImagePicker.RESULT_KEY);
        assertEquals(Arrays.asList(Uri.fromFile(new File(folder.getRoot(), "a.png")),
                Uri.fromFile(new File(folder.getRoot(), "b.png"))), uris);

        handBack(offer, hiddenIntent, hidden);
        // the two photos before the add button
        assertEquals(3, photos(offer).getAdapter().getItemCount());
    }

    @Test
    public void theCameraHandsBackItsFileAndACancelledPickOrAFileOfAnotherKindAddsNothing() throws Exception {
        Activity offer = openOffer();

        // the camera writes the photo where the picker asked it to, and returns no data
        Intent hiddenIntent = pickFrom(offer, DialogAction.NEGATIVE, ImagePicker.REQUEST_CODE_SELECT_IMAGE);
        Activity hidden = Host.start(hiddenIntent).get();
        // The camera is told where to write through EXTRA_OUTPUT, and the test writes the PNG to
        // that URI through the content resolver, as a camera would.
        Intent camera = shadowOf(hidden).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = offer.getContentResolver().openOutputStream(output)) {
            out.write(java.nio.file.Files.readAllBytes(png("shot.png").toPath()));
        }
        // The answer has null data. HiddenActivity still returns the EXTRA_OUTPUT URI, as a single
        // Uri instead of a list.
        shadowOf(hidden).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(output, shadowOf(hidden).getResultIntent().getParcelableExtra(ImagePicker.RESULT_KEY));
        handBack(offer, hiddenIntent, hidden);
        // Two items: the one photo and the add button.
        assertEquals(2, photos(offer).getAdapter().getItemCount());

        // a pick given up: the picker answers cancelled and the screen stays as it was
        hiddenIntent = pickFrom(offer, DialogAction.POSITIVE, ImagePicker.REQUEST_CODE_SELECT_IMAGES);
        // A cancelled pick passes through unchanged, and the strip keeps its two items.
        hidden = answer(hiddenIntent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(hidden).getResultCode());
        handBack(offer, hiddenIntent, hidden);
        assertEquals(2, photos(offer).getAdapter().getItemCount());

        // a file that is not one of the accepted kinds
        offer.findViewById(R.id.btn_add_files).performClick();
        // The add-files button uses its own request code.
        hiddenIntent = started(offer, ImagePicker.REQUEST_CODE_SELECT_FILE);
        // FileProvider.getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths, so the file goes under external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "photos");
        dir.mkdirs();
        File notes = new File(dir, "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "заметки".getBytes("UTF-8"));
        Uri document = FileProvider.getUriForFile(offer,
                offer.getPackageName() + ".fileprovider", notes);
        // The document picker answers with setData, and HiddenActivity returns that URI under
        // RESULT_KEY as it came.
        hidden = answer(hiddenIntent, Activity.RESULT_OK, new Intent().setData(document));
        assertEquals(document, shadowOf(hidden).getResultIntent().getParcelableExtra(ImagePicker.RESULT_KEY));
        handBack(offer, hiddenIntent, hidden);
        // The file of the wrong kind is refused on the offer screen after handBack, and the
        // refusal shows as a toast.
        assertEquals(offer.getString(R.string.error_file_format), ShadowToast.getTextOfLatestToast());
    }
}
