/*
 * Drives the home-screen news widget: each update rebuilds the layout, binds the list to
 * AdapterService, wires the refresh button to NewsUpdateService and the rows to a click broadcast
 * back to this provider. onReceive handles update-started and update-finished broadcasts by
 * rebuilding the widget and swapping the refresh button for a progress view, and handles row
 * clicks by opening NewsDetailsActivity with the tapped News. mRemoteViews is shared state:
 * updateWidget fills it, and showProgress and hideProgress edit and push it, so they rely on
 * updateWidget having run first.
 */
package ua.com.britetro.mariupol.ciswidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.news.NewsUpdateService;
import ua.com.britetro.mariupol.news.details.NewsDetailsActivity;
import ua.com.britetro.mariupol.news.models.News;

public class CisWidgetProvider extends AppWidgetProvider {

  public static final String EXTRA_DATA =
    "ua.com.britetro.mariupol.EXTRA_DATA";
  public static final String EXTRA_WIDGET_ID =
    "ua.com.britetro.mariupol.EXTRA_WIDGET_ID";
  public static final String ACTION_LIST_CLICK =
    "ua.com.britetro.mariupol.ACTION_CLICK";
  public static final String ACTION_UPDATE_FROM_WIDGET =
    "ua.com.britetro.mariupol.ACTION_UPDATE_FROM_WIDGET";
  public static final String ACTION_UPDATE_FROM_WIDGET_STARTED =
    "ua.com.britetro.mariupol.ACTION_UPDATE_FROM_WIDGET_STARTED";
  public static final String ACTION_UPDATE_FROM_WIDGET_FINISHED =
    "ua.com.britetro.mariupol.ACTION_UPDATE_FROM_WIDGET_FINISHED";

  /**
   * Holds the views last built by updateWidget; null until then.
   */
  private RemoteViews mRemoteViews;

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                       int[] appWidgetIds) {
    super.onUpdate(context, appWidgetManager, appWidgetIds);
    for (int appWidgetId : appWidgetIds) {
      updateWidget(context, appWidgetManager, appWidgetId);
    }
  }

  @Override
  public void onDeleted(final Context context, final int[] appWidgetIds) {
    super.onDeleted(context, appWidgetIds);
  }

  private void updateWidget(Context context,
                            AppWidgetManager appWidgetManager,
                            int appWidgetId) {
    // A fresh RemoteViews each time drops earlier visibility changes, so progress state has to be
    // reapplied after this.
    mRemoteViews = new RemoteViews(context.getPackageName(),
                                   R.layout.widget_layout);

    mRemoteViews.setOnClickPendingIntent(R.id.refresh,
                                         createUpdatePendingIntent(appWidgetId,
                                                                  context));

    setList(mRemoteViews, context, appWidgetId);
    setListClick(mRemoteViews, context);

    // The data-changed call makes the host run the factory's onDataSetChanged and reload the rows.
    appWidgetManager.updateAppWidget(appWidgetId, mRemoteViews);
    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list);
  }

  private void setList(final RemoteViews remoteViews,
                       final Context context,
                       final int appWidgetId) {
    //Set up the intent that starts the AdapterService, which will
    //provide the views for this collection.
    Intent intent = new Intent(context, AdapterService.class);

    //Add the app widget ID to the intent extras.
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

    //Make the intent unique per widget.
    intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

    // The widget id extra alone cannot tell widgets apart because intent matching ignores extras;
    // the data URI set above is what keeps each widget's adapter separate.
    remoteViews.setRemoteAdapter(R.id.list, intent);
  }

  private void setListClick(final RemoteViews remoteViews,
                            final Context context) {
    //Template for list item clicks, filled in by each item
    Intent listIntent = new Intent(context, CisWidgetProvider.class);
    listIntent.setAction(ACTION_LIST_CLICK);

    // Request code 0 and no flags serve every widget; the template needs no per-widget data
    // because each row's fill-in intent supplies EXTRA_DATA.
    PendingIntent onListClickPendingIntent =
      PendingIntent.getBroadcast(context,
                                 0,
                                 listIntent,
                                 0);
    remoteViews.setPendingIntentTemplate(R.id.list,
                                         onListClickPendingIntent);
  }

  private PendingIntent createUpdatePendingIntent(final int appWidgetId,
                                                  final Context context) {
    Intent intent = new Intent(context, NewsUpdateService.class);
    intent.setAction(ACTION_UPDATE_FROM_WIDGET);
    intent.putExtra(EXTRA_WIDGET_ID, appWidgetId);

    //Make the intent unique per widget.
    intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

    // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent; the per-widget data URI
    // keeps widgets from matching one another, so each keeps its own EXTRA_WIDGET_ID.
    return PendingIntent.getService(context,
                                    0,
                                    intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    // The base class dispatches the standard widget broadcasts, such as APPWIDGET_UPDATE to
    // onUpdate; the custom actions below pass through it untouched.
    super.onReceive(context, intent);
    if (intent == null || intent.getAction() == null) {
      return;
    }
    if (intent.getAction()
              .equalsIgnoreCase(ACTION_UPDATE_FROM_WIDGET_STARTED)) {
      // A missing EXTRA_WIDGET_ID defaults to 0. updateWidget runs first so mRemoteViews is set;
      // the progress state is then applied on top and pushed with a second updateAppWidget.
      updateWidget(context,
                   getAppWidgetManager(),
                   intent.getIntExtra(EXTRA_WIDGET_ID, 0));
      showProgress(intent.getIntExtra(EXTRA_WIDGET_ID, 0));
    } else if (intent.getAction()
                     .equalsIgnoreCase(ACTION_UPDATE_FROM_WIDGET_FINISHED)) {
      // Same order as above, ending with the refresh button visible and the progress view gone.
      updateWidget(context,
                   getAppWidgetManager(),
                   intent.getIntExtra(EXTRA_WIDGET_ID, 0));
      hideProgress(intent.getIntExtra(EXTRA_WIDGET_ID, 0));
    } else if (intent.getAction().equalsIgnoreCase(ACTION_LIST_CLICK)) {
      // Clicks with no extras, or with no News under EXTRA_DATA, are ignored.
      if (intent.getExtras() == null) return;

      News news = (News) intent.getExtras().get(EXTRA_DATA);
      if (news != null) {
        final Intent detailsIntent =
          new Intent(context, NewsDetailsActivity.class);
        // Required because the activity is started from a receiver's context rather than an
        // activity.
        detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        detailsIntent.putExtra("model", news);
        context.startActivity(detailsIntent);
      }
    }

  }

  private void showProgress(final int appWidgetId) {
    mRemoteViews.setViewVisibility(R.id.refresh, View.GONE);
    mRemoteViews.setViewVisibility(R.id.refresh_progress, View.VISIBLE);
    getAppWidgetManager().updateAppWidget(appWidgetId, mRemoteViews);
  }

  private void hideProgress(final int appWidgetId) {
    mRemoteViews.setViewVisibility(R.id.refresh, View.VISIBLE);
    mRemoteViews.setViewVisibility(R.id.refresh_progress, View.GONE);
    getAppWidgetManager().updateAppWidget(appWidgetId, mRemoteViews);
  }

  private AppWidgetManager getAppWidgetManager() {
    // Uses the application context from App, so the methods that receive no context can still
    // reach the manager.
    return AppWidgetManager.getInstance(App.getContext());
  }
}
