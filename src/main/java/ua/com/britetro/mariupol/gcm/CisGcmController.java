/*
 * Connects the base GCM controller to this app's server. On registration the token is posted to
 * the subscriptions endpoint, on cancellation it is deleted from that endpoint, and the sender id
 * comes from string resources.
 */
package ua.com.britetro.mariupol.gcm;

import android.content.Context;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.base.GcmController;
import ua.com.britetro.mariupol.gcm.api.GcmRegisterRequest;
import ua.com.britetro.mariupol.gcm.api.GcmResult;
import ua.com.britetro.mariupol.gcm.api.GcmUnregisterRequest;

public class CisGcmController extends GcmController {

    public CisGcmController(Context context) {
        super(context);
    }

    @Override
    public boolean onSendRegistrationIdToDeveloperServer(String registrationId) {
        // True only when the server's JSON reply carries response.success set to true; the cast
        // holds because the request is built with GcmResult as its result class.
        return ((GcmResult) new GcmRegisterRequest(registrationId).executeRequest()).isSuccess();
    }

    @Override
    public void onCancelRegistrationIdToDeveloperServer(String registrationId) {
        new GcmUnregisterRequest(registrationId).executeRequest();
    }

    @Override
    public String onProvideGcmSenderId() {
        return getContext().getResources().getString(R.string.sender_id);
    }
}
