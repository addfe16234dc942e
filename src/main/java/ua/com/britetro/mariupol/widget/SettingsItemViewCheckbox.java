/*
 * Settings row with a title, an optional subtitle and a switch, all inflated from a layout.
 * Constructors inflate in init and then read the title and subtitle attributes; update pushes the
 * fields into the views and hides the subtitle when it is empty. The checked state lives in
 * mChecked and the switch only mirrors it, so setChecked is the way to change it. Tapping the row
 * toggles it only after setOnCheckedChangeListener has installed the click handler.
 */
package ua.com.britetro.mariupol.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ua.com.britetro.mariupol.R;

public class SettingsItemViewCheckbox extends LinearLayout {

    private TextView mTitle;
    private TextView mSubTitle;
    private SwitchCompat mSwitch;

    private String mTitleText;
    private String mSubTitleText;
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    /**
     * Index 1 is the title and index 0 the subtitle. The checked state has no attribute and starts
     * false.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = getTypedArray(context, attrs, R.styleable.SettingsItemViewCheckbox);
        if (a != null) {
            try {
                mTitleText = a.getString(1);
                mSubTitleText = a.getString(0);
            } finally {
                a.recycle();
            }
        }
        update();
    }

    private TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }

    public SettingsItemViewCheckbox(Context context) {
        super(context);
        init();
    }

    public SettingsItemViewCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttributes(context, attrs);
    }

    public SettingsItemViewCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SettingsItemViewCheckbox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        initAttributes(context, attrs);
    }

    private void init() {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(infService);
        layoutInflater.inflate(R.layout.layout_settings_item_view_checkbox, this, true);
        mTitle = (TextView) findViewById(R.id.title);
        mSubTitle = (TextView) findViewById(R.id.subtitle);
        // The switch is found by a tag string from resources rather than by id, so the layout's
        // switch must carry exactly that tag, or mSwitch is null.
        mSwitch = (SwitchCompat) findViewWithTag(getContext().getString(R.string.switch_tag));
    }

    private void update() {
        mTitle.setText(mTitleText);
        // TextUtils.isEmpty treats null and zero length alike, so an unset subtitle is hidden with
        // GONE and its space is freed.
        if (!TextUtils.isEmpty(mSubTitleText)) {
            mSubTitle.setText(mSubTitleText);
            mSubTitle.setVisibility(VISIBLE);
        } else {
            mSubTitle.setVisibility(GONE);
        }
        // Runs on every update, so any change to the title or subtitle also resets the switch to
        // mChecked.
        mSwitch.setChecked(mChecked);
    }

    public String getTitleText() {
        return mTitleText;
    }

    public void setTitleText(String titleText) {
        this.mTitleText = titleText;
        update();
    }

    public String getSubTitleText() {
        return mSubTitleText;
    }

    public void setSubTitleText(String subTitleText) {
        this.mSubTitleText = subTitleText;
        update();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean check) {
        mChecked = check;
        update();
    }

    /**
     * Replaces this row's click listener. The handler flips the state first and then reports it,
     * so the listener gets the new value. With a null listener the handler ignores taps.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)  {
                    setChecked(!mChecked);
                    mListener.onCheckedChange(mChecked);
                }
            }
        });
    }

    /**
     * Gives direct access to the switch; changes made on it are not copied back to mChecked.
     */
    public SwitchCompat getSwitchView() {
        return mSwitch;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(boolean checked);
    }
}
