/*
 * Adds an image button at the end of a TitleValueView row, using a layout that holds a view with
 * the id button. Each constructor runs the superclass constructor and only then looks the button
 * up, so init expects the layout from getLayoutResource() to be in place by then; otherwise
 * mButton is null and every setter throws.
 */
package ua.com.britetro.mariupol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import ua.com.britetro.mariupol.R;

/**
 * TitleValueView with an image button at its end. The button's listener is called with this row,
 * so it can read the row's tag.
 */
public class TitleValueViewWithButton extends TitleValueView {

    private ImageButton mButton;

    public TitleValueViewWithButton(Context context) {
        super(context);
        init();
    }

    public TitleValueViewWithButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleValueViewWithButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mButton = (ImageButton) findViewById(R.id.button);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_title_value_view_with_button;
    }

    public void setButtonImage(int resId) {
        mButton.setImageResource(resId);
    }

    public void showButton(boolean show) {
        // GONE rather than INVISIBLE, so a hidden button takes no layout space in the row.
        mButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnButtonClickListener(final View.OnClickListener listener) {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the wrapper still stays installed and does nothing, and the
                // button stays clickable.
                if (listener != null) {
                    listener.onClick(TitleValueViewWithButton.this);
                }
            }
        });
    }
}
