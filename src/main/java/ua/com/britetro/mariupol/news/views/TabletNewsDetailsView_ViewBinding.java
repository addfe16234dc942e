/*
 * Finds each bound view of a TabletNewsDetailsView by id in source and stores it in the view's
 * fields. It also sends clicks on the comment button to onWriteComment. unbind reverses this and
 * clears those fields, and it can run only once.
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

public class TabletNewsDetailsView_ViewBinding implements Unbinder {
  private TabletNewsDetailsView target;

  /**
   * Holds the comment button so that unbind can remove its click listener.
   */
  private View view2131296824;

  @UiThread
  public TabletNewsDetailsView_ViewBinding(final TabletNewsDetailsView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has the wrong type, and the message
    // names the field.
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mHeaderImage'", ImageView.class);
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_view_layout, "field 'mHeaderLayout'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.details_title_text_view, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.details_info_text_view, "field 'mSubTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.news_details_comment_write, "field 'mWriteCommentButton' and method 'onWriteComment'");
    target.mWriteCommentButton = Utils.castView(view, R.id.news_details_comment_write, "field 'mWriteCommentButton'", FloatingActionButton.class);
    view2131296824 = view;
    // Repeated clicks are filtered before onWriteComment is called, so a quick double tap does not
    // ask for two comment screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWriteComment(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TabletNewsDetailsView target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderImage = null;
    target.mHeaderLayout = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mRecyclerView = null;
    target.mWriteCommentButton = null;

    // Removing the listener drops the reference it held to the target view.
    view2131296824.setOnClickListener(null);
    view2131296824 = null;
  }
}
