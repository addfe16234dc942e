package ua.com.britetro.mariupol.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.widget.calendar.DayPickerView;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on the screens of events, feedback and photo reports: taps on toolbar actions,
 * list rows, views and calendar days, and the screens those taps start.
 */
public final class Taps {

    private Taps() {
    }

    /**
     * Taps the action of the screen's toolbar (the activity's action bar), as its menu does.
     */
    public static void action(Activity activity, int itemId) throws Exception {
        Toolbar toolbar = ((BaseActivity) activity).getToolbar();
        Host.waitFor("the toolbar action", 5000, () -> toolbar.getMenu().findItem(itemId) != null
                && toolbar.getMenu().findItem(itemId).isVisible());
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        Host.waitFor("the action", 5000, () -> true);
    }

    /**
     * Taps an entry of a toolbar submenu (the one holding an entry with the title).
     */
    public static void subMenuEntry(Activity activity, String title) throws Exception {
        Toolbar toolbar = ((BaseActivity) activity).getToolbar();
        final MenuItem[] found = new MenuItem[2];
        Host.waitFor("the submenu entry " + title, 5000, () -> {
            for (int i = 0; i < toolbar.getMenu().size(); i++) {
                MenuItem item = toolbar.getMenu().getItem(i);
                if (!item.hasSubMenu()) continue;
                for (int j = 0; j < item.getSubMenu().size(); j++) {
                    if (title.equals(item.getSubMenu().getItem(j).getTitle().toString())) {
                        found[0] = item;
                        found[1] = item.getSubMenu().getItem(j);
                        return true;
                    }
                }
            }
            return false;
        });
        found[0].getSubMenu().performIdentifierAction(found[1].getItemId(), 0);
        Host.waitFor("the submenu action", 5000, () -> true);
    }

    /**
     * Taps the list row (a direct child of a RecyclerView) that shows the text.
     */
    public static void row(Activity activity, String text) throws Exception {
        final View[] row = new View[1];
        Host.waitFor("a row with " + text, 10000, () -> (row[0] = rowWith(activity.getWindow().getDecorView(), text)) != null);
        row[0].performClick();
        Host.waitFor("the tap", 5000, () -> true);
    }

    private static View rowWith(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || !(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (group instanceof RecyclerView && Host.texts(child).contains(text)) return child;
            View found = rowWith(child, text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Taps the shown view with the id.
     */
    public static void view(Activity activity, int id) throws Exception {
        final View[] view = new View[1];
        Host.waitFor("the view", 10000, () -> (view[0] = activity.findViewById(id)) != null && view[0].isShown());
        view[0].performClick();
        Host.waitFor("the tap", 5000, () -> true);
    }

    /**
     * Taps the first shown view under the root that handles clicks.
     */
    public static void firstClickable(View root) throws Exception {
        final View[] view = new View[1];
        Host.waitFor("a view to tap", 10000, () -> (view[0] = clickable(root)) != null);
        view[0].performClick();
        Host.waitFor("the tap", 5000, () -> true);
    }

    private static View clickable(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The next screen the activity started (a chooser included), waited for; requests for
     * permissions are passed over.
     */
    public static Intent started(Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        Host.waitFor("a started screen", 10000, () -> {
            started[0] = shadowOf(activity).getNextStartedActivity();
            while (started[0] != null && started[0].getAction() != null && started[0].getAction().endsWith("REQUEST_PERMISSIONS")) {
                started[0] = shadowOf(activity).getNextStartedActivity();
            }
            return started[0] != null;
        });
        return started[0];
    }

    /**
     * A finger pressed on the view at (x, y) and lifted there.
     */
    public static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * Taps the day in the month list of the calendar (a DayPickerView) under the view.
     */
    public static void calendarDay(View root, LocalDate day) throws Exception {
        LocalDate now = LocalDate.now();
        int position = (day.getYear() - now.getYear()) * 12 + day.getMonthValue() - now.getMonthValue();
        final View[] month = new View[1];
        Host.waitFor("the month of " + day, 10000, () -> {
            for (DayPickerView picker : all(root, DayPickerView.class)) {
                for (int i = 0; i < picker.getChildCount(); i++) {
                    View child = picker.getChildAt(i);
                    if (picker.getChildAdapterPosition(child) == position && child.getWidth() > 0) {
                        month[0] = child;
                        return true;
                    }
                }
            }
            return false;
        });
        // where the month view draws the day: 16dp side padding, a 48dp title, a 28dp week-day row,
        // rows of 44dp and seven columns from the locale's first day of the week
        float dp = month[0].getResources().getDisplayMetrics().density;
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(day.getYear(), day.getMonthValue() - 1, 1);
        int cell = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7 + day.getDayOfMonth() - 1;
        float cellWidth = (month[0].getWidth() - 32 * dp) / 7;
        touch(month[0], 16 * dp + cellWidth * (cell % 7 + 0.5f), (48 + 28) * dp + 44 * dp * (cell / 7 + 0.5f));
        Host.waitFor("the day", 5000, () -> true);
    }

    /**
     * The intent as the started activity gets it from the system: its extras marshalled to a parcel
     * and read back (the activity gets copies, not the sender's objects).
     */
    public static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(Taps.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The texts of the list's rows, scrolled through from the top half a screen at a time.
     */
    public static List<String> allRowTexts(RecyclerView list) throws Exception {
        List<String> texts = new ArrayList<>();
        list.scrollToPosition(0);
        Host.waitFor("the top of the list", 5000, () -> !list.canScrollVertically(-1));
        while (true) {
            for (String text : Host.texts(list)) {
                if (!texts.contains(text)) texts.add(text);
            }
            if (!list.canScrollVertically(1)) break;
            list.scrollBy(0, list.getHeight() / 2);
        }
        list.scrollToPosition(0);
        return texts;
    }

    /**
     * The views of the type under the view, in layout order.
     */
    public static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> result = new ArrayList<>();
        collect(view, type, result);
        return result;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> result) {
        if (type.isInstance(view)) result.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, result);
            }
        }
    }
}
