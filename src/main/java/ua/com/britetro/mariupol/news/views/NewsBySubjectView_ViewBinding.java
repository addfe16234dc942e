/*
 * Assigns NewsBySubjectView's five view fields from views found by id in a source view, and clears
 * them again on unbind.
 */
package ua.com.britetro.mariupol.news.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.common.TextView;

public class NewsBySubjectView_ViewBinding implements Unbinder {
  private NewsBySubjectView target;

  @UiThread
  public NewsBySubjectView_ViewBinding(NewsBySubjectView target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the quoted field if the id is missing or
    // has the wrong type, so the layout must contain all five ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoading = Utils.findRequiredView(source, R.id.view_loading, "field 'mLoading'");
    target.mError = Utils.findRequiredView(source, R.id.view_error, "field 'mError'");
    target.mErrorTitle = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'mErrorTitle'", TextView.class);
    target.mTryAgain = Utils.findRequiredView(source, R.id.btn_try_again, "field 'mTryAgain'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsBySubjectView target = this.target;
    // unbind may run only once: target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoading = null;
    target.mError = null;
    target.mErrorTitle = null;
    target.mTryAgain = null;
  }
}
