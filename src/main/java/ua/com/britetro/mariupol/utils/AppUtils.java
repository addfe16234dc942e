package ua.com.britetro.mariupol.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.MapsInitializer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.utils.StreamUtil;

/**
 * Small helpers about the device and the app.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Prepares the maps library (camera updates, marker icons) before the first map is shown.
     */
    public static void initializeGoogleMaps(Context context) {
        MapsInitializer.initialize(context);
    }

    public static boolean isLollipopAndHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isOreoAndHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Hands the text of the log file to an app that can send it (e-mail, messengers). Throws
     * ActivityNotFoundException when no such app is installed.
     */
    public static void sendLog(Activity activity) throws FileNotFoundException {
        String log = StreamUtil.streamToString(new FileInputStream(Logger.getLogFile()), "UTF-8", true);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " log");
        intent.putExtra(Intent.EXTRA_TEXT, log);
        activity.startActivity(intent);
    }
}
