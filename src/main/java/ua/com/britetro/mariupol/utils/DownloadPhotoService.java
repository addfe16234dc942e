/*
 * Each intent is handled on the service's worker thread: onHandleIntent reads the URL, download
 * fetches it with a blocking OkHttp call and streams the body into the file chosen by
 * buildTargetFile, and the saved path then goes to the media scanner. Nothing is kept from one
 * intent to the next.
 */
package ua.com.britetro.mariupol.utils;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ua.com.britetro.mariupol.base.events.OnDownloadFinishedEvent;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.utils.StorageHelper;

/**
 * Saves the image at the URL in the "extra_data" extra into the device's public Pictures folder
 * and lets the media scanner add it to the gallery. When done, successful or not, it posts
 * OnDownloadFinishedEvent on the bus (on the main thread, as the bus requires).
 */
public class DownloadPhotoService extends IntentService {

    public static final String EXTRA_DATA = "extra_data";

    private static final int BUFFER_SIZE = 8 * 1024;

    public DownloadPhotoService() {
        super("DownloadPhotoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an absent or empty extra skips the download, but the event below is
        // still posted.
        String url = intent != null ? intent.getStringExtra(EXTRA_DATA) : null;
        try {
            if (!TextUtils.isEmpty(url)) {
                File file = download(url);
                // Reached only after download has returned, so the file is complete and closed
                // before it is scanned.
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
                Logger.d("Photo saved to " + file.getAbsolutePath());
            }
        } catch (Throwable e) {
            // Network errors, a failed status and storage errors are only logged.
            Logger.d("Photo download failed: " + e);
        } finally {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new OnDownloadFinishedEvent());
                }
            });
        }
    }

    private File download(String url) throws IOException {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).get().build()).execute();
        try {
            if (!response.isSuccessful()) {
                // A failed status throws before any file is created.
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            File file = buildTargetFile(url);
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            // Stays false if read or write throws, so the partial file is deleted; the exception
            // still reaches onHandleIntent.
            boolean saved = false;
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                saved = true;
            } finally {
                out.close();
                if (!saved) {
                    file.delete();
                }
            }
            return file;
        } finally {
            // Closes the body stream too, also after a failed status or a failed copy.
            response.close();
        }
    }

    /**
     * Keeps the URL's file name; a name already taken gets the current time in front of it.
     */
    private File buildTargetFile(String url) {
        File dir = StorageHelper.getExternalStorage(Environment.DIRECTORY_PICTURES);
        String name = Uri.parse(url).getLastPathSegment();
        // For example, ".../img/cat" gives "cat.jpg", ".../img/cat.png" stays as it is, and a URL
        // whose path has no segment gives "photo.jpg".
        if (TextUtils.isEmpty(name)) {
            name = "photo.jpg";
        } else if (!name.contains(".")) {
            name = name + ".jpg";
        }
        File file = new File(dir, name);
        // A clash with "cat.jpg" gives "<current millis>_cat.jpg", so an earlier photo is not
        // overwritten.
        if (file.exists()) {
            file = new File(dir, System.currentTimeMillis() + "_" + name);
        }
        return file;
    }
}
