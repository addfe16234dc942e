/*
 * Binds NewsDetailsPhoneView's six view fields by id and sends clicks on the write-comment button
 * to onWriteComment; unbind clears the fields and removes that click listener.
 */
package ua.com.britetro.mariupol.news.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class NewsDetailsPhoneView_ViewBinding implements Unbinder {
  private NewsDetailsPhoneView target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was added to.
   */
  private View viewSource;

  @UiThread
  public NewsDetailsPhoneView_ViewBinding(final NewsDetailsPhoneView target, View source) {
    this.target = target;

    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mHeaderImage'", ImageView.class);
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_view_layout, "field 'mHeaderLayout'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.details_title_text_view, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.details_info_text_view, "field 'mSubTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The button is looked up once. The description names both the field and the click method, so
    // a missing id reports both. The found view is then cast to FloatingActionButton.
    viewSource = Utils.findRequiredView(source, R.id.news_details_comment_write, "field 'mWriteCommentButton' and method 'onWriteComment'");
    target.mWriteCommentButton = Utils.castView(viewSource, R.id.news_details_comment_write, "field 'mWriteCommentButton'", FloatingActionButton.class);
    // Butterknife's debouncing listener drops a click that arrives before it has re-enabled itself
    // after the previous one, so a quick double tap calls onWriteComment once.
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteComment(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsPhoneView target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderImage = null;
    target.mHeaderLayout = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mRecyclerView = null;
    target.mWriteCommentButton = null;

    // Removing the listener drops the anonymous class's reference to the target, so the view no
    // longer keeps it alive.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
