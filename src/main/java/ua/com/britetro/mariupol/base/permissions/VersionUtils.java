package ua.com.britetro.mariupol.base.permissions;

import android.os.Build;

/**
 * Checks of the Android version the app runs on.
 */
public final class VersionUtils {

	private VersionUtils() {
	}

	/**
	 * Android 6.0 (API 23) or newer: dangerous permissions are asked for at run time.
	 */
	public static boolean isMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/**
	 * Android 4.1 (API 16) or newer.
	 */
	public static boolean isJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
