package ua.com.britetro.mariupol;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ua.com.britetro.uzhgorod";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "uzhgorod";
  public static final int VERSION_CODE = 233;
  public static final String VERSION_NAME = "2.5.0";
  public static final boolean TEST_SERVER = false;
}
