/*
 * Sends a news-type notification carrying the given text and an intent for MainActivity with the
 * action ".action.SHOW_NEWS".
 */
package ua.com.britetro.mariupol.base;

import android.content.Context;
import android.content.Intent;

import ua.com.britetro.mariupol.MainActivity;
import ua.com.britetro.mariupol.utils.CISNotificationManager;

public class TestNotificationManager {

    public static void sendNotification(Context context, String message){
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(".action.SHOW_NEWS");
        CISNotificationManager.with(context)
                .type(CISNotificationManager.Type.NEWS)
                .intent(intent)
                .send(message);
    }
}
