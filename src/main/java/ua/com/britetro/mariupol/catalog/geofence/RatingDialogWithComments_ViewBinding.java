/*
 * Connects a RatingDialogWithComments to its inflated layout. The constructor finds the six
 * required views and assigns them to the dialog's fields. It also attaches debounced click
 * listeners that call onPostComment for the send view and onCancel for the cancel view, keeping
 * references to both views. unbind clears those fields, removes both listeners and drops the view
 * references. It may be called only once, since a second call throws.
 */
package ua.com.britetro.mariupol.catalog.geofence;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.WrapContentViewPager;

public class RatingDialogWithComments_ViewBinding implements Unbinder {
  private RatingDialogWithComments target;

  private View sendView;

  private View cancelView;

  @UiThread
  public RatingDialogWithComments_ViewBinding(final RatingDialogWithComments target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the expected type, so layout
    // mismatches show up at bind time.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mUserNameField = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameField'", MaterialEditText.class);
    target.mTextField = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextField'", MaterialEditText.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WrapContentViewPager.class);
    target.mRatingContainer = Utils.findRequiredViewAsType(source, R.id.rating_container, "field 'mRatingContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send, "method 'onPostComment'");
    sendView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // which keeps a double tap from posting the comment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingDialogWithComments target = this.target;
    // target is nulled right after this check, so a repeated unbind is reported, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mUserNameField = null;
    target.mTextField = null;
    target.mSubtitle = null;
    target.mViewPager = null;
    target.mRatingContainer = null;

    // Removing the listeners drops the references they hold to the dialog fragment, so the views
    // no longer keep it alive.
    sendView.setOnClickListener(null);
    sendView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
