/*
 * Fills the content field of a TextViewHolder with the app's TextView widget. unbind clears it and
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
 * Binds the text block of a NewsDetailsAdapter row.
 */
public class NewsDetailsAdapter$TextViewHolder_ViewBinding implements Unbinder {
  private NewsDetailsAdapter.TextViewHolder target;

  @UiThread
  public NewsDetailsAdapter$TextViewHolder_ViewBinding(NewsDetailsAdapter.TextViewHolder target,
      View source) {
    this.target = target;

    // Throws if content_text_view is missing or is not the app's TextView class. The quoted field
    // name appears in the error.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'mContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsAdapter.TextViewHolder target = this.target;
    // A repeated unbind throws here, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
