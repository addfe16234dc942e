/*
 * Connects a video block holder to its item view. Four views are looked up and stored in holder
 * fields, and two of them get debounced click listeners: more_button calls onMoreClick and root
 * calls onVideoClick. Both clickable views are also kept in this binding's own fields, so unbind
 * can detach their listeners after it has nulled the holder's fields. Unbind works once; a second
 * call throws IllegalStateException.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

/**
 * Binds the video block: the thumbnail, both labels, the root view that opens the video and the
 * more button that opens the video news.
 */
public class MainPhoneAdapter$VideoBlockViewHolder_ViewBinding implements Unbinder {
  private MainPhoneAdapter.VideoBlockViewHolder target;

  /**
   * Holds the root view only so unbind can remove its listener; the holder's mRootContainer is
   * already null by then.
   */
  private View view2131296935;

  private View view2131296804;

  @UiThread
  public MainPhoneAdapter$VideoBlockViewHolder_ViewBinding(final MainPhoneAdapter.VideoBlockViewHolder target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleLabel'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    // more_button is both a field and a click target, so it is found once as a plain View and cast
    // separately; castView throws if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.more_button, "field 'mMoreBtn' and method 'onMoreClick'");
    target.mMoreBtn = Utils.castView(view, R.id.more_button, "field 'mMoreBtn'", TextView.class);
    view2131296804 = view;
    // The anonymous listener captures target, so the view keeps the holder reachable until unbind
    // sets the listener back to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootContainer' and method 'onVideoClick'");
    target.mRootContainer = view;
    view2131296935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPhoneAdapter.VideoBlockViewHolder target = this.target;
    // this.target is nulled next, so a repeated call reaches this check with null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitleLabel = null;
    target.mSubTitle = null;
    target.mMoreBtn = null;
    target.mRootContainer = null;

    // Listeners are removed through the stored views, not the holder's fields, which were nulled
    // just above.
    view2131296935.setOnClickListener(null);
    view2131296935 = null;
    view2131296804.setOnClickListener(null);
    view2131296804 = null;
  }
}
