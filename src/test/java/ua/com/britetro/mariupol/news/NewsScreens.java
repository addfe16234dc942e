package ua.com.britetro.mariupol.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.testing.Host;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the news tests do on a screen as a user would: a drawer item, a page of the news tabs, a tap
 * on the row that shows a text, the screen the app starts next.
 */
final class NewsScreens {

    private NewsScreens() {
    }

    /**
     * One news item record of the portal stand-in; more fields ("key":value pairs) may follow.
     */
    static String news(String id, String name, String categoryId, String more) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"cat_id\":\"" + categoryId + "\","
                + "\"date_show\":\"15.05.2024 10:20\",\"date_show_unix\":1715757600,\"commentCount\":0,"
                + "\"description\":\"Коротко о " + id + "\",\"content\":[{\"type\":\"text\",\"value\":\"Текст " + id + "\"}]"
                + (more.isEmpty() ? "" : "," + more) + "}";
    }

    static void drawer(Activity main, int itemId) throws Exception {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        Host.waitFor("the drawer item", 5000, () -> true);
    }

    /**
     * The page of the news tabs that is a fragment of the given class.
     */
    static <T extends Fragment> T page(Activity main, Class<T> type) throws Exception {
        return type.cast(page(main, type, null));
    }

    /**
     * The page of the news tabs that shows the tab id (palma) of news_tabs_ids.
     */
    static View page(Activity main, String palma) throws Exception {
        return page(main, Fragment.class, palma).getView();
    }

    private static Fragment page(Activity main, Class<?> type, String palma) throws Exception {
        final Fragment[] found = new Fragment[1];
        Host.waitFor("the news page", 10000, () -> {
            Fragment root = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
            if (root == null || !root.isAdded()) return false;
            for (Fragment child : root.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.getView() != null
                        && (palma == null || palma.equals(child.getArguments().getString("palma")))) {
                    found[0] = child;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Taps the list row that shows the text.
     */
    static void tapRow(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no row shows " + text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static boolean longTapRow(View root, String text) {
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view.performLongClick();
    }

    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Pulls the list down as a finger does, far enough for the refresh to start, and lets the
     * spinner run until it has asked for the refresh.
     */
    static void pullToRefresh(Activity activity, View refreshLayout) throws Exception {
        float density = refreshLayout.getResources().getDisplayMetrics().density;
        float x = refreshLayout.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int step = 1; step <= 10; step++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x,
                    10 + step * 40 * density, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, 10 + 400 * density, 0));
        View root = activity.getWindow().getDecorView();
        Field attachInfoField = View.class.getDeclaredField("mAttachInfo");
        attachInfoField.setAccessible(true);
        Object attachInfo = attachInfoField.get(root);
        Field drawingTime = attachInfo.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        for (int frame = 0; frame < 20; frame++) {
            // a display frame's time, which the spinner's animation runs by
            drawingTime.setLong(attachInfo, SystemClock.uptimeMillis());
            Host.drawFrame(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * The next activity the screen starts, waited for.
     */
    static Intent started(Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        Host.waitFor("a started screen", 10000, () -> (started[0] = Host.nextStarted(activity)) != null);
        return started[0];
    }

    /**
     * The next screen of another app (a browser, a share sheet) with the action that the activity asks
     * for, waited for.
     */
    static Intent startedOutside(Activity activity, String action) throws Exception {
        final Intent[] started = new Intent[1];
        Host.waitFor("a screen of another app", 10000, () -> {
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent() == null && action.equals(intent.getAction())) started[0] = intent;
            }
            return started[0] != null;
        });
        return started[0];
    }
}
