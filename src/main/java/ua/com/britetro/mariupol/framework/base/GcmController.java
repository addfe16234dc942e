package ua.com.britetro.mariupol.framework.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Subscribes the device to push messages: gets a registration id from GCM for the sender id the
 * subclass provides, hands it to the developer's server and keeps it, so that unregister() can
 * cancel it there later.
 * Both calls block on the network: run them off the main thread (CISBaseActivity does).
 */
public abstract class GcmController {

    private static final String PREFERENCES_NAME = "GcmController";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private final Context mContext;

    public GcmController(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Sends a new registration id to the developer's server; it is kept only when the server
     * accepted it.
     */
    public void register() throws IOException {
        String registrationId = GoogleCloudMessaging.getInstance(mContext).register(onProvideGcmSenderId());
        if (onSendRegistrationIdToDeveloperServer(registrationId)) {
            getPreferences().edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
        }
    }

    /**
     * Cancels the kept registration id on the developer's server (when there is one), then the
     * GCM registration itself.
     */
    public void unregister() throws IOException {
        String registrationId = getPreferences().getString(KEY_REGISTRATION_ID, null);
        if (!TextUtils.isEmpty(registrationId)) {
            onCancelRegistrationIdToDeveloperServer(registrationId);
        }
        GoogleCloudMessaging.getInstance(mContext).unregister();
        getPreferences().edit().remove(KEY_REGISTRATION_ID).apply();
    }

    /**
     * @return true when the server stored the id
     */
    public abstract boolean onSendRegistrationIdToDeveloperServer(String registrationId);

    public abstract void onCancelRegistrationIdToDeveloperServer(String registrationId);

    public abstract String onProvideGcmSenderId();

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
