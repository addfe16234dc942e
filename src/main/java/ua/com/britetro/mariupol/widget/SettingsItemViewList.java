/*
 * Every constructor first inflates the row's layout and wires the click, then the ones given
 * attributes apply the title from them. setSpinnerText keeps the value and shows it; a later click
 * passes that same value to the listener set by setOnSpinnerClickListener, and does nothing while
 * none is set.
 */
package ua.com.britetro.mariupol.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ua.com.britetro.mariupol.R;

/**
 * A settings row with a title and the chosen value of a list below it. A click on the row hands
 * the shown value to the OnSpinnerClickListener, which offers the choice.
 */
public class SettingsItemViewList extends LinearLayout {

    private TextView mTitle;
    private TextView mSpinnerText;

    private String mSpinnerValue;
    private OnSpinnerClickListener mListener;

    /**
     * Needs mTitle, so it must run after init; a missing title attribute leaves the title empty.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemViewList, 0, 0);
        try {
            mTitle.setText(a.getString(R.styleable.SettingsItemViewList_title));
        } finally {
            a.recycle();
        }
    }

    /**
     * Built from code there are no attributes, so the title stays as the inflated layout gives it.
     */
    public SettingsItemViewList(Context context) {
        super(context);
        init();
    }

    public SettingsItemViewList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttributes(context, attrs);
    }

    public SettingsItemViewList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SettingsItemViewList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        initAttributes(context, attrs);
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_settings_item_view_list, this, true);
        mTitle = (TextView) findViewById(R.id.title);
        mSpinnerText = (TextView) findViewById(R.id.spinner_text);
        // The click is taken on the whole row, not only on the value text.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the value last given to setSpinnerText, or null if it was never
                    // called.
                    mListener.onSpinnerClick(mSpinnerValue);
                }
            }
        });
    }

    public void setSpinnerText(String text) {
        mSpinnerValue = text;
        mSpinnerText.setText(text);
    }

    public void setOnSpinnerClickListener(OnSpinnerClickListener listener) {
        mListener = listener;
    }

    public interface OnSpinnerClickListener {
        void onSpinnerClick(String selectedValue);
    }
}
