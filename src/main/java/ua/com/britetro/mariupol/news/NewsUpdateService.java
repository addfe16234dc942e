/*
 * Background worker that refreshes the "last" news list, stores it, and then either posts a
 * notification about new items or reports start and finish to the home-screen widget.
 * onHandleIntent runs the whole path on the worker thread. A widget request first broadcasts a
 * started event. It then fetches up to 50 items, counts those not already stored, saves the
 * response and chooses what to report. Automatic runs fetch only when the auto-update setting is
 * on, but widget requests always fetch. Every outcome of a widget fetch ends with a finished
 * broadcast: success, empty or failed response, or thrown error.
 */
package ua.com.britetro.mariupol.news;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.MainActivity;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.ciswidget.CisWidgetProvider;
import ua.com.britetro.mariupol.data.CISPrefs;
import ua.com.britetro.mariupol.data.NewsDataController;
import ua.com.britetro.mariupol.news.api.NewsRequest;
import ua.com.britetro.mariupol.news.api.NewsResponse;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.news.models.NewsRequestForm;
import ua.com.britetro.mariupol.utils.CISNotificationManager;
import ua.com.britetro.mariupol.utils.Logger;

public final class NewsUpdateService extends IntentService {

    @Inject
    @Named("NewsDataController")
    NewsDataController mNewsDataController;
    /**
     * Channel passed to the foreground notification builder on Android O and later.
     */
    private static final String CHANNEL_ID = "CIS-Channel";

    public NewsUpdateService() {
        super("NewsUpdateService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The foreground notification is shown before injection, so it appears even if injection
        // is slow or fails.
        if (isOreoAndHigher())
            showForegroundNotification();
        // Fills mNewsDataController, which onHandleIntent relies on; it must run before any intent
        // is handled.
        Injector.inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.d("Start NewsUpdateService");
        if (intent == null) {
            return;
        }
        if (isWidgetAction(intent.getAction())) {
            sendStartedIntent(intent.getIntExtra("ua.com.britetro.mariupol.EXTRA_WIDGET_ID", -100500));
        }
        if (getSettings().isUpdateAuto() || isWidgetAction(intent.getAction())) {
            try {
                // The request limit is the stored count capped at 50. For example, 12 stored gives
                // "12" and 80 stored gives "50".
                long newsCount = mNewsDataController.getNewsCount("last") <= 50 ?
                        mNewsDataController.getNewsCount("last") : 50;
                NewsRequestForm requestForm = new NewsRequestForm();
                requestForm.setPalma("last");
                requestForm.setLimit(Long.toString(newsCount));
                // Only the first page is requested.
                requestForm.setPage(1);
                NewsResponse newsResponse = (NewsResponse) new NewsRequest(requestForm).executeRequest();
                if (newsResponse != null && !newsResponse.isResponseWithError()) {
                    List<News> response = newsResponse.getResult();
                    if (response != null && !response.isEmpty()) {
                        // New items are counted before putNews, because after saving, every
                        // received item would already be present and the count would be 0.
                        int changesCount = getChangesCount(mNewsDataController.findAllNews("last"), response);
                        mNewsDataController.putNews("last", response);

                        // Widget requests never post a notification; they get the finished
                        // broadcast instead, even when nothing changed.
                        if (shouldSendNotification(changesCount) && !isWidgetAction(intent.getAction())) {
                            sendNotification();
                        } else if (isWidgetAction(intent.getAction())) {
                            sendFinishedIntent(intent.getIntExtra("ua.com.britetro.mariupol.EXTRA_WIDGET_ID", 0));
                        }
                    }
                }
                // Covers null, error and empty responses, which skip the branch above, so the
                // widget still learns the run ended.
                if (isWidgetAction(intent.getAction()) && (newsResponse == null || newsResponse.isResponseWithError()
                        || newsResponse.getResult() == null || newsResponse.getResult().isEmpty())) {
                    sendFinishedIntent(intent.getIntExtra("ua.com.britetro.mariupol.EXTRA_WIDGET_ID", 0));
                }
            } catch (Throwable e) {
                Logger.d("Update error " + e.toString());
                if (isWidgetAction(intent.getAction())) {
                    sendFinishedIntent(intent.getIntExtra("ua.com.britetro.mariupol.EXTRA_WIDGET_ID", 0));
                }
            }
        }
    }

    private void sendStartedIntent(int widgetId) {
        Intent update = new Intent(App.getContext(), CisWidgetProvider.class);
        update.setAction("ua.com.britetro.mariupol.ACTION_UPDATE_FROM_WIDGET_STARTED");
        // An id of 0 means no id, and the extra is left out.
        if (widgetId != 0) {
            update.putExtra("ua.com.britetro.mariupol.EXTRA_WIDGET_ID", widgetId);
        }
        sendBroadcast(update);
    }

    private void sendFinishedIntent(int widgetId) {
        Intent update = new Intent(App.getContext(), CisWidgetProvider.class);
        update.setAction("ua.com.britetro.mariupol.ACTION_UPDATE_FROM_WIDGET_FINISHED");
        if (widgetId != 0) {
            update.putExtra("ua.com.britetro.mariupol.EXTRA_WIDGET_ID", widgetId);
        }
        sendBroadcast(update);
    }

    private boolean isWidgetAction(String action) {
        // Matching ignores case; a null or empty action never counts as a widget request.
        return !TextUtils.isEmpty(action) && action.equalsIgnoreCase("ua.com.britetro.mariupol.ACTION_UPDATE_FROM_WIDGET");
    }

    private boolean shouldSendNotification(int changesCount) {
        return (changesCount > 0 && getSettings().isGetAutoUpdateNotify());
    }

    private int getChangesCount(List<? extends News> currentData, List<News> response) {
        int changesCount = 0;
        for (News aResponse : response) {
            // contains relies on News.equals. For example, with 3 stored items and 5 received, of
            // which 2 equal stored ones, the result is 3.
            if (!currentData.contains(aResponse)) {
                changesCount++;
            }
        }
        return changesCount;
    }

    private void sendNotification() {
        Intent openIntent = new Intent(this, MainActivity.class);
        openIntent.setAction(".action.SHOW_NEWS");

        CISNotificationManager
                .with(getApplicationContext())
                .type(CISNotificationManager.Type.NEWS)
                .intent(openIntent)
                .send(buildUpdateText());
    }

    private String buildUpdateText() {
        // Reads the store after putNews, so the text is the name of the most recently added stored
        // item.
        return mNewsDataController.getLastAddedNews("last").getName();
    }

    private CISPrefs getSettings() {
        // Assumes the application context is the App class; otherwise the cast throws.
        return ((App) getApplicationContext()).getSettings();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showForegroundNotification() {
        Notification notification = new Notification.Builder(getBaseContext(), CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.ic_launcher))
                .build();
        // Notification id 1 binds this notification to the foreground state of the service.
        startForeground(1, notification);
    }

    public static boolean isOreoAndHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
