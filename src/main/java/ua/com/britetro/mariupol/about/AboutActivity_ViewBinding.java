/*
 * Binds AboutActivity's views and click handlers as a ButterKnife Unbinder. The constructor fills
 * seven view fields and attaches debounced click listeners to five views. It keeps each clicked
 * view in its own field so unbind can detach the listener later. unbind must be called only once,
 * and afterwards the activity's bound fields are null.
 */
package ua.com.britetro.mariupol.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.TitleValueView;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * These fields exist only so that unbind can reach the views and clear their listeners.
   */
  private View view2131296267;

  private View view2131296653;

  private View view2131296654;

  private View view2131296655;

  private View view2131296910;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the type differs, and the message names
    // the field or method.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
    target.appDate = Utils.findRequiredViewAsType(source, R.id.app_release_date, "field 'appDate'", TextView.class);
    target.localContactsContainer = Utils.findRequiredViewAsType(source, R.id.local_contacts_container, "field 'localContactsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.about_main_web_site, "method 'onOpenWebSiteClick'");
    view2131296267 = view;
    // The debouncing listener drops further clicks that arrive before the current one has been
    // handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenWebSiteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.global_email, "method 'onSectionClick'");
    view2131296653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TitleValueView and throws if the layout gives a
        // different type, because onSectionClick reads the value from that view.
        target.onSectionClick(Utils.castParam(p0, "doClick", 0, "onSectionClick", 0, TitleValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.global_phone, "method 'onSectionClick'");
    view2131296654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSectionClick(Utils.castParam(p0, "doClick", 0, "onSectionClick", 0, TitleValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.global_web, "method 'onSectionClick'");
    view2131296655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSectionClick(Utils.castParam(p0, "doClick", 0, "onSectionClick", 0, TitleValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'onPrivacyPolicy'");
    view2131296910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicy();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    AboutActivity target = this.target;
    // A second unbind fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.appName = null;
    target.appVersion = null;
    target.appDate = null;
    target.localContactsContainer = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the target activity.
    view2131296267.setOnClickListener(null);
    view2131296267 = null;
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
    view2131296654.setOnClickListener(null);
    view2131296654 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
    view2131296910.setOnClickListener(null);
    view2131296910 = null;
  }
}
