/*
 * Connects a PromoBlockViewHolder to its row. Six views are cast to their layout types and stored
 * in holder fields: the container, title container, bookmark icon, title and subtitle labels, and
 * image. Taps on parent_container call onItemClick. unbind nulls those fields, removes that
 * listener and throws if it has already run.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class MainPhoneAdapter$PromoBlockViewHolder_ViewBinding implements Unbinder {
  private MainPhoneAdapter.PromoBlockViewHolder target;

  /**
   * The parent_container view, held only so unbind can detach its listener.
   */
  private View view2131296866;

  @UiThread
  public MainPhoneAdapter$PromoBlockViewHolder_ViewBinding(
      final MainPhoneAdapter.PromoBlockViewHolder target, View source) {
    this.target = target;

    View view;
    // container is bound as a RelativeLayout here, so a layout that gives that id another type
    // fails at bind time.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", LinearLayout.class);
    target.mBookMarkIcon = Utils.findRequiredViewAsType(source, R.id.bookmark, "field 'mBookMarkIcon'", ImageView.class);
    target.mLabelText = Utils.findRequiredViewAsType(source, R.id.title, "field 'mLabelText'", TextView.class);
    target.mSubTitleLabel = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitleLabel'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    // The click target is parent_container, not the container stored in mContainer.
    view = Utils.findRequiredView(source, R.id.parent_container, "method 'onItemClick'");
    view2131296866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPhoneAdapter.PromoBlockViewHolder target = this.target;
    // this.target is nulled right after this check, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mTitleContainer = null;
    target.mBookMarkIcon = null;
    target.mLabelText = null;
    target.mSubTitleLabel = null;
    target.mImageView = null;

    view2131296866.setOnClickListener(null);
    view2131296866 = null;
  }
}
