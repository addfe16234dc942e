/*
 * Fills the quote field of a QuoteViewHolder with the app's TextView widget. unbind clears it and
 * may be called only once.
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
 * Binds the quote text of a NewsDetailsAdapter row.
 */
public class NewsDetailsAdapter$QuoteViewHolder_ViewBinding implements Unbinder {
  private NewsDetailsAdapter.QuoteViewHolder target;

  @UiThread
  public NewsDetailsAdapter$QuoteViewHolder_ViewBinding(NewsDetailsAdapter.QuoteViewHolder target,
      View source) {
    this.target = target;

    // Throws if the quote id is missing or is not the app's TextView class. The error names the
    // field.
    target.mQuote = Utils.findRequiredViewAsType(source, R.id.quote, "field 'mQuote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsAdapter.QuoteViewHolder target = this.target;
    // A second unbind throws, because the first already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuote = null;
  }
}
