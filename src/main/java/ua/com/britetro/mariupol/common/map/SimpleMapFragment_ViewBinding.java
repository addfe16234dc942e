/*
 * Wires the views of a SimpleMapFragment's layout into that fragment's fields and connects the
 * route button to it. The constructor looks up each view by id inside source, casting where a
 * specific type is needed, and attaches a debounced click listener that calls
 * target.onBuildRoute(). unbind() reverses this by nulling every bound field and detaching that
 * listener, so the fragment stops holding views after teardown. Each binding can be unbound only
 * once.
 */
package ua.com.britetro.mariupol.common.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.widgets.CircularProgress;
import ua.com.britetro.mariupol.widget.common.TextView;

public class SimpleMapFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind() sets it to null, which is how a second unbind() is
   * detected.
   */
  private SimpleMapFragment target;

  /**
   * Keeps the route button so unbind() can remove its click listener.
   */
  private View view7f0900a4;

  @UiThread
  public SimpleMapFragment_ViewBinding(final SimpleMapFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView lookup throws if the id is not found in source, and the quoted text
    // names the field in that error, so the layout must contain every id used here.
    target.mBottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'mBottomSheet'");
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mSubTitleTextView = Utils.findRequiredViewAsType(source, R.id.sub_title_text_view, "field 'mSubTitleTextView'", TextView.class);
    target.mWorkingTimes = Utils.findRequiredViewAsType(source, R.id.working_times_title_text_view, "field 'mWorkingTimes'", TextView.class);
    target.mSocialContainer = Utils.findRequiredViewAsType(source, R.id.social_container, "field 'mSocialContainer'", LinearLayout.class);
    target.mCallButton = Utils.findRequiredView(source, R.id.call_button, "field 'mCallButton'");
    target.mFilterButton = Utils.findRequiredViewAsType(source, R.id.btn_filter, "field 'mFilterButton'", FloatingActionButton.class);
    target.mErrorContainer = Utils.findRequiredViewAsType(source, R.id.rl_error_container, "field 'mErrorContainer'", RelativeLayout.class);
    target.mProgressContainer = Utils.findRequiredViewAsType(source, R.id.rl_progress_container, "field 'mProgressContainer'", RelativeLayout.class);
    target.mCircularProgress = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mCircularProgress'", CircularProgress.class);
    target.mRootContainer = Utils.findRequiredView(source, R.id.root, "field 'mRootContainer'");
    // The route button is not stored on the fragment; only the listener below ties it to
    // onBuildRoute.
    view = Utils.findRequiredView(source, R.id.build_route, "method 'onBuildRoute'");
    view7f0900a4 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // onBuildRoute once.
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
    SimpleMapFragment target = this.target;
    // The first call already cleared target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomSheet = null;
    target.mIcon = null;
    target.mTitleTextView = null;
    target.mSubTitleTextView = null;
    target.mWorkingTimes = null;
    target.mSocialContainer = null;
    target.mCallButton = null;
    target.mFilterButton = null;
    target.mErrorContainer = null;
    target.mProgressContainer = null;
    target.mCircularProgress = null;
    target.mRootContainer = null;

    // Removing the listener also drops the anonymous class's reference to the fragment that the
    // button was holding.
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
  }
}
