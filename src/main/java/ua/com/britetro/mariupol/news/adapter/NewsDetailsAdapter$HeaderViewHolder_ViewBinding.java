/*
 * Fills the header text field of a HeaderViewHolder with the app's TextView widget. unbind clears
 * it and may be called only once.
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
 * Binds the header text of a NewsDetailsAdapter header row.
 */
public class NewsDetailsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private NewsDetailsAdapter.HeaderViewHolder target;

  @UiThread
  public NewsDetailsAdapter$HeaderViewHolder_ViewBinding(NewsDetailsAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws if header_text_view is missing or is not the app's TextView class. The error names
    // the field from the quoted text.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header_text_view, "field 'mHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsAdapter.HeaderViewHolder target = this.target;
    // A repeated unbind throws, because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
  }
}
