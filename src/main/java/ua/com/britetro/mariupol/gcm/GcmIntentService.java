/*
 * Handles push intents forwarded by GcmBroadcastReceiver on the IntentService worker thread. On
 * Oreo and later it first posts a notification on its own channel and calls startForeground, as a
 * service started with startForegroundService must. Only intents whose extras contain an "action"
 * key are examined. GCM send-error and deleted types are only logged, and ordinary messages whose
 * action is news_alarm become a notification that opens NewsDetailsActivity for the pushed id.
 * Every intent ends by releasing the receiver's wake lock.
 */
package ua.com.britetro.mariupol.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.news.details.NewsDetailsActivity;
import ua.com.britetro.mariupol.utils.AppUtils;
import ua.com.britetro.mariupol.utils.CISNotificationManager;
import ua.com.britetro.mariupol.utils.Logger;

/**
 * {@link Service} receives push ic_geonotification with specified
 * {@link PushType type} and start new activity or make some business logic
 */
public class GcmIntentService extends IntentService {

    /**
     * Channel id used both to create the channel and to build the notification; the two must
     * match.
     */
    private static final String CHANNEL_ID = "CIS-GCM-Channel";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs in onCreate, before any onHandleIntent, so the foreground start happens as soon as
        // the service exists.
        if (AppUtils.isOreoAndHigher()) {
            showForegroundNotification();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Intents without extras or without an action key skip all handling but still reach the
        // wake-lock release below.
        if (extras != null && !extras.isEmpty() && extras.containsKey("action")) {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            String messageType = gcm.getMessageType(intent);
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Logger.d("Handle ic_geonotification with type  " + GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR + " " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                Logger.d("Handle ic_geonotification with type  " + GoogleCloudMessaging.MESSAGE_TYPE_DELETED + " " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // fromAction maps any action other than news_alarm, including null, to EMPTY,
                // which falls through to the default branch.
                switch (PushType.fromAction(intent.getStringExtra("action"))) {
                    case NEWS_ALARM:
                        handleNewsMsg(intent);
                        break;
                    default:
                        Logger.d("Handle unknown or not implemented yet push type");
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void handleNewsMsg(Intent intent) {

        Logger.d("Handler ic_geonotification with type " + GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE + " and content  " + intent.getExtras().toString());
        // Only the "id" extra is carried into the detail screen; the "message" extra becomes the
        // notification text.
        final android.content.Intent newsIntent = new Intent(this, NewsDetailsActivity.class);
        newsIntent.putExtra("id", intent.getStringExtra("id"));
        CISNotificationManager.with(this).intent(newsIntent).type(CISNotificationManager.Type.NEWS_ALARM).
                send(intent.getStringExtra("message"));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showForegroundNotification() {
        // The channel is created at IMPORTANCE_NONE, so notifications on it are not shown;
        // creating a channel that already exists is allowed, so repeated service starts are fine.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getBaseContext().getString(R.string.app_name), NotificationManager.IMPORTANCE_NONE);
        NotificationManager manager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);

        Notification notification;
        Notification.Builder builder = new Notification.Builder(getBaseContext(), CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(getBaseContext().getResources(),
                        R.mipmap.ic_launcher));
        notification = builder.build();
        startForeground(101, notification);
    }

    private enum PushType {
        NEWS_ALARM("news_alarm"),
        EMPTY("empty");

        private String name;

        private PushType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public static PushType fromAction(String action) {

            // Comparison ignores case: "NEWS_ALARM" and "news_alarm" both give NEWS_ALARM, while
            // null, "" or "other" give EMPTY.
            if (!TextUtils.isEmpty(action) && NEWS_ALARM.toString().equalsIgnoreCase(action)) {
                return NEWS_ALARM;
            }
            return EMPTY;
        }
    }

}
