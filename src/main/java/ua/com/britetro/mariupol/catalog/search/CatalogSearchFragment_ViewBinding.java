/*
 * Binds the toolbar view into CatalogSearchFragment after the base bindings are made, and on
 * unbind clears it before the base unbind. A second unbind throws IllegalStateException because
 * target is already null.
 */
package ua.com.britetro.mariupol.catalog.search;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseSearchFragment_ViewBinding;

public class CatalogSearchFragment_ViewBinding extends BaseSearchFragment_ViewBinding {
  private CatalogSearchFragment target;

  @UiThread
  public CatalogSearchFragment_ViewBinding(CatalogSearchFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CatalogSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    super.unbind();
  }
}
