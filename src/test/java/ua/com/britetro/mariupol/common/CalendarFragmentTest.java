/*
 * Checks the calendar on the events (afisha) screen. It opens from the toolbar and lists the
 * months up to December of next year. A tapped day reloads that day's events, Done or Back closes
 * it, and it keeps working after the screen is recreated. otherDay picks a date three days from
 * today in the same month, and afisha seeds one event for today and one for that date.
 * openEventsCalendar goes to the events, waits for today's event and opens the calendar. tapDay
 * turns a date into touch coordinates on the first month shown.
 */
package ua.com.britetro.mariupol.common;

import android.app.Activity;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * A day of this month three days away from today, and the afisha: one event today, one that day.
     */
    private static Calendar otherDay() {
        Calendar day = Calendar.getInstance();
        // Adding 3 on days 1–15 and subtracting 3 on days 16–31 stays within the month: 15 becomes
        // 18, 16 becomes 13 and 31 becomes 28.
        day.add(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) <= 15 ? 3 : -3);
        return day;
    }

    private static String afisha(Calendar other) {
        // Locale.US keeps the date's digits ASCII whatever the default locale is.
        String date = new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(other.getTime());
        // The first event uses day 0 and the second an explicit date, so only the second belongs
        // to the other day.
        return "[{\"id\":\"501\",\"type\":\"2\",\"cat_id\":\"1\",\"name\":\"Концерт сегодня\",\"day\":0,\"place\":\"Сквер\"},"
                + "{\"id\":\"502\",\"type\":\"2\",\"cat_id\":\"1\",\"name\":\"Выставка в другой день\",\"date\":\"" + date
                + "\",\"place\":\"Музей\"}]";
    }

    private static Activity openEventsCalendar(Calendar other) throws Exception {
        Activity main = Host.startApp(Host.Screens.NONE).get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.events, 0);
        Host.waitFor("today's events", 15000, () -> Host.texts(main).contains("Концерт сегодня"));
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        MenuItem calendar = toolbar.getMenu().findItem(R.id.calendar);
        // The calendar item must be visible on the events page before it is used.
        assertTrue(calendar.isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.calendar, 0);
        // Waits until the picker has a child as well, because tapDay measures its first child.
        Host.waitFor("the calendar", 5000, () -> calendarShown(main) && picker(main).getChildCount() > 0);
        return main;
    }

    private static boolean calendarShown(Activity main) {
        return ((BaseActivity) main).isCalendarShown();
    }

    private static RecyclerView picker(Activity main) {
        return main.findViewById(R.id.pickerView);
    }

    private static float dp(View view, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }

    /**
     * A finger's tap on the day's cell of the month shown first: seven columns under the month's
     * title (48dp) and the week days (28dp), rows of 44dp, 16dp side padding, the week starting on
     * the locale's first day.
     */
    private static void tapDay(RecyclerView picker, Calendar day) throws Exception {
        View month = picker.getChildAt(0);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The column of the 1st counts from the locale's first weekday; for example, a month
        // starting on Wednesday (4) with Monday first (2) gives (4 - 2 + 7) % 7 = 2. Day 18 is
        // then cell 19: column 5, row 2.
        int firstColumn = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
        int cell = firstColumn + day.get(Calendar.DAY_OF_MONTH) - 1;
        float cellWidth = (month.getWidth() - 2 * dp(month, 16)) / 7;
        // x is the middle of the column and y the middle of the row below the title and weekday
        // rows; for cell 19, y = 76dp + 44dp × 2.5 = 186dp.
        float x = dp(month, 16) + cellWidth * (cell % 7 + 0.5f);
        float y = dp(month, 48 + 28) + dp(month, 44) * (cell / 7 + 0.5f);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make one tap.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aDayPickedInTheCalendarReloadsTheEventsOfThatDay() throws Exception {
        Calendar other = otherDay();
        PortalData.startWithSample(folder.getRoot(), "afisha", afisha(other));
        Activity main = openEventsCalendar(other);

        tapDay(picker(main), other);
        Host.waitFor("the other day's events", 15000, () -> !calendarShown(main)
                && Host.texts(main).contains("Выставка в другой день"));
        assertFalse(Host.texts(main).contains("Концерт сегодня"));
    }

    @Test
    public void theCalendarRunsToTheEndOfNextYearAndDoneOrBackCloseItLeavingTheDay() throws Exception {
        Calendar other = otherDay();
        PortalData.startWithSample(folder.getRoot(), "afisha", afisha(other));
        Activity main = openEventsCalendar(other);

        // from this month to the December of next year
        assertEquals(12 - Calendar.getInstance().get(Calendar.MONTH) + 12, picker(main).getAdapter().getItemCount());

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Done closes the calendar, removes the picker view and leaves today's events shown.
        toolbar.getMenu().performIdentifierAction(R.id.menu_done, 0);
        Host.waitFor("the calendar to close", 5000, () -> !calendarShown(main));
        assertNull(main.findViewById(R.id.pickerView));
        assertTrue(Host.texts(main).contains("Концерт сегодня"));

        // back closes the calendar first; then the screen asks twice to leave, as without it
        toolbar.getMenu().performIdentifierAction(R.id.calendar, 0);
        Host.waitFor("the calendar", 5000, () -> calendarShown(main));
        // The first Back only closes the calendar; the second does not finish the screen; the
        // third does.
        main.onBackPressed();
        Host.waitFor("the calendar to close", 5000, () -> main.findViewById(R.id.pickerView) == null);
        assertFalse(main.isFinishing());
        assertTrue(Host.texts(main).contains("Концерт сегодня"));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        Host.waitFor("the screen to go", 5000, () -> true);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aDayPickedAfterTheScreenWasRecreatedReloadsTheEventsOfThatDay() throws Exception {
        Calendar other = otherDay();
        PortalData.startWithSample(folder.getRoot(), "afisha", afisha(other));
        ActivityController<? extends Activity> controller = Host.startApp(Host.Screens.NONE);
        ((NavigationView) controller.get().findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.events, 0);
        Host.waitFor("today's events", 15000, () -> Host.texts(controller.get()).contains("Концерт сегодня"));
        ((Toolbar) controller.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.calendar, 0);
        Host.waitFor("the calendar", 5000, () -> calendarShown(controller.get()));

        // recreate destroys and rebuilds the activity, which must show the calendar again, and a
        // tap on its new picker must still reload the events.
        Activity recreated = controller.recreate().get();
        Host.waitFor("the calendar again", 5000, () -> picker(recreated) != null && picker(recreated).getChildCount() > 0);
        tapDay(picker(recreated), other);
        Host.waitFor("the other day's events", 15000, () -> Host.texts(recreated).contains("Выставка в другой день"));
    }
}
