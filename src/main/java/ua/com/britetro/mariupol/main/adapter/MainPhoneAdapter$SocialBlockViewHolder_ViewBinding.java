package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

/**
 * Binds the social block's row of network icons. The icons are added in code, so only the container
 * is looked up.
 */
public class MainPhoneAdapter$SocialBlockViewHolder_ViewBinding implements Unbinder {
  private MainPhoneAdapter.SocialBlockViewHolder target;

  @UiThread
  public MainPhoneAdapter$SocialBlockViewHolder_ViewBinding(MainPhoneAdapter.SocialBlockViewHolder target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.social_full_container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPhoneAdapter.SocialBlockViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
