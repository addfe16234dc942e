/*
 * Fills a HoroscopeBlockViewHolder's name, description and days labels, icon and config button
 * from its row view, and unbind nulls them again. No click handlers are attached, so there is no
 * view field to track and the target parameter need not be final.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class MainPhoneAdapter$HoroscopeBlockViewHolder_ViewBinding implements Unbinder {
  private MainPhoneAdapter.HoroscopeBlockViewHolder target;

  @UiThread
  public MainPhoneAdapter$HoroscopeBlockViewHolder_ViewBinding(
      MainPhoneAdapter.HoroscopeBlockViewHolder target, View source) {
    this.target = target;

    target.mNameLabel = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameLabel'", TextView.class);
    target.mDescriptionLabel = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionLabel'", TextView.class);
    target.mDaysLabel = Utils.findRequiredViewAsType(source, R.id.days, "field 'mDaysLabel'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mIcon'", ImageView.class);
    // mConfigBtn is looked up as a plain View, and no listener is attached to it here.
    target.mConfigBtn = Utils.findRequiredView(source, R.id.config_button, "field 'mConfigBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPhoneAdapter.HoroscopeBlockViewHolder target = this.target;
    // Throws on a second unbind, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameLabel = null;
    target.mDescriptionLabel = null;
    target.mDaysLabel = null;
    target.mIcon = null;
    target.mConfigBtn = null;
  }
}
