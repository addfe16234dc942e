package ua.com.britetro.mariupol.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.data.CISPrefs;

/**
 * Shows the app's notifications, e.g.
 * CISNotificationManager.with(context).type(Type.NEWS).intent(intent).send("text").
 * A tap opens the given intent. Sound and vibration follow the user's settings (CISPrefs).
 * A NEWS notification replaces the previous one; every NEWS_ALARM and GEONOTIFICATION one is new.
 */
public class CISNotificationManager {

    private static final int NEWS_NOTIFICATION_ID = 1001;

    private static int sNextNotificationId = 2000;

    public enum Type {
        /**
         * News update found by the periodic check.
         */
        NEWS("cis_news", R.string.notification_channel_news, NotificationManagerCompat.IMPORTANCE_DEFAULT),
        /**
         * Important news pushed by the portal.
         */
        NEWS_ALARM("cis_news_alarm", R.string.notification_channel_news_alarm, NotificationManagerCompat.IMPORTANCE_HIGH),
        /**
         * The user is near a company of the catalog.
         */
        GEONOTIFICATION("cis_geonotification", R.string.notification_channel_geonotification, NotificationManagerCompat.IMPORTANCE_DEFAULT);

        private final String channelId;
        private final int channelName;
        private final int importance;

        Type(String channelId, @StringRes int channelName, int importance) {
            this.channelId = channelId;
            this.channelName = channelName;
            this.importance = importance;
        }
    }

    private final Context mContext;
    private Type mType = Type.NEWS;
    private Intent mIntent;

    private CISNotificationManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static CISNotificationManager with(Context context) {
        return new CISNotificationManager(context);
    }

    public CISNotificationManager type(Type type) {
        mType = type;
        return this;
    }

    public CISNotificationManager intent(Intent intent) {
        mIntent = intent;
        return this;
    }

    /**
     * Shows the message under the app's name.
     */
    public void send(String message) {
        int notificationId = mType == Type.NEWS ? NEWS_NOTIFICATION_ID : nextNotificationId();

        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (AppUtils.isOreoAndHigher()) {
            NotificationChannel channel = new NotificationChannel(mType.channelId,
                    mContext.getString(mType.channelName), mType.importance);
            manager.createNotificationChannel(channel);
        }

        CISPrefs prefs = CISPrefs.getInstance(mContext);
        int defaults = NotificationCompat.DEFAULT_LIGHTS;
        if (prefs.isNotificationSoundEnabled()) defaults |= NotificationCompat.DEFAULT_SOUND;
        if (prefs.isNotificationVibrateEnabled()) defaults |= NotificationCompat.DEFAULT_VIBRATE;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, mType.channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(mContext.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());

        if (mIntent != null) {
            Intent intent = new Intent(mIntent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mType == Type.NEWS) {
                // MainActivity takes this one in onNewIntent when it is already running.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            // One request code per notification, so a newer notification does not overwrite the
            // extras of an older one still shown.
            builder.setContentIntent(PendingIntent.getActivity(mContext, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }

        manager.notify(notificationId, builder.build());
    }

    private static synchronized int nextNotificationId() {
        return sNextNotificationId++;
    }
}
