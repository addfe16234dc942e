/*
 * Checks the news home-screen widget from end to end. Its refresh button starts NewsUpdateService,
 * which shows progress while the portal request waits and restores the button when it ends. The
 * widget's AdapterService factory then yields a row for the stored news item, and clicking that
 * row starts NewsDetailsActivity. showRows does the launcher list's part: it binds the factory's
 * rows to the widget's ListView and lays them out. The factory is created before the refresh and
 * reused after it, so its reload must pick up the news that the refresh stored.
 */
package ua.com.britetro.mariupol.ciswidget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.news.NewsUpdateService;
import ua.com.britetro.mariupol.news.details.NewsDetailsActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CisWidgetTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * A single news item, so the widget's list is expected to have exactly one row.
     */
    private static final String NEWS = "[{\"id\":\"7401\",\"name\":\"Ночной концерт на набережной\",\"cat_id\":\"3\","
            + "\"cat_name\":\"Культура\",\"date_show\":\"16.05.2024 19:00\",\"date_show_unix\":1715875200,"
            + "\"commentCount\":0,\"description\":\"Коротко\",\"txt\":\"<p>Текст</p>\","
            + "\"content\":[{\"type\":\"text\",\"value\":\"<p>Концерт начнётся в девять.</p>\"}]}]";

    /**
     * What the launcher's list does with the factory that AdapterService gives (RemoteViewsAdapter,
     * which has no host here): reloads it, shows its rows marked as a collection's children (so
     * that a row's fill-in click goes to the list's click template) and lays them out.
     */
    private static void showRows(ListView list, RemoteViewsService.RemoteViewsFactory rows) {
        // Reloads the factory first, so getCount and getViewAt see what was stored after the
        // factory's creation.
        rows.onDataSetChanged();
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.getCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return rows.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                RemoteViews row = rows.getViewAt(position);
                try {
                    // The flag and addFlags are looked up by reflection; any failed lookup becomes
                    // an IllegalStateException, so the test fails at that row.
                    int flag = RemoteViews.class.getField("FLAG_WIDGET_IS_COLLECTION_CHILD").getInt(null);
                    RemoteViews.class.getMethod("addFlags", int.class).invoke(row, flag);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                // Applying the RemoteViews inflates a real row view into the list's context, and
                // its texts are then read.
                return row.apply(parent.getContext(), parent);
            }
        });
        // An exact 480×800 measure and layout make the ListView create its child views; without
        // them getChildCount stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void refreshFillsTheRowsAndARowOpensTheNews() throws Exception {
        Portal portal = PortalData.startWithSample(folder.getRoot(), "news", NEWS);
        Host.installProviders();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(CisWidgetProvider.class, R.layout.widget_layout);

        // the launcher's list asks AdapterService for its rows: none stored yet
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(AdapterService.class).create().get()
                .onGetViewFactory(new Intent());
        // The factory is created before any rows are asked for; the count is 0 because nothing has
        // been refreshed yet.
        rows.onCreate();
        assertEquals(0, rows.getCount());

        // The click on the widget's refresh view is expected to start NewsUpdateService, whose
        // intent is then taken from the started services.
        widgets.getViewFor(widgetId).findViewById(R.id.refresh).performClick();
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(NewsUpdateService.class.getName(), refresh.getComponent().getClassName());
        // The portal answers one request at a time (it synchronizes on itself): holding it keeps
        // the refresh's request waiting, so the progress can be seen before the refresh ends.
        synchronized (portal) {
            Robolectric.buildService(NewsUpdateService.class, refresh).create().startCommand(0, 1);
            // While the lock is held, the request cannot finish, so the progress must be visible
            // and the refresh button hidden.
            Host.waitFor("the progress", 10000, () -> widgets.getViewFor(widgetId)
                    .findViewById(R.id.refresh_progress).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, widgets.getViewFor(widgetId).findViewById(R.id.refresh).getVisibility());
        }
        // Once the lock is released the request completes, and the button must come back with the
        // progress gone.
        Host.waitFor("the refresh to end", 15000, () -> widgets.getViewFor(widgetId)
                .findViewById(R.id.refresh).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, widgets.getViewFor(widgetId).findViewById(R.id.refresh_progress).getVisibility());

        ListView list = widgets.getViewFor(widgetId).findViewById(R.id.list);
        // The same factory as before the refresh, reloaded by showRows, now yields the one stored
        // news item.
        showRows(list, rows);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertTrue(Host.texts(row).contains("Ночной концерт на набережной"));
        assertTrue(Host.texts(row).contains("Культура"));

        list.performItemClick(row, 0, 0);
        // Idling the main looper lets the click's queued work start the activity before the next
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
        Activity details = Host.start(open).get();
        Host.waitFor("the news", 15000, () -> Host.texts(details).contains("Ночной концерт на набережной"));
    }
}
