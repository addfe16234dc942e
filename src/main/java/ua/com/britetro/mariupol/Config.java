/*
 * Build-wide switches and the site root URL, which ApiManager.getApiUrl and both default image
 * URLs extend.
 */
package ua.com.britetro.mariupol;

public class Config {

    public static final boolean FULL_VERSION = true;
    public static final boolean LENTA_SUPPORT = false;

    public static final String HOST = "0312";
    public static final String CITE_URL = "https://www.city-portal.example";

    public static final String DEFAULT_IMG_URL = String.format("%s%s", Config.CITE_URL, "/design/img/company/logo_small_empty.jpg");
    public static final String DEFAULT_IMG_NO_PHOTO = String.format("%s%s", Config.CITE_URL, "/design/img/nophoto_65x65.png");

    /**
     * Mutable, unlike the finals above; App reads it at startup to decide whether to add the
     * logging crash handler.
     */
    public static boolean DEBUG = false;
    public static boolean TESTERS_BUILD = false;
}
