/*
 * Wires the views of one job row to the fields of a JobAdapter.ViewHolder, and releases them
 * again. The constructor resolves each view by id from the row view, and unbind nulls the same
 * five fields so the holder stops referencing them.
 */
package ua.com.britetro.mariupol.job.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class JobAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only until unbind; null afterwards marks the binding as released.
   */
  private JobAdapter.ViewHolder target;

  @UiThread
  public JobAdapter$ViewHolder_ViewBinding(JobAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing from the layout or the view has another
    // type.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.paymentTextView = Utils.findRequiredViewAsType(source, R.id.payment_text_view, "field 'paymentTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'dateTextView'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image'", ImageView.class);
    // Optional lookup: the field stays null in layouts without this id, which is why the holder
    // checks it before writing text.
    target.paymentTextViewTablet = Utils.findOptionalViewAsType(source, R.id.payment_text_view_2, "field 'paymentTextViewTablet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.paymentTextView = null;
    target.dateTextView = null;
    target.image = null;
    target.paymentTextViewTablet = null;
  }
}
