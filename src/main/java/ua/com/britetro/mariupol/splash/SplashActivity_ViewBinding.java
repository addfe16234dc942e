/*
 * Binds the splash activity's four view fields from its layout and clears them on unbind. The
 * one-argument constructor searches the window's decor view. Unbind may run only once; a second
 * call throws.
 */
package ua.com.britetro.mariupol.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.widgets.CircularProgress;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that message.
    target.cityIcon = Utils.findRequiredViewAsType(source, R.id.splash_city_icon, "field 'cityIcon'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.splash_progress_bar, "field 'progressBar'", CircularProgress.class);
    target.splashLayout = Utils.findRequiredViewAsType(source, R.id.splash_layout, "field 'splashLayout'", RelativeLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.splash_background, "field 'background'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check.
    this.target = null;

    target.cityIcon = null;
    target.progressBar = null;
    target.splashLayout = null;
    target.background = null;
  }
}
