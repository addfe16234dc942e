/*
 * Feeds the widget's news list: it gets its controller injected and loads the "last" news on
 * creation, reloads that list on each data change, and builds one row per item whose tap carries
 * the News object back to CisWidgetProvider through a fill-in intent.
 */
package ua.com.britetro.mariupol.ciswidget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.data.NewsDataController;
import ua.com.britetro.mariupol.news.models.News;

public class CisWidgetAdapter implements RemoteViewsService.RemoteViewsFactory {

  @Inject
  @Named("NewsDataController")
  NewsDataController mNewsDataController;
  private ArrayList<News> mData;
  private Context mContext = null;

  public CisWidgetAdapter(final Context context) {
    mContext = context;
  }

  @Override
  public void onCreate() {
    // Injection must come before the load below, since mNewsDataController is only set by it.
    Injector.inject(this);
    mData = new ArrayList<>();
    mData.addAll(mNewsDataController.findAllNews("last"));
  }

  @Override
  public void onDataSetChanged() {
    // Clearing first keeps the row count equal to the latest result instead of appending
    // duplicates.
    mData.clear();
    mData.addAll(mNewsDataController.findAllNews("last"));
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public int getCount() {
    return mData.size();
  }

  @Override
  public RemoteViews getViewAt(final int position) {
    // The host passes positions from 0 to getCount() minus one; a null entry yields an empty row
    // with no click action.
    News news = mData.get(position);


    final RemoteViews remoteView =
      new RemoteViews(mContext.getPackageName(), R.layout.widget_list_item);

    if (news != null) {

      //NEWS ITEM
      remoteView.setTextViewText(R.id.title, news.getName());
      remoteView.setTextViewText(R.id.date, news.getFormattedDate());
      remoteView.setTextViewText(R.id.category, news.getCategoryName());

      Intent fillInIntent = new Intent();
      String EXTRA_DATA = CisWidgetProvider.EXTRA_DATA;
      // Merged into CisWidgetProvider's ACTION_LIST_CLICK template, so its onReceive can read this
      // News under EXTRA_DATA.
      fillInIntent.putExtra(EXTRA_DATA, mData.get(position));

      remoteView.setOnClickFillInIntent(R.id.container, fillInIntent);
    }
    return remoteView;
  }

  @Override
  public RemoteViews getLoadingView() {
    return null;
  }

  @Override
  public int getViewTypeCount() {
    return 1;
  }

  @Override
  public long getItemId(final int position) {
    // Ids are plain positions, which is why hasStableIds reports false.
    return position;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }
}
