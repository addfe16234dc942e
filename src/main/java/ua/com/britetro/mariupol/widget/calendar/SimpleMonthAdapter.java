package ua.com.britetro.mariupol.widget.calendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Date;

/**
 * One SimpleMonthView per month, from the current month to the December of the controller's
 * getMaxYear(). Holds the selected day; a tap on a day selects it and tells the controller.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.ViewHolder>
        implements SimpleMonthView.OnDayClickListener {

    private final Context mContext;
    private final DatePickerController mController;
    private final int mFirstYear;
    private final int mFirstMonth;
    private final SelectedDays<CalendarDay> mSelectedDays = new SelectedDays<>();

    public SimpleMonthAdapter(Context context, DatePickerController controller) {
        mContext = context;
        mController = controller;
        Calendar now = Calendar.getInstance();
        mFirstYear = now.get(Calendar.YEAR);
        mFirstMonth = now.get(Calendar.MONTH);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleMonthView view = new SimpleMonthView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnDayClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int months = mFirstMonth + position;
        ((SimpleMonthView) holder.itemView).setMonth(mFirstYear + months / 12, months % 12, mSelectedDays.getFirst());
    }

    @Override
    public int getItemCount() {
        int count = (mController.getMaxYear() - mFirstYear) * 12 + 12 - mFirstMonth;
        return Math.max(count, 0);
    }

    /**
     * Position of the month of the day; outside 0..getItemCount()-1 when that month is not shown.
     */
    public int getMonthPosition(CalendarDay day) {
        return (day.year - mFirstYear) * 12 + day.month - mFirstMonth;
    }

    public void setSelectedDay(CalendarDay day) {
        mSelectedDays.setFirst(day);
        notifyDataSetChanged();
    }

    @Override
    public void onDayClick(CalendarDay day) {
        setSelectedDay(day);
        mController.onDayOfMonthSelected(day);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(SimpleMonthView itemView) {
            super(itemView);
        }
    }

    /**
     * A day: year, month (0-based, as in Calendar) and day of month.
     */
    public static class CalendarDay {
        final int year;
        final int month;
        final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public CalendarDay(Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        /**
         * The start (00:00) of the day in the default time zone.
         */
        public Date getDate() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, day);
            return calendar.getTime();
        }
    }

    /**
     * The selected days; this picker selects single days, held as the first one.
     */
    public static class SelectedDays<K> {
        private K mFirst;

        public K getFirst() {
            return mFirst;
        }

        public void setFirst(K first) {
            mFirst = first;
        }
    }
}
