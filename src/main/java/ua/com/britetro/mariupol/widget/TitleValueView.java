/*
 * init inflates the row from getLayoutResource and hides the icon, title and divider; the
 * constructors given attributes then run initAttributes, which fills the row through the same
 * setters a caller uses. Title and value are kept in fields for the getters. The title line shows
 * only while the title is non-empty, and icon and divider appear only when asked for.
 */
package ua.com.britetro.mariupol.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ua.com.britetro.mariupol.R;

/**
 * An information row: an optional icon, a small title above a value, and a divider below. Title,
 * value, icon and divider can also come from the layout (R.styleable.TitleValueView).
 */
public class TitleValueView extends LinearLayout {

    private ImageView mIcon;
    private TextView mTitleView;
    private TextView mValueView;
    private View mDivider;

    private String mTitle;
    private String mValue;

    /**
     * Runs after init because each setter uses the views that init looks up.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleValueView, 0, 0);
        try {
            setTitle(a.getString(R.styleable.TitleValueView_title));
            setValue(a.getString(R.styleable.TitleValueView_value));
            // 0, the default, means no icon was given, which leaves the icon hidden.
            int icon = a.getResourceId(R.styleable.TitleValueView_icon, 0);
            if (icon != 0) {
                setIconImage(icon);
            }
            setShowDivider(a.getBoolean(R.styleable.TitleValueView_showDivider, false));
        } finally {
            a.recycle();
        }
    }

    public TitleValueView(Context context) {
        super(context);
        init();
    }

    public TitleValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttributes(context, attrs);
    }

    public TitleValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TitleValueView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        initAttributes(context, attrs);
    }

    private void init() {
        setOrientation(VERTICAL);
        // getLayoutResource is called from the constructor, so a subclass override runs before
        // that subclass's own fields are set and has to return a constant; the layout needs views
        // with the ids icon, title, value and divider, or the calls below fail.
        LayoutInflater.from(getContext()).inflate(getLayoutResource(), this, true);
        mIcon = (ImageView) findViewById(R.id.icon);
        mTitleView = (TextView) findViewById(R.id.title);
        mValueView = (TextView) findViewById(R.id.value);
        mDivider = findViewById(R.id.divider);
        // no icon and no divider until they are asked for
        mIcon.setVisibility(GONE);
        // Hidden as well, until setTitle gets a non-empty title.
        mTitleView.setVisibility(GONE);
        mDivider.setVisibility(GONE);
    }

    /**
     * The layout inflated into this row; it holds icon, title, value and divider.
     */
    protected int getLayoutResource() {
        return R.layout.layout_title_value_view;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * An empty title hides the title line.
     */
    public void setTitle(String title) {
        mTitle = title;
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
        // Unlike setTitle, an empty value keeps the value line visible.
        mValueView.setText(value);
    }

    /**
     * Makes the icon visible; nothing in this class hides it again.
     */
    public void setIconImage(int resId) {
        mIcon.setImageResource(resId);
        mIcon.setVisibility(VISIBLE);
    }

    public void setShowDivider(boolean showDivider) {
        mDivider.setVisibility(showDivider ? VISIBLE : GONE);
    }
}
