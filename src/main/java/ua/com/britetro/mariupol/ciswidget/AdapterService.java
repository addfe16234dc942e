/*
 * Supplies a fresh CisWidgetAdapter, built on the application context, for every widget list
 * request.
 */
package ua.com.britetro.mariupol.ciswidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class AdapterService extends RemoteViewsService {

  @Override
  public RemoteViewsFactory onGetViewFactory(Intent intent) {
    return new CisWidgetAdapter(getApplicationContext());
  }
}
