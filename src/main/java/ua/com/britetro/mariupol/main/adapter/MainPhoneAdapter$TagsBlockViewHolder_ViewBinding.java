/*
 * Looks up the FlexboxLayout with id hash_tags_container in a tag-block holder's item view and
 * stores it in the holder's mContainer, then clears that reference on unbind. The constructor
 * fills the field, and unbind may run only once after it.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import ua.com.britetro.mariupol.R;

/**
 * Binds the tag cloud container. The tag views themselves are inflated and added by the holder.
 */
public class MainPhoneAdapter$TagsBlockViewHolder_ViewBinding implements Unbinder {
  private MainPhoneAdapter.TagsBlockViewHolder target;

  @UiThread
  public MainPhoneAdapter$TagsBlockViewHolder_ViewBinding(MainPhoneAdapter.TagsBlockViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws at bind time if the layout has no hash_tags_container or that
    // view is not a FlexboxLayout, so mContainer is never left null after construction.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.hash_tags_container, "field 'mContainer'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPhoneAdapter.TagsBlockViewHolder target = this.target;
    // this.target is nulled just below, so a second unbind sees null here and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
