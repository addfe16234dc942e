/*
 * Collects shared constants in one place: a log tag, Intent extra keys, analytics action labels,
 * load-mode codes, default image paths, and timing and size limits. They are static final
 * primitives and strings, so Java inlines them where they are used, and changing a value needs
 * every user recompiled.
 */
package ua.com.britetro.mariupol;

public class Const {
	public final static String START_MAIN = "StartMain";
	public final static String LAST_PALMA = "last";
	public final static String LOG_TAG = "CISLog";
	public final static String LAST_CATEGORY = "-100";
	public static final int BITMAP_MIN_SIZE = 450;
	public static final int SEARCH_MIN_STRING_LENGTH = 3;
	/**
	 * Both default image values are paths starting with a slash, not full URLs.
	 */
	public static final String DEFAULT_IMG_NO_PHOTO = "/design/img/nophoto_65x65.png";
	public static final String DEFAULT_IMG_URL = "/design/img/company/logo_small_empty.jpg";

	/**
	 * An extra key only works when the sender and the receiver of an Intent use the same constant.
	 */
	public static final String EXTRA_DATA = "extra_data";
	public static final String EXTRA_IMAGES_SELECTED = "image_selected";
	public static final String EXTRA_PAYMENT_SUM = "extra_payment_sum";
	public static final String EXTRA_SUCCESS_URL = "extra_success_url";
	public static final String EXTRA_FAIL_URL = "extra_fail_url";
	public static final String EXTRA_PAYMENT_URL = "extra_payment_url";
	public static final String EXTRA_IMAGE = "image";
	public static final String EXTRA_IMAGES = "images";
	public static final String EXTRA_SELECTED = "selected";
	public static final String EXTRA_SELECTED_PRIMARY = "selected_primary";
	public static final String EXTRA_SIZE = "extra_size";

	public static final String KEY_ID = "key_id";

	public static final String ACTION_AD_MOB_BANNER_CLICK = "Ad_Mob_banner_click";
	public static final String ACTION_TEASER_BANNER_CLICK = "Teaser_banner_click";

	public static final String ACTION_BANNER_CLICK = "Banner_click";
	public static final String ACTION_BANNER_VIEW = "Banner_view";

	/**
	 * Load modes are plain int codes 0, 1 and 2, and they must stay distinct for comparisons
	 * between them to hold.
	 */
	public static final int ACTION_LOAD_NEW = 0;
	public static final int ACTION_LOAD_MORE = 1;
	public static final int ACTION_LOAD_REFRESH = 2;

	public static final int DELAY_BEFORE_SEARCH = 700; // time before real search with query
	public static final String OLD_DATABASE_NAME = "DataBase";

	/**
	 * Unlike INTENT_ACTION_RATING, this action starts with a dot and has no package prefix.
	 */
	public static final String ACTION_SHOW_NEWS = ".action.SHOW_NEWS";

	public static final String INTENT_ACTION_RATING = "ua.com.britetro.ACTION_RATING";

}
