package ua.com.britetro.mariupol.widget.calendar;

/**
 * Host of a DayPickerView: bounds the shown years and receives the picked days.
 */
public interface DatePickerController {

    /**
     * The last year shown; months run from the current month to the December of this year.
     */
    int getMaxYear();

    void onDayOfMonthSelected(SimpleMonthAdapter.CalendarDay day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
