/*
 * Draws a single month as a title line, a week-day header row and a seven-column day grid laid out
 * from fixed dp sizes, and turns taps on the grid back into days. setMonth must run before the
 * view shows anything: it works out the grid offset, day count, today and the selected day, then
 * asks for layout and a redraw. onMeasure, onDraw and getDayAt all use the same geometry (padding,
 * cell width, title and header heights, row height), so a change to one must be mirrored in the
 * others.
 */
package ua.com.britetro.mariupol.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ua.com.britetro.mariupol.R;

/**
 * One month: its name, the week day names and a grid of seven columns of days, the week starting
 * on the locale's first day. The selected day is drawn in a filled circle and today in the accent
 * colour. A tap on a day is reported to the OnDayClickListener.
 */
class SimpleMonthView extends View {

    private static final int DAYS_IN_WEEK = 7;

    interface OnDayClickListener {
        void onDayClick(SimpleMonthAdapter.CalendarDay day);
    }

    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWeekDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int mAccentColor;
    private final float mPadding;
    private final float mTitleHeight;
    private final float mWeekHeaderHeight;
    private final float mRowHeight;
    private final float mSelectedRadius;

    private OnDayClickListener mListener;
    private int mYear;
    private int mMonth;
    private int mDaysInMonth;
    /**
     * Column of the first day of the month.
     */
    private int mFirstDayColumn;
    private int mFirstDayOfWeek;
    /**
     * Day of month that is today, or -1 when today is in another month.
     */
    private int mToday = -1;
    private int mSelectedDay = -1;
    private String mTitle;

    SimpleMonthView(Context context) {
        super(context);
        mAccentColor = getResources().getColor(R.color.material_green_main);
        mPadding = dp(16);
        mTitleHeight = dp(48);
        mWeekHeaderHeight = dp(28);
        mRowHeight = dp(44);
        mSelectedRadius = dp(18);

        mTitlePaint.setTextSize(sp(16));
        mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTitlePaint.setColor(0xDE000000);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);

        mWeekDayPaint.setTextSize(sp(12));
        mWeekDayPaint.setColor(0x8A000000);
        mWeekDayPaint.setTextAlign(Paint.Align.CENTER);

        mDayPaint.setTextSize(sp(15));
        mDayPaint.setTextAlign(Paint.Align.CENTER);

