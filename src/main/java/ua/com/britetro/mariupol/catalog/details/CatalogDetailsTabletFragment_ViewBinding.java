/*
 * Fills the tablet fragment's five extra view fields from the inflated layout and clears them
 * again on unbind. The parent binding runs first, in the constructor, and last, in unbind, so the
 * parent's fields are bound before these and released after them.
 */
package ua.com.britetro.mariupol.catalog.details;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class CatalogDetailsTabletFragment_ViewBinding extends CatalogDetailsFragment_ViewBinding {
  private CatalogDetailsTabletFragment target;

  @UiThread
  public CatalogDetailsTabletFragment_ViewBinding(CatalogDetailsTabletFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type.
    target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.info_container, "field 'mInfoContainer'", LinearLayout.class);
    target.mViewsCount = Utils.findRequiredViewAsType(source, R.id.company_view_count, "field 'mViewsCount'", TextView.class);
    target.mViewsCountTitle = Utils.findRequiredViewAsType(source, R.id.company_view_count_title, "field 'mViewsCountTitle'", TextView.class);
    // The container is bound as a plain View, with no cast.
    target.mSocialFullContainer = Utils.findRequiredView(source, R.id.social_full_container, "field 'mSocialFullContainer'");
    target.mSocialContainer = Utils.findRequiredViewAsType(source, R.id.social_container, "field 'mSocialContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CatalogDetailsTabletFragment target = this.target;
    // A second unbind call fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoContainer = null;
    target.mViewsCount = null;
    target.mViewsCountTitle = null;
    target.mSocialFullContainer = null;
    target.mSocialContainer = null;

    super.unbind();
  }
}
