/*
 * Robolectric tests cover making a feed post with a photo. Storage permission is granted first,
 * then a sample portal is started and user 1 is signed in. newPost taps the feed's add button,
 * picks the camera, answers HiddenActivity's request with a generated photo of the given size, and
 * starts the AddLivePostActivity that main opens next. One test crops the photo, sends the post
 * and finds it in the feed; the other gives a photo below the minimum size and checks that nothing
 * is sent.
 */
package ua.com.britetro.mariupol.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.auto.Screen;
import ua.com.britetro.mariupol.framework.imagepicker.HiddenActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LivePostTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The returned Portal is what the tests read sent posts and uploads from.
     */
    private Portal start() throws Exception {
        // the user has let the app use the storage for photos
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Portal portal = PortalData.startWithSample(folder.getRoot(), "users", LiveFeedTest.USERS, "lenta",
                LiveFeedTest.LENTA, "banners", "[]");
        PortalData.signIn("1", "Ольга Коваленко", "tok-olga");
        return portal;
    }

    /**
     * The feed's add button, the camera in the chooser and a photo taken with it: the new post
     * screen that the main screen opens with it.
     */
    private static Activity newPost(Activity main, int width, int height) throws Exception {
        Host.waitFor("the feed", 10000, () -> Host.text(LiveFeedTest.tab(main, FullLiveFragment.class), "Закат над морем") != null);
        Host.waitFor("the add button", 5000, () -> main.findViewById(R.id.add_button).isShown());
        main.findViewById(R.id.add_button).performClick();
        Host.choose(main.getString(R.string.camera));
        // The picker request must use request code 82. Its answer is a photo made by
        // Screen.takePhoto at the given width and height, delivered to main as RESULT_OK.
        ShadowActivity.IntentForResult pick = Screen.startedForResult(main, HiddenActivity.class);
        assertEquals(82, pick.requestCode);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Screen.takePhoto(pick.intent, width, height));
        Intent post = Host.nextStarted(main);
        assertEquals(AddLivePostActivity.class.getName(), post.getComponent().getClassName());
        return Host.start(post).get();
    }

    @Test
    public void photoTakenForANewPostIsCroppedPostedAndShownInTheFeed() throws Exception {
        Portal portal = start();
        Activity main = LiveFeedTest.liveFeed();
        // A 900 by 600 photo is large enough to be accepted.
        Activity post = newPost(main, 900, 600);
        Host.waitFor("the photo", 10000, () -> post.findViewById(R.id.main_image_action).isShown());

        post.findViewById(R.id.main_image_action).performClick();
        Screen.choosePopupItem(post.getString(R.string.crop_photo));
        // Cropping runs in CropImageActivity, started for a result from the post screen.
        ShadowActivity.IntentForResult crop = Screen.startedForResult(post, CropImageActivity.class);
        Activity cropper = Host.start(crop.intent).get();
        cropper.findViewById(R.id.crop_done).performClick();
        assertTrue(cropper.isFinishing());
        // The cropper's result code and intent are handed back to the post screen by hand once
        // crop_done has finished it.
        shadowOf(post).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        ((EditText) post.findViewById(R.id.text)).setText("Маяк на косе");
        shadowOf(post).clickMenuItem(R.id.send);
        Host.waitFor("the post to be sent", 10000, post::isFinishing);
        // get(0) is the new post, which must carry the typed text and user 1's id. The first
        // upload record must have a positive size, so the photo was sent as well.
        JsonObject sent = portal.records("lenta").get(0);
        assertEquals("Маяк на косе", sent.get("text").getAsString());
        assertEquals("1", sent.get("user_id").getAsString());
        assertTrue(portal.records("uploads").get(0).get("size").getAsInt() > 0);

        Host.waitFor("the new post in the feed", 10000,
                () -> Host.text(LiveFeedTest.tab(main, FullLiveFragment.class), "Маяк на косе") != null);
    }

    @Test
    public void tooSmallPhotoIsRefusedAndAPostWithoutAPhotoIsNotSent() throws Exception {
        Portal portal = start();
        Activity main = LiveFeedTest.liveFeed();
        // 400 by 300 is under the 450 by 450 named in error_small_photo. The dialog shows those
        // numbers, and error_image must then be visible.
        Activity post = newPost(main, 400, 300);
        Host.dialogWith(post.getString(R.string.error_small_photo, "450", "450")).dismiss();
        assertTrue(post.findViewById(R.id.error_image).isShown());

        // Sending without a valid photo shows error_not_valid_photo and keeps the screen open. The
        // feed keeps only its 3 seeded posts.
        shadowOf(post).clickMenuItem(R.id.send);
        Host.dialogWith(post.getString(R.string.error_not_valid_photo));
        assertFalse(post.isFinishing());
        assertEquals(3, portal.records("lenta").size());
    }
}
