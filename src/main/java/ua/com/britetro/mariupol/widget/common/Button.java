package ua.com.britetro.mariupol.widget.common;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import ua.com.britetro.mariupol.framework.utils.FontViewHelper;

/**
 * Button with the app's font attributes (R.styleable.TextView: allCaps, typeface), applied by
 * FontViewHelper.
 */
public class Button extends AppCompatButton {

    public Button(Context context) {
        super(context);
        init(null, 0);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // the helper keeps itself alive through the transformation method it sets
        new FontViewHelper(this, attrs, defStyle);
    }
}
