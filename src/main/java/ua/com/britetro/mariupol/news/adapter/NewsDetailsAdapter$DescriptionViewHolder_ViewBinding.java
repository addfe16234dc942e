/*
 * Fills the description field of a DescriptionViewHolder. That field is the app's own TextView
 * widget, not the platform one. unbind clears the field and may be called only once.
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
 * Binds the description text of a NewsDetailsAdapter row.
 */
public class NewsDetailsAdapter$DescriptionViewHolder_ViewBinding implements Unbinder {
  private NewsDetailsAdapter.DescriptionViewHolder target;

  @UiThread
  public NewsDetailsAdapter$DescriptionViewHolder_ViewBinding(NewsDetailsAdapter.DescriptionViewHolder target,
      View source) {
    this.target = target;

    // Throws if the view with the description id is missing or is not the app's TextView class.
    // The error names the field from the quoted text.
    target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsAdapter.DescriptionViewHolder target = this.target;
    // The target is nulled first, so a second call reaches this guard and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescriptionText = null;
  }
}
