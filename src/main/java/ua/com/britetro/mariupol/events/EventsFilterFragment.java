/*
 * Lets the user pick an event category and a date, then hands that choice to the events list and
 * closes the screen. onCreate builds the category list with a leading "all" entry whose id is
 * "-100" and seeds default values for the date and category. onViewCreated copies any values
 * already in the request form into those fields and onto the selector texts. The category selector
 * opens a list dialog, while the date container asks the hosting activity for a calendar, which
 * reports back through onDayOfMonthSelected. The search button writes the selection into the form
 * and posts it, and the clear menu item resets everything to the defaults.
 */
package ua.com.britetro.mariupol.events;

import android.app.Activity;
import android.app.AlarmManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.common.CalendarFragment;
import ua.com.britetro.mariupol.data.EventsDataController;
import ua.com.britetro.mariupol.events.event.OnUpdateFromFilterEvent;
import ua.com.britetro.mariupol.events.model.EventsRequestForm;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.DateFormatter;
import ua.com.britetro.mariupol.splash.models.EventsCategory;
import ua.com.britetro.mariupol.widget.calendar.SimpleMonthAdapter;

@InjectLayout(R.layout.fragment_events_filter)
public class EventsFilterFragment extends BaseFragment implements CalendarFragment.CalendarFragmentListener {

    /**
     * Set by Injector.inject in onCreate; if it stays null the category list is never built and
     * the category selector does nothing.
     */
    @Inject
    @Named("EventsDataController")
    EventsDataController mEventsDataController;

    @BindView(R.id.category_selector)
    protected TextView mCategorySelector;

    @BindView(R.id.date_selector)
    protected TextView mDateSelector;

    @BindView(R.id.date_selector_container)
    protected RelativeLayout mDateSelectorContainer;

    /**
     * Supplied through getInstance under the same key used to save it; onCreate replaces it with
     * an empty form if neither source gave one.
     */
    @Arg("request_form")
    @State("request_form")
    protected EventsRequestForm mRequestForm;

    /**
     * When built, index 0 is the synthetic "all" entry and the rest come from the data controller
     * in its order.
     */
    private List<EventsCategory> mCategoryList;
    /**
     * Captured on each onCreate; its time is the default date and the reference point for the
     * clear-item check.
     */
    private Calendar mCalendar;
    private EventsFilterFragmentListener mListener;

    @State("date")
    private Date mSelectedDate;

    @State("category_id")
    private String mCategorySelectedId;

