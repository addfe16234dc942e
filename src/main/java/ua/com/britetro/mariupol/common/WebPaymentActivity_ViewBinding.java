/*
 * Connects WebPaymentActivity's fields to views in its window and routes try-again button clicks
 * to onTryAgainClick. The one-argument constructor searches the activity's decor view. unbind
 * clears every bound field and the click listener, and throws if it is called a second time.
 */
package ua.com.britetro.mariupol.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.common.TextView;

public class WebPaymentActivity_ViewBinding implements Unbinder {
    private WebPaymentActivity target;
    /**
     * Keeps the try-again button so that unbind can detach its listener.
     */
    private View view2131296419;

    @UiThread
    public WebPaymentActivity_ViewBinding(WebPaymentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebPaymentActivity_ViewBinding(final WebPaymentActivity target, View source) {
        this.target = target;

        View view;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The error and loading containers are bound as plain View, so no type check is made on
        // them.
        target.mErrorView = Utils.findRequiredView(source, R.id.view_error, "field 'mErrorView'");
        target.mErrorTitle = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'mErrorTitle'", TextView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.view_loading, "field 'mLoadingView'");
        view = Utils.findRequiredView(source, R.id.btn_try_again, "method 'onTryAgainClick'");
        view2131296419 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has processed the
        // current one, so a quick double tap reloads once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onTryAgainClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebPaymentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mToolbar = null;
        target.mErrorView = null;
        target.mErrorTitle = null;
        target.mLoadingView = null;

        // Removing the listener drops its reference to the activity, which the anonymous class
        // captured.
        view2131296419.setOnClickListener(null);
        view2131296419 = null;
    }
}
