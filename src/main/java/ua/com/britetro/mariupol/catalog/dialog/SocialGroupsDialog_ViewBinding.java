/*
 * Connects the dialog's list field and cancel handler to views in its inflated layout, and undoes
 * both in unbind. The required-view lookups throw if an id is missing from the layout, and the
 * cancel view is kept in a field so its listener can be removed later.
 */
package ua.com.britetro.mariupol.catalog.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class SocialGroupsDialog_ViewBinding implements Unbinder {
  private SocialGroupsDialog target;

  private View view2131296434;

  @UiThread
  public SocialGroupsDialog_ViewBinding(final SocialGroupsDialog target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    view2131296434 = view;
    // The debouncing listener ignores a click that follows another too closely, so onCancel does
    // not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialGroupsDialog target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;

    view2131296434.setOnClickListener(null);
    view2131296434 = null;
  }
}
