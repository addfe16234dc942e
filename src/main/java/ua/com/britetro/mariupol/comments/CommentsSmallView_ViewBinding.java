/*
 * Binds the comment list's container, loading view, error view, error title and try-again button
 * from the inflated layout into CommentsSmallView's fields by id, failing if any of them is
 * absent. unbind clears them again and may run only once.
 */
package ua.com.britetro.mariupol.comments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.common.TextView;

public class CommentsSmallView_ViewBinding implements Unbinder {
  private CommentsSmallView target;

  @UiThread
  public CommentsSmallView_ViewBinding(CommentsSmallView target, View source) {
    this.target = target;

    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.content, "field 'mMainContainer'", LinearLayout.class);
    target.mLoading = Utils.findRequiredView(source, R.id.view_loading, "field 'mLoading'");
    target.mError = Utils.findRequiredView(source, R.id.view_error, "field 'mError'");
    target.mErrorTitle = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'mErrorTitle'", TextView.class);
    target.mTryAgain = Utils.findRequiredView(source, R.id.btn_try_again, "field 'mTryAgain'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsSmallView target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainContainer = null;
    target.mLoading = null;
    target.mError = null;
    target.mErrorTitle = null;
    target.mTryAgain = null;
  }
}
