/*
 * Keeps the signed-in user's session in a private preferences file. saveUserData writes a flag,
 * profile fields and an encrypted token and email; the getters read them back, and clearUserData
 * wipes the whole file. Every instance method reads the static context that getInstance sets, so
 * getInstance must run before any of them. Token and email pass through CISCryptUtil on write and
 * on read, while name, picture, registration type and id are stored as given.
 */
package ua.com.britetro.mariupol.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ua.com.britetro.mariupol.authorization.models.AuthorizedUserInfo;
import ua.com.britetro.mariupol.utils.CISCryptUtil;

public class AuthManager {

    /**
     * Built eagerly, and the constructor is private, so getInstance always hands back this one
     * object.
     */
    private static final AuthManager MANAGER = new AuthManager();

    private static final String SIGNINGIN = "singing_in";
    private static final String USER_NAME = "user_name";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_PIC = "user_pic";
    private static final String USER_REG_TYPE = "user_reg_type";
    private static final String USER_ID = "user_id";
    private static final String USER_EMAIL = "user_email";

    /**
     * Null until the first getInstance call, so any preference access before that throws a
     * NullPointerException.
     */
    private static Context mContext;

    /**
     * Each call replaces the one static context that every later read and write uses, so the
     * application context of the context passed last is the one in effect.
     */
    public static AuthManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Uses the given context itself when it has no application context.
        mContext = appContext != null ? appContext : context;
        return MANAGER;
    }

    private AuthManager() {

    }

    public boolean isUserAuth() {
        SharedPreferences preferences = getAuthorizePreferences();

        // False until saveUserData runs, and false again after clearUserData because the key is
        // then absent.
        return preferences.getBoolean(SIGNINGIN, false);
    }

    public String getUserToken() {
        SharedPreferences preferences = getAuthorizePreferences();
        String userToken;
        try {
            userToken = CISCryptUtil.decryptString(preferences.getString(USER_TOKEN, ""), mContext);
        } catch (Throwable e) {// in case of user data not encrypted in prefs to avoid crush due to cypher exception
            // Whatever the decryption failure was, the stored string is returned unchanged, since
            // Throwable is caught.
            userToken = preferences.getString(USER_TOKEN, "");
        }
        return userToken;
    }

    public String getUserName() {
        SharedPreferences preferences = getAuthorizePreferences();
        return preferences.getString(USER_NAME, "");
    }

    public String getUserEmail() {
        SharedPreferences preferences = getAuthorizePreferences();
        // An absent or empty email yields null here, unlike getUserName and getUserPic, which
        // yield an empty string.
        if (TextUtils.isEmpty(preferences.getString(USER_EMAIL, ""))) {
            return null;
        }
        String userEmail;
        try {
            userEmail = CISCryptUtil.decryptString(preferences.getString(USER_EMAIL, ""), mContext);
        } catch (Throwable e) {// in case of user data not encrypted in prefs to avoid crush due to cypher exception
            userEmail = preferences.getString(USER_EMAIL, "");
        }
        return userEmail;
    }

    public String getUserPic() {
        SharedPreferences preferences = getAuthorizePreferences();
        return preferences.getString(USER_PIC, "");
    }

    public void clearUserData() {
        SharedPreferences preferences = getAuthorizePreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    public void saveUserData(AuthorizedUserInfo userInfo) {
        SharedPreferences preferences = getAuthorizePreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SIGNINGIN, true);
        editor.putString(USER_NAME, userInfo.getName());
        // Picture and email are written only when non-empty, so unless clearUserData ran first, an
        // older value stays in place.
        if (!TextUtils.isEmpty(userInfo.getPicture())) {
            editor.putString(USER_PIC, userInfo.getPicture());
        }
        editor.putString(USER_TOKEN, CISCryptUtil.encryptString(userInfo.getAuthToken(), mContext));
        editor.putString(USER_REG_TYPE, userInfo.getRegType());
        editor.putString(USER_ID, userInfo.getUserId());
        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            editor.putString(USER_EMAIL, CISCryptUtil.encryptString(userInfo.getEmail(), mContext));
        }
        editor.apply();
    }

    private SharedPreferences getAuthorizePreferences() {
        // Mode 0 is Context.MODE_PRIVATE. The file is named after the class, so renaming the class
        // points every read at a new, empty file.
        return mContext.getSharedPreferences(AuthManager.class.getSimpleName(), 0);
    }
}