    public static EventsFilterFragment getInstance(EventsRequestForm requestForm) {
        EventsFilterFragment fragment = new EventsFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("request_form", requestForm);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Injector.inject(this);
        // Builds the list at most once per instance, and only when the controller was injected.
        if (mCategoryList == null && mEventsDataController != null) {
            mCategoryList = new ArrayList<>();
            EventsCategory allCategory = new EventsCategory();
            mCategoryList.addAll(mEventsDataController.findAllEventsCategories());
            allCategory.setCategoryName(getString(R.string.all));
            allCategory.setCategoryId("-100");
            // Inserting at 0 makes "all" the first dialog row, so dialog position 0 maps back to
            // it.
            mCategoryList.add(0, allCategory);
        }
        mCalendar = Calendar.getInstance();
        // A date or category restored from saved state is kept; defaults apply only when nothing
        // was restored.
        if (mSelectedDate == null) {
            mSelectedDate = mCalendar.getTime();
        }
        if (mRequestForm == null) {
            mRequestForm = new EventsRequestForm();
        }
        if (TextUtils.isEmpty(mCategorySelectedId)) {
            mCategorySelectedId = "-100";
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fillUI();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_clear_filter, menu);
        // Re-evaluated whenever supportInvalidateOptionsMenu is called, which happens after each
        // category pick, date pick and clear.
        menu.findItem(R.id.filter_clear).setVisible(shouldVisibleClear());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.filter_clear) {
            clearData();
            getActivity().supportInvalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void fillUI() {
        mCategorySelector.setOnClickListener(onSelectorClick);
        mDateSelectorContainer.setOnClickListener(onSelectorClick);

        // Values already in the form take priority over the defaults set in onCreate.
        if (!TextUtils.isEmpty(mRequestForm.getCategoryId())) {
            mCategorySelectedId = mRequestForm.getCategoryId();
            EventsCategory selectedCategory = findCategoryById(mCategorySelectedId);
            // If the id matches no named category, the selector keeps whatever text the layout
            // gave it.
            if (selectedCategory != null && !TextUtils.isEmpty(selectedCategory.getCategoryName()))
                mCategorySelector.setText(selectedCategory.getCategoryName());
        }

        if (mRequestForm.getDate() != null) {
            mSelectedDate = mRequestForm.getDate();
        }
        mDateSelector.setText(DateFormatter.formatDateWithFullMonthNameAndYear(mSelectedDate, null));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without this interface on the activity, mListener stays null and tapping the date does
        // nothing.
        if (activity instanceof EventsFilterFragmentListener) {
            mListener = (EventsFilterFragmentListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private View.OnClickListener onSelectorClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.category_selector:
                    // Needs both the hosting activity and a non-empty category list; otherwise the
                    // tap is ignored.
                    if (mActivity != null && !RTListUtil.isEmpty(mCategoryList)) {
                        mActivity.showListDialog(getString(R.string.select_categories), getCategoriesForListDialog(),
                                new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                        // The dialog position counts only named categories, which
                                        // getCategoryForDialogPosition accounts for.
                                        EventsCategory selectedCategory = getCategoryForDialogPosition(position);
                                        mCategorySelector.setText(selectedCategory.getCategoryName());
                                        mCategorySelectedId = selectedCategory.getCategoryId();
                                        getActivity().supportInvalidateOptionsMenu();
                                    }
                                });
                    }
                    break;
                case R.id.date_selector_container:
                    if (mListener != null) {
                        // Passing this fragment as the calendar listener routes the picked day
                        // back to onDayOfMonthSelected.
                        mListener.onCalendarSelectorClick(mSelectedDate, EventsFilterFragment.this);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDayOfMonthSelected(SimpleMonthAdapter.CalendarDay caldroidDay) {
        if (mActivity != null) {
            mActivity.hideCalendar();
        }
        // The calendar is hidden even when the day or its date is null; only then is the selection
        // left unchanged.
        if (caldroidDay != null && caldroidDay.getDate() != null) {
            mSelectedDate = caldroidDay.getDate();
            mDateSelector.setText(DateFormatter.formatDateWithFullMonthNameAndYear(mSelectedDate, null));
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    /**
     * Date ranges are ignored; only single-day selection changes the filter.
     */
    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> dates) {

    }

    @OnClick(R.id.btn_search)
    void onSearchButtonClick() {
        // The form must be filled before it is posted, because the event carries this same form
        // object; EventsFragment picks it up in updateFromFilter and reloads.
        fillRequestForm();
        postEvent(new OnUpdateFromFilterEvent(mRequestForm));
        getActivity().finish();
    }

    private void fillRequestForm() {
        if (mRequestForm != null) {
            mRequestForm.setCategoryId(mCategorySelectedId);
            mRequestForm.setDate(mSelectedDate);
        }
    }

    public interface EventsFilterFragmentListener {
        void onCalendarSelectorClick(Date date, CalendarFragment.CalendarFragmentListener calendarFragmentListener);
    }

    /**
     * Categories with an empty name are left out, so dialog indices can differ from list indices.
     */
    protected String[] getCategoriesForListDialog() {
        List<String> categories = new ArrayList<>();
        for (EventsCategory category : mCategoryList) {
            if (!TextUtils.isEmpty(category.getCategoryName())) {
                categories.add(category.getCategoryName());
            }
        }
        return categories.toArray(new String[categories.size()]);
    }

    /**
     * Counts down only on named entries. Example: list [All, "", Music] shows ["All", "Music"];
     * for position 1, All decrements it to 0, the empty entry is skipped without decrementing, and
     * Music matches 0. Returns null when the position exceeds the named entries.
     */
    private EventsCategory getCategoryForDialogPosition(int position) {
        for (EventsCategory category : mCategoryList) {
            if (!TextUtils.isEmpty(category.getCategoryName()) && position-- == 0) {
                return category;
            }
        }
        return null;
    }

    /**
     * Shows the clear item when the category text differs from "all", ignoring case, or when the
     * chosen date is over an hour after mCalendar's time. Example: two hours ahead gives 7,200,000
     * ms, above 3,600,000, so it is visible; any earlier date gives a negative difference and
     * alone never shows it.
     */
    private boolean shouldVisibleClear() {
        return !mCategorySelector.getText().toString().equalsIgnoreCase(getString(R.string.all))
                || mSelectedDate.getTime() - mCalendar.getTime().getTime() > AlarmManager.INTERVAL_HOUR;
    }

    /**
     * Restores the same defaults onCreate uses, so shouldVisibleClear returns false afterwards.
     */
    private void clearData() {
        mRequestForm.clear();
        mSelectedDate = mCalendar.getTime();
        mCategorySelectedId = "-100";
        mCategorySelector.setText(getString(R.string.all));
        mDateSelector.setText(DateFormatter.formatDateWithFullMonthNameAndYear(mSelectedDate, null));
    }

    /**
     * The id comparison ignores case; returns null when the list is null, empty or has no match.
     */
    private EventsCategory findCategoryById(String id) {
        if (!RTListUtil.isEmpty(mCategoryList)) {
            for (EventsCategory category : mCategoryList) {
                if (category.getCategoryId().equalsIgnoreCase(id))
                    return category;
            }
        }
        return null;
    }

}
