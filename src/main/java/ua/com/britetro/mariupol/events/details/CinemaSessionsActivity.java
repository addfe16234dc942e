/*
 * Hosts CinemaSessionsFragment together with a calendar for one event's cinema sessions. The
 * fragment is built from the "event_short_model" and "date" intent extras. Its calendar button
 * makes this activity show the calendar in R.id.calendar_container, and a picked day hides the
 * calendar and goes back to the fragment, which reloads for that date. Place clicks from the
 * sessions adapter open CatalogDetailsActivity.
 */
package ua.com.britetro.mariupol.events.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import java.util.Date;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.common.CalendarFragment;
import ua.com.britetro.mariupol.events.adapter.EventsCinemaSessionsAdapter;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.widget.calendar.SimpleMonthAdapter;

public class CinemaSessionsActivity extends SingleFragmentActivity implements EventsCinemaSessionsAdapter.OnPlaceClickListener,
        CinemaSessionsFragment.CinemaSessionFragmentListener, CalendarFragment.CalendarFragmentListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_calendar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar(toolbar);
        UIController.colorizeToolbarActions(toolbar, R.color.black);
    }

    @Override
    public Fragment createFragment() {
        return CinemaSessionsFragment.getInstance(getIntent().<EventSimpleModel>getParcelableExtra("event_short_model"),
                (Date) getIntent().getSerializableExtra("date"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            // Home first closes an open calendar, so the back arrow leaves the screen only when no
            // calendar is shown.
            if (isCalendarShown()) {
                hideCalendar();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(String id, String isInTopFood) {
        // Both values must be non-empty or the click is ignored; a flag equal to "1", compared
        // ignoring case, marks the place as commented, and any other text does not.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(isInTopFood)){
            CatalogModel model = new CatalogModel();
            model.setIsCommented(isInTopFood.equalsIgnoreCase("1"));
            model.setId(id);
            // The model carries only the id and the flag, passed under the "selected" key.
            startActivity(new Intent(this, CatalogDetailsActivity.class).putExtra("selected", model));
        }
    }

    @Override
    public void onCalendarButtonClick(Date date) {
        // The fragment's current date is passed so the calendar opens on it.
        showCalendarInLayout(R.id.calendar_container, date, this, false);
    }

    @Override
    public void onDayOfMonthSelected(SimpleMonthAdapter.CalendarDay day) {
        hideCalendar();
        // The cast holds because createFragment always builds a CinemaSessionsFragment.
        if (fragment != null) {
            ((CinemaSessionsFragment) fragment).setNewDataSelected(day);
        }
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        //do nothing, we don't need it right here
    }
}
