/*
 * Fills the button field of a ViewInBrowserViewHolder with the app's TextView widget. No click
 * listener is attached here, so unbind only clears that field.
 */
package ua.com.britetro.mariupol.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.common.TextView;

/**
 * Binds the "view in browser" button of a NewsDetailsAdapter row.
 */
public class NewsDetailsAdapter$ViewInBrowserViewHolder_ViewBinding implements Unbinder {
  private NewsDetailsAdapter.ViewInBrowserViewHolder target;

  @UiThread
  public NewsDetailsAdapter$ViewInBrowserViewHolder_ViewBinding(NewsDetailsAdapter.ViewInBrowserViewHolder target,
      View source) {
    this.target = target;

    // Throws if the button id is missing or is not the app's TextView class. The error names the
    // field from the quoted text.
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsAdapter.ViewInBrowserViewHolder target = this.target;
    // A second unbind throws, because the first nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
  }
}
