/*
 * Binds a WebViewHolder: the WebView and row root become fields. The button under the
 * open_url_in_browser_fab id gets a listener that calls onOpenUrlInBrowser. unbind clears both
 * fields and removes that listener, and only one unbind is allowed.
 */
package ua.com.britetro.mariupol.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

/**
 * Binds the web view row of NewsDetailsAdapter and its open-in-browser click.
 */
public class NewsDetailsAdapter$WebViewHolder_ViewBinding implements Unbinder {
  private NewsDetailsAdapter.WebViewHolder target;

  /**
   * The browser button. No holder field refers to it, so unbind uses this reference to detach its
   * listener.
   */
  private View viewSource;

  @UiThread
  public NewsDetailsAdapter$WebViewHolder_ViewBinding(final NewsDetailsAdapter.WebViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws if web_container is missing or is not a WebView. The quoted text names the field in
    // the error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'mWebView'", WebView.class);
    target.mRootContainer = Utils.findRequiredView(source, R.id.root, "field 'mRootContainer'");
    view = Utils.findRequiredView(source, R.id.open_url_in_browser_fab, "method 'onOpenUrlInBrowser'");
    viewSource = view;
    // Repeated taps before the first is dispatched are dropped, so the URL is opened once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenUrlInBrowser();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsAdapter.WebViewHolder target = this.target;
    // Guards against releasing the binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mRootContainer = null;

    // Detaching the listener drops its captured reference to the holder.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
