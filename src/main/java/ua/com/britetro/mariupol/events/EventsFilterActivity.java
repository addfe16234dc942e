/*
 * Hosts the events filter fragment, built from the request form passed in the launching intent.
 * When the fragment asks for a calendar, it opens one in calendar_container and passes the
 * fragment's listener through, so the chosen day goes back to the fragment.
 */
package ua.com.britetro.mariupol.events;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.Date;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.common.CalendarFragment;
import ua.com.britetro.mariupol.events.model.EventsRequestForm;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;

@InjectLayout(R.layout.activity_fragment_calendar)
public class EventsFilterActivity extends SingleFragmentActivity implements EventsFilterFragment.EventsFilterFragmentListener {

    @Override
    public Fragment createFragment() {
        // If the intent lacks the "request_form" extra, the fragment receives null.
        return EventsFilterFragment.getInstance((EventsRequestForm) getIntent().getParcelableExtra("request_form"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_calendar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar(toolbar);
        setTitle(getString(R.string.title_events));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes an open calendar first and finishes the activity only when none is shown; the
        // item still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            if (isCalendarShown()) {
                hideCalendar();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCalendarSelectorClick(Date date,CalendarFragment.CalendarFragmentListener listener) {
        showCalendarInLayout(R.id.calendar_container, date, listener, false);
    }
}
