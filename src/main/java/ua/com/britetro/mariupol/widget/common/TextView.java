package ua.com.britetro.mariupol.widget.common;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import ua.com.britetro.mariupol.framework.utils.FontViewHelper;

/**
 * TextView with the app's font attributes (R.styleable.TextView: allCaps, typeface), applied by
 * FontViewHelper.
 */
public class TextView extends AppCompatTextView {

    public TextView(Context context) {
        super(context);
        init(null, 0);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // the helper keeps itself alive through the transformation method it sets
        new FontViewHelper(this, attrs, defStyle);
    }
}
