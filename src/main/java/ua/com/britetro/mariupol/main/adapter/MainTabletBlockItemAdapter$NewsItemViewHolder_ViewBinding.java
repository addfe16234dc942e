/*
 * Connects a NewsItemViewHolder to its card layout. The constructor fills eight image and text
 * fields by id. It then finds the card view once and uses it twice: stored as mContainer and given
 * the click listener that calls onItemClick. unbind clears all nine fields, detaches that listener
 * and fails if called again.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

/**
 * Binds a news card of a tablet row; the card itself opens the news.
 */
public class MainTabletBlockItemAdapter$NewsItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind. unbind nulls it before touching the
   * holder, so a repeated call hits the guard.
   */
  private MainTabletBlockItemAdapter.NewsItemViewHolder target;

  /**
   * The same card view that is stored in mContainer. It is kept here so unbind can remove the
   * listener even after the holder's field is nulled.
   */
  private View view2131296440;

  @UiThread
  public MainTabletBlockItemAdapter$NewsItemViewHolder_ViewBinding(final MainTabletBlockItemAdapter.NewsItemViewHolder target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a wrong view type throws at bind time rather than
    // leaving a null field. The quoted text names the field in the error.
    target.imagePhotoIcon = Utils.findRequiredViewAsType(source, R.id.news_photo_icon, "field 'imagePhotoIcon'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'textTitle'", TextView.class);
    target.textFishka = Utils.findRequiredViewAsType(source, R.id.news_fishka, "field 'textFishka'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.news_date, "field 'textDate'", TextView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.news_icon, "field 'imageIcon'", ImageView.class);
    target.imageComments = Utils.findRequiredViewAsType(source, R.id.news_comments_count, "field 'imageComments'", ImageView.class);
    target.imageBlackLayer = Utils.findRequiredViewAsType(source, R.id.news_alpha_layer, "field 'imageBlackLayer'", ImageView.class);
    target.textCommentsCount = Utils.findRequiredViewAsType(source, R.id.news_comments_count_title, "field 'textCommentsCount'", TextView.class);
    // One lookup serves both the field and the click. That is why the description names both, and
    // why castView follows instead of a second search.
    view = Utils.findRequiredView(source, R.id.card_view, "field 'mContainer' and method 'onItemClick'");
    // castView throws if the card_view view is not a CardView, which stops a layout change from
    // surfacing later as a ClassCastException.
    target.mContainer = Utils.castView(view, R.id.card_view, "field 'mContainer'", CardView.class);
    view2131296440 = view;
    // Repeated taps before the first click is dispatched are dropped, so one news item opens at
    // most once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTabletBlockItemAdapter.NewsItemViewHolder target = this.target;
    // Guards against a double unbind, which would otherwise dereference the already cleared
    // listener field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePhotoIcon = null;
    target.textTitle = null;
    target.textFishka = null;
    target.textDate = null;
    target.imageIcon = null;
    target.imageComments = null;
    target.imageBlackLayer = null;
    target.textCommentsCount = null;
    target.mContainer = null;

    // Removing the listener drops the anonymous class's reference to the holder, so the view no
    // longer keeps the holder reachable.
    view2131296440.setOnClickListener(null);
    view2131296440 = null;
  }
}
