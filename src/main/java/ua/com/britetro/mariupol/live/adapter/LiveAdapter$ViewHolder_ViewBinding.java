/*
 * Binds one LiveAdapter.ViewHolder to the views of an inflated item_live row and wires its three
 * buttons to the holder's onClick. The constructor looks up each required view by id, stores it on
 * the target, and keeps the button views so unbind can remove their listeners later. unbind clears
 * every field and listener, and may run only once per binding.
 */
package ua.com.britetro.mariupol.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class LiveAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveAdapter.ViewHolder target;

  /**
   * Button views are kept here, apart from the target's fields, so unbind can still reach them to
   * drop their click listeners after the target's fields are nulled.
   */
  private View likeButtonView;

  private View commentsButtonView;

  private View shareButtonView;

  @UiThread
  public LiveAdapter$ViewHolder_ViewBinding(final LiveAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is absent from the layout or the view
    // has another type; the quoted text names the field in that error.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mUserPic = Utils.findRequiredViewAsType(source, R.id.lenta_user_pic, "field 'mUserPic'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.lenta_user_name, "field 'mUserName'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.lenta_user_date, "field 'mDate'", TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.lenta_text, "field 'mText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lenta_like_btn, "field 'mLikeButton' and method 'onClick'");
    target.mLikeButton = Utils.castView(view, R.id.lenta_like_btn, "field 'mLikeButton'", Button.class);
    likeButtonView = view;
    // ButterKnife's debouncing listener filters rapid repeat taps before forwarding the click to
    // the holder's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lenta_comments_btn, "field 'mCommentsButton' and method 'onClick'");
    target.mCommentsButton = Utils.castView(view, R.id.lenta_comments_btn, "field 'mCommentsButton'", Button.class);
    commentsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lenta_share_btn, "field 'mShareButton' and method 'onClick'");
    // mShareButton is declared as a plain View, so the found view is stored without a castView
    // type check.
    target.mShareButton = view;
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveAdapter.ViewHolder target = this.target;
    // A second unbind call lands here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mUserPic = null;
    target.mUserName = null;
    target.mDate = null;
    target.mText = null;
    target.mLikeButton = null;
    target.mCommentsButton = null;
    target.mShareButton = null;

    // Removing the listeners releases the anonymous classes that hold the old target.
    likeButtonView.setOnClickListener(null);
    likeButtonView = null;
    commentsButtonView.setOnClickListener(null);
    commentsButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
