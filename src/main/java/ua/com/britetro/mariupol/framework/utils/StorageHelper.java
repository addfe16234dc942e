package ua.com.britetro.mariupol.framework.utils;

import android.os.Environment;

import java.io.File;

public class StorageHelper {

  /**
   * Checks if external storage in mounted and ready to read/write
   *
   * @return true if storage is ready
   */
  public static boolean isExternalStorageReady() {
    String state = Environment.getExternalStorageState();
    // Any state not listed counts as ready. This includes a read-only mount and shared or checking
    // states, so writing can still fail.
    return !(Environment.MEDIA_REMOVED.equals(state)
        || Environment.MEDIA_BAD_REMOVAL.equals(state)
        || Environment.MEDIA_UNMOUNTABLE.equals(state)
        || Environment.MEDIA_UNMOUNTED.equals(state));
  }

  /**
   * Returns the external storage directory, creating it if not already exists.
   *
   * @return external storage directory (not obfuscated by application package)
   */
  public static File getExternalStorage() {
    return getExternalStorage(null);
  }

  /**
   * Returns the external storage directory with given standard (predefined) name, creating it if
   * not already exists.
   *
   * @param type directory type (see
   * {@link android.os.Environment#getExternalStoragePublicDirectory(String)} for complete list of
   * permissible values
   * @return external storage directory (not obfuscated by application package)
   */
  public static File getExternalStorage(String type) {
    // The result of mkdirs is ignored. The returned directory may still be missing if creating it
    // failed.
    File f = Environment.getExternalStoragePublicDirectory(type);
    if (!f.exists()) f.mkdirs();
    return f;
  }
}
