/*
 * Connects a SearchAdapter.SearchableVH to its row. The constructor finds the title, summary and
 * image views in the source and assigns them to the holder's three fields, and each lookup fails
 * if its view is missing or not of the expected class. unbind clears all three fields.
 */
package ua.com.britetro.mariupol.main.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class SearchAdapter$SearchableVH_ViewBinding implements Unbinder {
  private SearchAdapter.SearchableVH target;

  @UiThread
  public SearchAdapter$SearchableVH_ViewBinding(SearchAdapter.SearchableVH target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'title'", TextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.search_summary, "field 'summary'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.search_image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAdapter.SearchableVH target = this.target;
    // Nulling target before clearing the fields makes any later unbind throw, so this binding is
    // single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.summary = null;
    target.image = null;
  }
}
