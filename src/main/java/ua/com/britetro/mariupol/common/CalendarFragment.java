/*
 * The full-screen fragment form of the date picker, with a Done menu item. newInstance records the
 * date, the listener, and whether to show a toolbar placeholder, both in fields and in arguments.
 * onCreate restores them and, when the listener field is empty, falls back to the target fragment
 * and then to the host activity. Picks go to the listener but do not close the screen; only Done
 * pops the back stack.
 */
package ua.com.britetro.mariupol.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.util.Calendar;
import java.util.Date;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.widget.calendar.DatePickerController;
import ua.com.britetro.mariupol.widget.calendar.DayPickerView;
import ua.com.britetro.mariupol.widget.calendar.SimpleMonthAdapter;

@InjectLayout(R.layout.fragment_calendar_picker)
public class CalendarFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_SELECTED_DATE        = "selected_date";
    private static final String ARG_TOOLBAR_PLACE_HOLDER = "toolbar_place_holder";

    private CalendarFragmentListener mListener;
    private Date                     mSelectedDate;
    /**
     * When true, onViewCreated makes mHolder visible.
     */
    private boolean                  mToolbarPlaceHolder;

    @BindView(R.id.pickerView)
    protected DayPickerView mPickerView;

    @BindView(R.id.toolbar_place_holder)
    protected FrameLayout mHolder;

    /**
     * Receives picks from both this fragment and CalendarDialog.
     */
    public interface CalendarFragmentListener {

        void onDayOfMonthSelected(SimpleMonthAdapter.CalendarDay day);

        void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> range);
    }

    @NonNull
    public static CalendarFragment newInstance(Date selectedDate, CalendarFragmentListener listener, boolean toolbarPlaceHolder) {
        CalendarFragment fragment = new CalendarFragment();
        fragment.mListener = listener;
        fragment.mSelectedDate = selectedDate;
        fragment.mToolbarPlaceHolder = toolbarPlaceHolder;
        Bundle args = new Bundle();
        args.putSerializable(ARG_SELECTED_DATE, selectedDate);
        args.putBoolean(ARG_TOOLBAR_PLACE_HOLDER, toolbarPlaceHolder);
        fragment.setArguments(args);
        // Only a Fragment listener survives recreation as the target; other listeners are resolved
        // again in onCreate, where the host activity is the last fallback.
        if (listener instanceof Fragment) fragment.setTargetFragment((Fragment) listener, 0);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mSelectedDate = (Date) args.getSerializable(ARG_SELECTED_DATE);
            // A missing key reads as false.
            mToolbarPlaceHolder = args.getBoolean(ARG_TOOLBAR_PLACE_HOLDER);
        }
        // A listener set directly by newInstance wins. The target fragment is preferred over the
        // activity, and if neither implements the interface, picks go nowhere.
        if (mListener == null) {
            if (getTargetFragment() instanceof CalendarFragmentListener) {
                mListener = (CalendarFragmentListener) getTargetFragment();
            } else if (getActivity() instanceof CalendarFragmentListener) {
                mListener = (CalendarFragmentListener) getActivity();
            }
        }
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the activity or by other fragments, so only Done is
        // shown from this menu.
        menu.clear();
        inflater.inflate(R.menu.menu_done, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            // Done only removes the top back stack entry; the picks have already reached the
            // listener as they happened.
            getFragmentManager().popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPickerView.setController(new DatePickerController() {
            @Override
            public int getMaxYear() {
                return Calendar.getInstance().get(Calendar.YEAR) + 1;
            }

            @Override
            public void onDayOfMonthSelected(SimpleMonthAdapter.CalendarDay day) {
                // Unlike the dialog, nothing is dismissed here, so the user can pick several times
                // before pressing Done.
                if (mListener != null) {
                    mListener.onDayOfMonthSelected(day);
                }
            }

            @Override
            public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> range) {
                if (mListener != null) {
                    mListener.onDateRangeSelected(range);
                }
            }
        });
        if (mSelectedDate != null) {
            mPickerView.setDateToDisplay(mSelectedDate);
        }
        // Only switches the holder to VISIBLE; when the flag is false, the holder keeps the
        // visibility set by the layout.
        if (mToolbarPlaceHolder) {
            mHolder.setVisibility(View.VISIBLE);
        }
    }
}
