/*
 * Binds a weather block holder: two labels and an image go into holder fields, and more_button
 * gets a debounced listener that calls onMoreBtnClick. The button is kept only in this binding,
 * not in the holder, so unbind is the only place that can detach its listener. Unbind may run only
 * once.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

/**
 * Binds the weather block's labels and image, and its more button.
 */
public class MainPhoneAdapter$WeatherBlockViewHolder_ViewBinding implements Unbinder {
  private MainPhoneAdapter.WeatherBlockViewHolder target;

  /**
   * The only reference to more_button; without it unbind could not clear the listener that keeps
   * the holder reachable from the view.
   */
  private View view2131296804;

  @UiThread
  public MainPhoneAdapter$WeatherBlockViewHolder_ViewBinding(final MainPhoneAdapter.WeatherBlockViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTemperatureLabel = Utils.findRequiredViewAsType(source, R.id.weather_teperature_text_view, "field 'mTemperatureLabel'", TextView.class);
    target.mFeaturesLabel = Utils.findRequiredViewAsType(source, R.id.weather_features_text_view, "field 'mFeaturesLabel'", TextView.class);
    target.mImageLabel = Utils.findRequiredViewAsType(source, R.id.weather_image_view, "field 'mImageLabel'", ImageView.class);
    // A plain findRequiredView with no cast, since only the click is needed; it still throws if
    // more_button is absent.
    view = Utils.findRequiredView(source, R.id.more_button, "method 'onMoreBtnClick'");
    view2131296804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPhoneAdapter.WeatherBlockViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTemperatureLabel = null;
    target.mFeaturesLabel = null;
    target.mImageLabel = null;

    // Detaching the listener breaks the chain from the button through the captured target to the
    // holder.
    view2131296804.setOnClickListener(null);
    view2131296804 = null;
  }
}
