/*
 * Loads the what's-new announcement from a JSON asset picked by the app's language string,
 * validates it and caches it in a static field. It also decides whether the announcement should be
 * shown for the installed version code. That choice is stored per version as a boolean in private
 * preferences under a key such as need_to_show_for_42. The value reads true until
 * dontShowWhatsNewAgain writes false. Each getWhatsNew call ANDs the model's flag with the stored
 * value, so once the flag is false it stays false on the cached object.
 */
package ua.com.britetro.mariupol.whats_new;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.whats_new.model.ButtonID;
import ua.com.britetro.mariupol.whats_new.model.Buttons;
import ua.com.britetro.mariupol.whats_new.model.WhatsNew;

public class WhatsNewManager {

	private static final String FILE_PREFERENCES = "whatsnew_prefs";
	private static final String FOLDER_WHATS_NEW = "whats_new/";
	private static final Gson gson = new Gson();

	/**
	 * Cached for the life of the process, so a language change after the first load does not
	 * reload the asset.
	 */
	private static WhatsNew whatsNew;

	public static WhatsNew getWhatsNew(Context context){

		if(whatsNew != null){
			whatsNew.setNeedToShow(whatsNew.isNeedToShow() && isNeedToShowForCurrentVersion(context));
			return whatsNew;
		}

		// The asset path is whats_new/ plus the language string plus .json.
		whatsNew = gson.fromJson(
				getDataFromAssets(context, FOLDER_WHATS_NEW +context.getString(R.string.language)+".json"),
				WhatsNew.class
		);

		// Throws IllegalStateException when there are fewer than one or more than two buttons.
		// When a MORE button exists, it also throws if the block required by the declared
		// description type is absent.
		checkWhatsNew(whatsNew);

		whatsNew.setNeedToShow(whatsNew.isNeedToShow() && isNeedToShowForCurrentVersion(context));
		return whatsNew;
	}
	private static void checkWhatsNew(WhatsNew wn) {
		if (((wn.getButtons().length > 2 || wn.getButtons().length < 1))
			&& ((wn.getButtons().length > 2 || wn.getButtons().length < 1))) {
			throw new IllegalStateException("Неверное число кнопок");
		}
		for (Buttons b : wn.getButtons()) {
			if (b.getId() == ButtonID.MORE) {
				if (wn.getDescriptionType() == null) {
					throw new IllegalStateException("При наличии кнопки MORE необходим блок DESCRIPTIONS");
				}
				switch (wn.getDescriptionType()) {
					case WEB:
						if (wn.getDescriptionWeb() == null) {
							throw new IllegalStateException("нет блока DescriptionWeb");
						}
						break;
					case LIST:
						if (wn.getDescriptionsList() == null || wn.getDescriptionsList().length == 0)
							throw new IllegalStateException("нет блока DescriptionList");
						break;
					case PAGER:
						if (wn.getDescriptionsPager() == null || wn.getDescriptionsPager().length == 0)
							throw new IllegalStateException("нет блока DescriptionPager");
						break;
					default:
						break;
				}
				// Only the first MORE button is checked, since one check covers the whole model.
				break;
			}
		}
	}

	private static String getDataFromAssets(Context context, String path) {
		byte[] buffer = null;
		try {
			InputStream inputStream = context.getAssets().open(path);
			int size = inputStream.available();
			buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
		} catch (IOException ex) {
			throw new IllegalStateException("Cannot read asset " + path, ex);
		}
		// The bytes are decoded with the platform's default charset.
		return new String(buffer);
	}

	public static void dontShowWhatsNewAgain(Context context){
		SharedPreferences sp = context.getSharedPreferences(FILE_PREFERENCES, Context.MODE_PRIVATE);
		sp.edit().putBoolean(getKey(context), false).apply();
	}

	public static boolean isNeedToShowForCurrentVersion(Context context){
		try {
			SharedPreferences sp = context.getSharedPreferences(FILE_PREFERENCES, Context.MODE_PRIVATE);
			return sp.getBoolean(getKey(context), true);
		} catch (Exception e) {
			// Any failure while reading preferences counts as do not show.
			return false;
		}
	}

	private static int getVersionCode(Context context){

		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// When the package info lookup fails, version 0 is used, so the key becomes
		// need_to_show_for_0.
		return 0;
	}

	private static String getKey(Context context){
		return String.format(Locale.getDefault(), "need_to_show_for_%d", getVersionCode(context));
	}

}
