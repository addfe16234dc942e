/*
 * Compound header row with a title and a divider, inflated from a layout and styled from XML
 * attributes. Constructors inflate first in init, then read attributes and apply them in update;
 * update must run after init because it writes to the inflated views. The setters for the title
 * and divider visibility store the value and call update, which re-applies every field.
 */
package ua.com.britetro.mariupol.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ua.com.britetro.mariupol.R;

public class SectionHeaderView extends LinearLayout {

    private View mDivider;
    private TextView mSectionTitle;

    private boolean mShowDivider = true;
    private String mTitleText;
    private int mTitleTextSize;
    private int mDividerColor;
    private int mPaddings;

    /**
     * Attributes are read by position: 0 divider color, defaulting to the light_grey resource; 1
     * title; 2 show-divider flag, defaulting to true; 3 title size in pixels; 4 vertical padding.
     * The size default of 0 and the padding default of -1 act as markers that make update keep
     * what the layout set.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = getTypedArray(context, attrs, R.styleable.SectionHeaderView);
        if (a != null) {
            try {
                mShowDivider = a.getBoolean(2, true);
                mTitleText = a.getString(1);
                mTitleTextSize = a.getDimensionPixelSize(3, 0);
                mDividerColor = a.getColor(0, getResources().getColor(R.color.light_grey));
                mPaddings = a.getDimensionPixelSize(4, -1);
            } finally {
                a.recycle();
            }
        }
        update();
    }

    private TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }

    public SectionHeaderView(Context context) {
        super(context);
        init();
    }

    public SectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttributes(context, attrs);
    }

    public SectionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SectionHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        initAttributes(context, attrs);
    }

    private void init() {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(infService);
        layoutInflater.inflate(R.layout.layout_secton_header_view, this, true);
        mDivider = findViewById(R.id.divider);
        // mDividerColor is still 0 at this point; on the attribute path, update sets the real
        // color.
        mDivider.setBackgroundColor(mDividerColor);
        mSectionTitle = (TextView) findViewById(R.id.section_header_title);
    }

    private void update() {

        mSectionTitle.setText(mTitleText);
        if (mShowDivider) {
            mDivider.setVisibility(VISIBLE);
        } else {
            mDivider.setVisibility(GONE);
        }

        mDivider.setBackgroundColor(mDividerColor);

        // The padding goes on top and bottom only, and sets the left and right padding to 0.
        if (mPaddings != -1) {
            mSectionTitle.setPadding(0, mPaddings, 0, mPaddings);
        }

        if (mTitleTextSize != 0) {
            // The size was read as a pixel dimension, so it is applied in pixel units rather than
            // scaled again.
            mSectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        }
    }

    public String getTitleText() {
        return mTitleText;
    }

    public void setTitleText(String titleText) {
        mTitleText = titleText;
        update();
    }

    public boolean isShowDivider() {
        return mShowDivider;
    }

    public void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
        update();
    }
}
