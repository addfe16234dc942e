package ua.com.britetro.mariupol.auto;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowActivity;

import ua.com.britetro.mariupol.testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on the screens of the car, property and live feed tests beyond testing/Host: picks
 * an item of a popup menu, takes a photo or picks some from the gallery; and the screens started.
 */
public final class Screen {

    private Screen() {
    }

    /**
     * Picks the item of the popup menu that is open (a window of its own).
     */
    public static void choosePopupItem(String item) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> windows = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
        View[] popup = new View[1];
        Host.waitFor("a popup with " + item, 5000, () -> {
            for (int i = windows.size() - 1; i >= 0 && popup[0] == null; i--) {
                View window = (View) windows.get(i);
                popup[0] = Host.text(window, item) != null ? window : null;
            }
            return popup[0] != null;
        });
        // a popup menu is a list: its rows are picked through the list
        View row = Host.text(popup[0], item);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Host.waitFor("the pick", 5000, () -> true);
    }

    /**
     * The screen of the app that the activity started for a result (system screens it asked for,
     * such as a permission request, are passed over), once it has started it.
     */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity, Class<?> screen) throws Exception {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        Host.waitFor(screen.getSimpleName(), 5000, () -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        // the same start is also in the list of plain starts
        Host.nextStarted(activity);
        return found[0];
    }

    /**
     * The next intent with the action that the activity started (a mail, dial or share screen of
     * another app); the system screens it asked for before, such as a permission request, are passed
     * over.
     */
    public static Intent started(Activity activity, String action) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("no " + action + " started");
    }

    /**
     * The image picker started for a camera photo, and the camera app it opens: the photo is written
     * where the picker asked for it, and the picker's answer is returned.
     */
    public static Intent takePhoto(Intent picker, int width, int height) throws Exception {
        Activity hidden = Host.start(picker).get();
        ShadowActivity.IntentForResult camera = shadowOf(hidden).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the app's file provider maps its "photos" path to this folder of the external storage
        File file = new File(new File(Environment.getExternalStorageDirectory(), "photos"), output.getLastPathSegment());
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        shadowOf(hidden).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(hidden.isFinishing());
        return shadowOf(hidden).getResultIntent();
    }

    /**
     * The image picker started for gallery photos, and the gallery app it opens: the photos, stored
     * in the external storage, are picked as content the app may read, and the picker's answer is
     * returned.
     */
    public static Intent pickFromGallery(Intent picker, String... names) throws Exception {
        Activity hidden = Host.start(picker).get();
        ShadowActivity.IntentForResult gallery = shadowOf(hidden).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertTrue(gallery.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        File folder = new File(Environment.getExternalStorageDirectory(), "photos");
        assertTrue(folder.isDirectory() || folder.mkdirs());
        ClipData picked = null;
        for (String name : names) {
            File file = new File(folder, name);
            ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", file);
            Uri uri = FileProvider.getUriForFile(hidden, hidden.getPackageName() + ".fileprovider", file);
            if (picked == null) {
                picked = ClipData.newRawUri(name, uri);
            } else {
                picked.addItem(new ClipData.Item(uri));
            }
        }
        Intent answer = new Intent();
        answer.setClipData(picked);
        shadowOf(hidden).receiveResult(gallery.intent, Activity.RESULT_OK, answer);
        assertTrue(hidden.isFinishing());
        return shadowOf(hidden).getResultIntent();
    }
}