        mSelectedCirclePaint.setColor(mAccentColor);
        mSelectedCirclePaint.setStyle(Paint.Style.FILL);
    }

    void setOnDayClickListener(OnDayClickListener listener) {
        mListener = listener;
    }

    /**
     * @param month    0-based, as in Calendar
     * @param selected the selected day, or null
     */
    void setMonth(int year, int month, SimpleMonthAdapter.CalendarDay selected) {
        mYear = year;
        mMonth = month;
        Calendar calendar = Calendar.getInstance();
        // The week start comes from the default locale's Calendar and is read again on each bind.
        // It drives both the column offset below and the header order in onDraw.
        mFirstDayOfWeek = calendar.getFirstDayOfWeek();
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH);
        // Today is read before clear() wipes the calendar, so it reflects the moment setMonth
        // runs. A month left on screen past midnight keeps its old today until it is bound again.
        mToday = (todayYear == year && todayMonth == month) ? calendar.get(Calendar.DAY_OF_MONTH) : -1;

        // clear() drops the current time fields, so the calendar holds exactly the first of the
        // month.
        calendar.clear();
        calendar.set(year, month, 1);
        mDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Example: a 1st on Wednesday (4) with weeks starting Monday (2) gives (4 - 2 + 7) % 7 =
        // 2, the third column. Adding 7 keeps the result non-negative when the 1st comes before
        // the week start; Sunday (1) gives 6.
        mFirstDayColumn = (calendar.get(Calendar.DAY_OF_WEEK) - mFirstDayOfWeek + DAYS_IN_WEEK) % DAYS_IN_WEEK;

        String title = new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(calendar.getTime());
        // Standalone month names (LLLL) are lower case in some locales, so only the first letter
        // is raised, using the default locale.
        mTitle = title.substring(0, 1).toUpperCase() + title.substring(1);

        // A selection counts only in its own month; otherwise -1, which never equals a day number.
        mSelectedDay = (selected != null && selected.year == year && selected.month == month) ? selected.day : -1;
        // requestLayout is needed because the row count, and with it the height, can differ
        // between months.
        requestLayout();
        invalidate();
    }

    private int getRowCount() {
        // Ceiling of the cells over seven. A 31-day month starting in column 6 needs (6 + 31 + 6)
        // / 7 = 6 rows; a 28-day month starting in column 0 needs 4.
        return (mFirstDayColumn + mDaysInMonth + DAYS_IN_WEEK - 1) / DAYS_IN_WEEK;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mTitleHeight + mWeekHeaderHeight + getRowCount() * mRowHeight);
        // The width is taken from the spec whatever its mode, while the height ignores the
        // parent's constraint entirely.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    private float getCellWidth() {
        return (getWidth() - 2 * mPadding) / DAYS_IN_WEEK;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first setMonth call.
        if (mTitle == null) return;
        float cellWidth = getCellWidth();
        canvas.drawText(mTitle, getWidth() / 2f, textBaseline(mTitlePaint, mTitleHeight / 2f), mTitlePaint);

        // getShortWeekdays() is indexed by Calendar's day constants and index 0 is empty, which is
        // why dayOfWeek is 1-based.
        String[] weekDays = DateFormatSymbols.getInstance().getShortWeekdays();
        float weekDayY = textBaseline(mWeekDayPaint, mTitleHeight + mWeekHeaderHeight / 2f);
        for (int column = 0; column < DAYS_IN_WEEK; column++) {
            // Calendar days of week are 1 (Sunday) to 7 (Saturday)
            int dayOfWeek = (mFirstDayOfWeek - 1 + column) % DAYS_IN_WEEK + 1;
            // Example: with Monday (2) as week start, column 6 gives (1 + 6) % 7 + 1 = 1, Sunday,
            // in the last column.
            canvas.drawText(weekDays[dayOfWeek], mPadding + cellWidth * (column + 0.5f), weekDayY, mWeekDayPaint);
        }

        for (int day = 1; day <= mDaysInMonth; day++) {
            int cell = mFirstDayColumn + day - 1;
            float centerX = mPadding + cellWidth * (cell % DAYS_IN_WEEK + 0.5f);
            // cell / 7 is the row and cell % 7 the column, the same mapping that getDayAt inverts.
            float centerY = mTitleHeight + mWeekHeaderHeight + mRowHeight * (cell / DAYS_IN_WEEK + 0.5f);
            if (day == mSelectedDay) {
                canvas.drawCircle(centerX, centerY, mSelectedRadius, mSelectedCirclePaint);
                // mDayPaint is shared by all days, so every branch sets its colour.
                mDayPaint.setColor(Color.WHITE);
            } else if (day == mToday) {
                mDayPaint.setColor(mAccentColor);
            } else {
                mDayPaint.setColor(0xDE000000);
            }
            canvas.drawText(String.valueOf(day), centerX, textBaseline(mDayPaint, centerY), mDayPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down outside the days means this view gets no further
                // events of that gesture.
                return getDayAt(event.getX(), event.getY()) > 0;
            case MotionEvent.ACTION_UP:
                int day = getDayAt(event.getX(), event.getY());
                // The day is read again at the up position, so a release over another day reports
                // that day, and a release off the grid reports none.
                if (day > 0 && mListener != null) {
                    mListener.onDayClick(new SimpleMonthAdapter.CalendarDay(mYear, mMonth, day));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Day of month under the point, or -1.
     */
    private int getDayAt(float x, float y) {
        float gridTop = mTitleHeight + mWeekHeaderHeight;
        // Points in the side padding or above the grid give -1. Points below the last row pass
        // here and are rejected by the day range test.
        if (x < mPadding || x >= getWidth() - mPadding || y < gridTop) return -1;
        int column = (int) ((x - mPadding) / getCellWidth());
        int row = (int) ((y - gridTop) / mRowHeight);
        // Example: row 1, column 3 with mFirstDayColumn 2 gives 1 * 7 + 3 - 2 + 1 = 9.
        int day = row * DAYS_IN_WEEK + column - mFirstDayColumn + 1;
        return (day >= 1 && day <= mDaysInMonth) ? day : -1;
    }

    private float textBaseline(Paint paint, float centerY) {
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the glyph box is centred on centerY.
        return centerY - (paint.descent() + paint.ascent()) / 2f;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
