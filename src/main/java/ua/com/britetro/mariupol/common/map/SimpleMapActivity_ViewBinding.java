/*
 * Connects SimpleMapActivity's annotated view fields to views found by id under a source view, and
 * routes clicks on the build-route view to onBuildRoute. The constructor does the lookups; unbind
 * clears every field and the click listener, and may run only once.
 */
package ua.com.britetro.mariupol.common.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.common.TextView;

public class SimpleMapActivity_ViewBinding implements Unbinder {
  private SimpleMapActivity target;

  private View view2131296420;

  @UiThread
  public SimpleMapActivity_ViewBinding(SimpleMapActivity target) {
    // The window's decor view serves as the root in which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleMapActivity_ViewBinding(final SimpleMapActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing or wrongly typed view fails with the quoted field name in
    // its message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'mBottomSheet'");
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mSubTitleTextView = Utils.findRequiredViewAsType(source, R.id.sub_title_text_view, "field 'mSubTitleTextView'", TextView.class);
    target.mWorkingTimes = Utils.findRequiredViewAsType(source, R.id.working_times_title_text_view, "field 'mWorkingTimes'", TextView.class);
    target.mSocialContainer = Utils.findRequiredViewAsType(source, R.id.social_container, "field 'mSocialContainer'", LinearLayout.class);
    target.mCallButton = Utils.findRequiredView(source, R.id.call_button, "field 'mCallButton'");
    target.mRootContainer = Utils.findRequiredView(source, R.id.root, "field 'mRootContainer'");
    view = Utils.findRequiredView(source, R.id.build_route, "method 'onBuildRoute'");
    // The view is kept so unbind can detach its listener.
    view2131296420 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuildRoute();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleMapActivity target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mBottomSheet = null;
    target.mIcon = null;
    target.mTitleTextView = null;
    target.mSubTitleTextView = null;
    target.mWorkingTimes = null;
    target.mSocialContainer = null;
    target.mCallButton = null;
    target.mRootContainer = null;

    // Removing the listener drops its reference to the activity.
    view2131296420.setOnClickListener(null);
    view2131296420 = null;

  }
}
