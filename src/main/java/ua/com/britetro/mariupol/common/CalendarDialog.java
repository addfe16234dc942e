/*
 * The dialog form of the date picker shows a DayPickerView and passes a picked day or range to a
 * CalendarFragment.CalendarFragmentListener. It closes itself after either pick or a tap on the
 * close button. newInstance keeps the date and the listener both in fields and in restorable form,
 * and onCreate refills only what is missing. onCreateView removes the title bar before inflating,
 * onViewCreated binds the views and wires the picker, and onStart sizes the window once the dialog
 * exists.
 */
package ua.com.britetro.mariupol.common;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import java.util.Calendar;
import java.util.Date;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.widget.calendar.DatePickerController;
import ua.com.britetro.mariupol.widget.calendar.DayPickerView;
import ua.com.britetro.mariupol.widget.calendar.SimpleMonthAdapter;

public class CalendarDialog extends DialogFragment {

    /**
     * Set directly by newInstance, or recovered from the target fragment in onCreate after
     * recreation. It may stay null, in which case a pick only dismisses the dialog.
     */
    private CalendarFragment.CalendarFragmentListener mListener;
    private Date mSelectedDate;

    @BindView(R.id.pickerView)
    protected DayPickerView mPickerView;

    /**
     * The date is also kept in the arguments and a fragment listener as the target fragment, so
     * onCreate gets both back after the fragment is recreated.
     */
    public static CalendarDialog newInstance(Date selectedDate, CalendarFragment.CalendarFragmentListener listener) {
        CalendarDialog dialog = new CalendarDialog();
        dialog.mListener = listener;
        dialog.mSelectedDate = selectedDate;
        Bundle args = new Bundle();
        args.putSerializable("selected_date", selectedDate);
        dialog.setArguments(args);
        // A listener that is not a Fragment cannot be saved as the target, so after recreation it
        // is lost and selections only close the dialog.
        if (listener instanceof Fragment) dialog.setTargetFragment((Fragment) listener, 0);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the field with the argument copy, which holds the value passed to
        // newInstance.
        if (getArguments() != null) mSelectedDate = (Date) getArguments().getSerializable("selected_date");
        // Fills the listener only when the field was not set directly, which happens when the
        // system recreates the dialog.
        if (mListener == null && getTargetFragment() instanceof CalendarFragment.CalendarFragmentListener) {
            mListener = (CalendarFragment.CalendarFragmentListener) getTargetFragment();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            // Half the height in portrait and half the width otherwise, which on a typical screen
            // is half the longer side: a 1080 x 1920 portrait screen gives 960.
            int width = (isOrientationPortrait() ? ScreenParams.getScreenHeight(getActivity()) : ScreenParams.getScreenWidth(getActivity()))/2;
            int height = (int) RTDevice.px2dp(getActivity(), 400);

            // Removes the default window background so only the inflated layout is drawn.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(width, height);

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before the picker is used below, since mPickerView is set by the
        // binding.
        ButterKnife.bind(this, view);

        mPickerView.setController(new DatePickerController() {
            @Override
            public int getMaxYear() {
                // Allows navigation up to the year after the current one.
                return Calendar.getInstance().get(Calendar.YEAR) + 1;
            }

            @Override
            public void onDayOfMonthSelected(SimpleMonthAdapter.CalendarDay day) {
                if (mListener != null) {
                    mListener.onDayOfMonthSelected(day);
                }
                // Closes after every pick, even when there is no listener to notify.
                dismiss();
            }

            @Override
            public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> range) {
                if (mListener != null) {
                    mListener.onDateRangeSelected(range);
                }
                dismiss();
            }
        });
        // Without a date, the picker keeps its own default position.
        if (mSelectedDate != null) {
            mPickerView.setDateToDisplay(mSelectedDate);
        }
    }

    @OnClick(R.id.close_btn)
    public void onCloseBtnClick() {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Window features must be requested before content is added, so the title is removed
            // here rather than in onStart.
            getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        }
        // Inflated without a parent; the dialog window supplies the container, and onStart sets
        // its size.
        return inflater.inflate(R.layout.dialog_calendar_picker, null);
    }

    /**
     * @return true if the current device configuration is portrait oriented
     */
    private boolean isOrientationPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
