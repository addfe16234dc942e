package ua.com.britetro.mariupol.widget.calendar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.Date;

/**
 * Vertical list of months (SimpleMonthAdapter) from the current month to the end of the
 * controller's last year. A tap on a day selects it and reports it to the controller.
 */
public class DayPickerView extends RecyclerView {

    private SimpleMonthAdapter mAdapter;
    private Date mDateToDisplay;

    public DayPickerView(Context context) {
        super(context);
        init();
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        setVerticalScrollBarEnabled(false);
    }

    public void setController(DatePickerController controller) {
        mAdapter = new SimpleMonthAdapter(getContext(), controller);
        setAdapter(mAdapter);
        if (mDateToDisplay != null) {
            showDate(mDateToDisplay);
        }
    }

    /**
     * Marks the day of the date as selected and scrolls to its month.
     */
    public void setDateToDisplay(Date date) {
        mDateToDisplay = date;
        if (mAdapter != null) {
            showDate(date);
        }
    }

    private void showDate(Date date) {
        SimpleMonthAdapter.CalendarDay day = new SimpleMonthAdapter.CalendarDay(date);
        mAdapter.setSelectedDay(day);
        int position = mAdapter.getMonthPosition(day);
        if (position >= 0 && position < mAdapter.getItemCount()) {
            scrollToPosition(position);
        }
    }
}
