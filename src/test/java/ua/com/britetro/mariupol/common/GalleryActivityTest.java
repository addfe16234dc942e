/*
 * Robolectric tests of GalleryActivity, opened as the details screens open it: with a list of
 * photo URLs and a selected index. The first test writes real PNGs into the temporary folder that
 * PortalData serves. It checks that the pager and title land on the chosen photo, drives save
 * through DownloadPhotoService and compares the saved bytes, then drives share into an image
 * chooser. The second test gives one missing URL and one empty URL. It checks the error marks,
 * that a failed save still gives the window back, and that share shows an alert instead of a
 * chooser. The window's FLAG_FORCE_NOT_FULLSCREEN serves as the sign that a download is running.
 */
package ua.com.britetro.mariupol.common;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;
import ua.com.britetro.mariupol.utils.DownloadPhotoService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * Writes a PNG of the given size into the stand-in's img/ folder and gives its URL.
     */
    private String image(String name, int width, int height) throws Exception {
        File dir = new File(folder.getRoot(), "img");
        // mkdirs runs for each image; once the folder exists it returns false, and that result is
        // ignored.
        dir.mkdirs();
        // A new TYPE_INT_RGB image is all zero pixels of the given size; only its bytes matter,
        // for the comparison after the save.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
        // For example, "two.png" gives SITE/img/two.png, and the save check reads the same file
        // back from the img folder.
        return Portal.SITE + "/img/" + name;
    }

    /**
     * Counts pager children whose photo view is visible and holds a BitmapDrawable, that is, pages
     * whose image has finished loading. ViewPager keeps only pages near the current one as
     * children. With three photos and the middle one selected, all three are present.
     */
    private static int loadedPhotos(ViewPager pager) {
        int loaded = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            ImageView photo = page.findViewById(R.id.photo_view);
            if (photo.getVisibility() == View.VISIBLE && photo.getDrawable() instanceof BitmapDrawable) {
                loaded++;
            }
        }
        return loaded;
    }

    private static int forcedNotFullScreen(Activity activity) {
        // Masks the flags down to FLAG_FORCE_NOT_FULLSCREEN: the flag's value while it is set, 0
        // otherwise.
        return activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
    }

    @Test
    public void galleryOpensAtTheSelectedPhotoAndSavesAndSharesIt() throws Exception {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(
                image("one.png", 40, 30), image("two.png", 64, 48), image("three.png", 20, 20)));
        PortalData.start(folder.getRoot());
        Host.installProviders();
        Application app = RuntimeEnvironment.getApplication();
        // Write permission for external storage is granted before the screen starts, so the save
        // can write into public Pictures.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // as the details screens (BoardDetailsActivity.onImageClick ...) open it
        Intent intent = new Intent(app, GalleryActivity.class);
        intent.putStringArrayListExtra("images", images);
        // Index 1 selects the second of the three photos.
        intent.putExtra("image_selected", 1);
        Activity gallery = Host.start(intent).get();

        ViewPager pager = gallery.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // The title is position plus one, the "from" string, then the count: index 1 of 3 gives "2
        // <from> 3".
        assertEquals("2 " + gallery.getString(R.string.from) + " 3", ((AppCompatActivity) gallery).getSupportActionBar().getTitle().toString().trim());
        // Photos load asynchronously; the test waits up to 10 seconds until all three pages show a
        // bitmap.
        Host.waitFor("the photos from the portal", 10000, () -> loadedPhotos(pager) == 3);

        // save: the download service gets the shown photo's URL and stores that photo
        shadowOf(gallery).clickMenuItem(R.id.save);
        // Robolectric records a service start instead of running it. The test therefore builds the
        // service from the recorded intent and runs one command itself, with flags 0 and start id
        // 1.
        Intent download = shadowOf(gallery).getNextStartedService();
        assertEquals(DownloadPhotoService.class.getName(), download.getComponent().getClassName());
        // extra_data carries the URL of the photo shown, which is the selected one at index 1.
        assertEquals(images.get(1), download.getStringExtra("extra_data"));
        Robolectric.buildService(DownloadPhotoService.class, download).create().startCommand(0, 1);
        // The saved file keeps the URL's last segment, two.png, inside the public Pictures
        // directory.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "two.png");
        // the screen leaves full screen while the download runs and goes back once the service is done
        assertEquals(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, forcedNotFullScreen(gallery));
        Host.waitFor("the download to finish", 10000, () -> forcedNotFullScreen(gallery) == 0);
        // Byte-for-byte equality shows the service stored the served file unchanged.
        assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "img/two.png").toPath()),
                Files.readAllBytes(saved.toPath()));

        // share: a chooser over an image share of the shown photo
        shadowOf(gallery).clickMenuItem(R.id.share);
        System.gc(); // as a device's collector may run while the photo loads
        Intent[] chooser = new Intent[1];
        // The one-element array keeps the intent the lambda polled, since getNextStartedActivity
        // removes the intent it returns.
        Host.waitFor("the share chooser", 10000,
                () -> (chooser[0] = shadowOf(gallery).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // A non-null stream extra shows the photo is attached as content rather than sent as text.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void photosThePortalLacksShowTheErrorMarkAndSaveAndShareEndCleanly() throws Exception {
        PortalData.start(folder.getRoot());
        Host.installProviders();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, GalleryActivity.class);
        // The first URL names a file never written and the second is empty, covering a missing
        // photo and a photo without an address.
        intent.putStringArrayListExtra("images", new ArrayList<>(Arrays.asList(Portal.SITE + "/img/gone.png", "")));
        Activity gallery = Host.start(intent).get();
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        // Without an image_selected extra, the pager opens at index 0.
        assertEquals(0, pager.getCurrentItem());
        Host.waitFor("both error marks", 10000, () -> {
            int errors = 0;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // A page counts as failed when its error mark is visible and its progress is gone;
                // both pages must reach that state.
                if (page.findViewById(R.id.image_error).getVisibility() == View.VISIBLE
                        && page.findViewById(R.id.image_progress).getVisibility() == View.GONE) {
                    errors++;
                }
            }
            return errors == 2;
        });

        shadowOf(gallery).clickMenuItem(R.id.save);
        // The save of the missing photo still runs the service, and the wait after it checks that
        // the failure also clears the flag.
        Robolectric.buildService(DownloadPhotoService.class, shadowOf(gallery).getNextStartedService())
                .create().startCommand(0, 1);
        Host.waitFor("the failed download to give the screen back", 10000, () -> forcedNotFullScreen(gallery) == 0);

        shadowOf(gallery).clickMenuItem(R.id.share);
        System.gc(); // as a device's collector may run while the photo loads
        Host.waitFor("the alert", 10000, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && Host.texts(dialog.getWindow().getDecorView()).contains(gallery.getString(R.string.error_cannot_load_photo));
        });
        // No chooser was started, because the photo could not be loaded.
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // the photo without an address says the same
        ShadowDialog.getLatestDialog().dismiss();
        // Moves to the page with the empty address, so the second share uses that photo.
        pager.setCurrentItem(1);
        shadowOf(gallery).clickMenuItem(R.id.share);
        Host.waitFor("the second alert", 10000, () -> ShadowDialog.getLatestDialog().isShowing() && Host.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(gallery.getString(R.string.error_cannot_load_photo)));
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}
