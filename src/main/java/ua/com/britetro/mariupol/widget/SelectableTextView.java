/*
 * Wraps a MaterialEditText and a clickable layout, both inflated from a layout, into a field that
 * shows text and a hint and passes clicks and validation through to them. Constructors inflate in
 * init, then read attributes and push them into the views in update, which needs the inflated
 * views. Text, hint, colors and margins live in fields here: setText re-applies all of them, while
 * setTextColor changes only the text color. Click listeners set on this view go to the inner
 * layout rather than to this view.
 */
package ua.com.britetro.mariupol.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

import ua.com.britetro.mariupol.R;

public class SelectableTextView extends RelativeLayout {

    private MaterialEditText textView;
    private String text;
    private String hint;
    private boolean hideUnderline;
    private FrameLayout container;
    private LinearLayout drawableLayout;
    private OnClickListener listener;
    private int errorTextColor;
    private int hintTextColor;
    private int textColor;
    private int textMargin_left;
    private int textMargin_right;

    public SelectableTextView(Context context) {
        super(context);
        init();
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttributes(context, attrs);
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectableTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        initAttributes(context, attrs);
    }

    /**
     * Attributes are read by position: 0 hides the underline, 1 hint, 2 text, 3 and 4 left and
     * right margins in pixels, 5 text color defaulting to the dark_grey_one resource. The error
     * color is the platform's holo_red_light rather than an attribute.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = getTypedArray(context, attrs, R.styleable.SelectableTextView);
        if (a != null) {
            try {
                hideUnderline = a.getBoolean(0, false);
                text = a.getString(2);
                hint = a.getString(1);
                textMargin_left = a.getDimensionPixelSize(3, 0);
                textMargin_right = a.getDimensionPixelSize(4, 0);
                errorTextColor = ContextCompat.getColor(context, android.R.color.holo_red_light);
                hintTextColor = ContextCompat.getColor(context, android.R.color.holo_red_light);
                textColor = a.getColor(5, ContextCompat.getColor(context, R.color.dark_grey_one));

            } finally {
                a.recycle();
            }
        }
        update();
    }

    private TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }

    private void init() {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(infService);
        layoutInflater.inflate(R.layout.layout_selectable_text_view, this, true);
        textView = (MaterialEditText) findViewById(R.id.materialEditText);
        drawableLayout = (LinearLayout) findViewById(R.id.drawableLayout);
        // The inner layout is given this view's id, which the XML has already set by the time init
        // runs.
        drawableLayout.setId(getId());
        setClickable(true);
    }

    private void update() {
        textView.setHideUnderline(hideUnderline);
        textView.setText(text);
        // The hint doubles as the floating label text, so the label above the field reads the same
        // as the placeholder.
        textView.setFloatingLabelText(hint);
        textView.setHint(hint);
        textView.setTextColor(textColor);
        // The cast needs the inner field's layout params to carry margins. Only the left and right
        // margins come from attributes; top and bottom are set to 0.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        marginParams.setMargins(textMargin_left, 0, textMargin_right, 0);
        textView.setLayoutParams(marginParams);
    }

    public void setText(String text) {
        this.text = text;
        update();
    }

    public void setTextColor(@ColorInt int color) {
        textColor = color;
        textView.setTextColor(color);
    }

    /**
     * Marks an error only by turning the hint red. The hint stays red, since nothing here sets its
     * color back.
     */
    public void onError() {
        textView.setHintTextColor(errorTextColor);
    }

    /**
     * Returns the stored field set by setText or the attribute, not what has been typed into the
     * inner field.
     */
    public String getText() {
        return text;
    }

    /**
     * Clicks go to the inner layout rather than to this view, so taps on that layout reach the
     * listener.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.drawableLayout.setOnClickListener(listener);
    }

    public void addValidator(METValidator validator) {
        textView.addValidator(validator);
    }

    /**
     * Runs the validators added through addValidator, such as an EmptyValidator, against the inner
     * field's current text.
     */
    public boolean validate() {
        return textView.validate();
    }
}
