package ua.com.britetro.mariupol.framework.widgets.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh layout of the lists. It is the support library's SwipeRefreshLayout, so its
 * OnRefreshListener, setColorSchemeColors, setRefreshing and setEnabled are the support ones.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
