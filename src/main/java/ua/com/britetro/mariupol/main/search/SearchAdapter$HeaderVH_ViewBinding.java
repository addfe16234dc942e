/*
 * Connects a SearchAdapter.HeaderVH to its inflated row. The constructor finds the search_title
 * view in the source and stores it in the holder's title field, and fails if that view is missing
 * or is not a TextView. unbind clears the field again.
 */
package ua.com.britetro.mariupol.main.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class SearchAdapter$HeaderVH_ViewBinding implements Unbinder {
  private SearchAdapter.HeaderVH target;

  @UiThread
  public SearchAdapter$HeaderVH_ViewBinding(SearchAdapter.HeaderVH target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAdapter.HeaderVH target = this.target;
    // Because target is nulled first, a second unbind call throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
