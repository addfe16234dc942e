/*
 * Wires WriteFeedbackDialogActivity's annotated fields to views found under a root view, and
 * routes taps on the send and sign-in buttons to send() and authorize(). The constructor binds
 * everything at once. unbind reverses it by clearing the target, each field and both click
 * listeners, and it may run only once.
 */
package ua.com.britetro.mariupol.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.common.TextView;

public class WriteFeedbackDialogActivity_ViewBinding implements Unbinder {
  private WriteFeedbackDialogActivity target;

  private View view2131296418;

  private View view2131296409;

  @UiThread
  public WriteFeedbackDialogActivity_ViewBinding(WriteFeedbackDialogActivity target) {
    // Given only the activity, lookups start at its window's decor view, so the content view must
    // be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteFeedbackDialogActivity_ViewBinding(final WriteFeedbackDialogActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or its view has another type; the quoted text names
    // the field or method in that error.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mPersonalizationContainer = Utils.findRequiredViewAsType(source, R.id.pers_container, "field 'mPersonalizationContainer'", LinearLayout.class);
    target.mAuthorizationContainer = Utils.findRequiredViewAsType(source, R.id.auth_container, "field 'mAuthorizationContainer'", LinearLayout.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", MaterialEditText.class);
    target.mReview = Utils.findRequiredViewAsType(source, R.id.text_review, "field 'mReview'", MaterialEditText.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPhotoList = Utils.findRequiredViewAsType(source, R.id.photo_list, "field 'mPhotoList'", RecyclerView.class);
    target.mWaitingContainer = Utils.findRequiredViewAsType(source, R.id.wait_container, "field 'mWaitingContainer'", LinearLayout.class);
    target.mMainRatingContainer = Utils.findRequiredViewAsType(source, R.id.main_rating_container, "field 'mMainRatingContainer'", LinearLayout.class);
    target.mRatingContainer = Utils.findRequiredViewAsType(source, R.id.rating_container, "field 'mRatingContainer'", LinearLayout.class);
    target.mWaitingProgress = Utils.findRequiredViewAsType(source, R.id.progressWait, "field 'mWaitingProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'send'");
    // Kept so unbind can detach this button's listener.
    view2131296418 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls send only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_auth, "method 'authorize'");
    view2131296409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authorize();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteFeedbackDialogActivity target = this.target;
    // A second unbind fails here instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what makes any later unbind hit the check above.
    this.target = null;

    target.mAvatar = null;
    target.mUserName = null;
    target.mPersonalizationContainer = null;
    target.mAuthorizationContainer = null;
    target.mEmail = null;
    target.mReview = null;
    target.mToolbar = null;
    target.mPhotoList = null;
    target.mWaitingContainer = null;
    target.mMainRatingContainer = null;
    target.mRatingContainer = null;
    target.mWaitingProgress = null;

    // Detaching the listeners drops their hold on the activity, which both anonymous listeners
    // captured as target.
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
    view2131296409.setOnClickListener(null);
    view2131296409 = null;
  }
}
