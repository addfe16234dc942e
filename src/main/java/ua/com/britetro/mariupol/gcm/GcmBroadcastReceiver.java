/*
 * Receives GCM push broadcasts, logs their extras and forwards the same intent to
 * GcmIntentService, which does the handling. On Oreo and later the service is started as a
 * foreground service, so it must call startForeground soon after. On older versions it is started
 * through startWakefulService, which holds a wake lock until the service calls
 * completeWakefulIntent.
 */
package ua.com.britetro.mariupol.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import ua.com.britetro.mariupol.utils.AppUtils;
import ua.com.britetro.mariupol.utils.Logger;

/**
 * {@link BroadcastReceiver} enabled wake lock
 * implemented on top of {@link WakefulBroadcastReceiver} for receiving and handling push
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getExtras() != null) {
            Logger.d("Received push ic_geonotification: " + intent.getExtras().toString());
        } else {
            Logger.d("Received empty ic_geonotification");
        }

        // The received intent is retargeted in place, so the service gets the original extras.
        ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());

        if (AppUtils.isOreoAndHigher()) {
            ContextCompat.startForegroundService(context, (intent.setComponent(comp)));
        } else {
            startWakefulService(context, (intent.setComponent(comp)));
        }

        setResultCode(Activity.RESULT_OK);
    }
}
