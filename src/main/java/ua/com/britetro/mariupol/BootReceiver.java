/*
 * On any broadcast it receives, has App cancel and reschedule the news auto-update alarm from
 * current settings.
 */
package ua.com.britetro.mariupol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        ((App) context.getApplicationContext()).updateAutoUpdateSettings();
    }
}
