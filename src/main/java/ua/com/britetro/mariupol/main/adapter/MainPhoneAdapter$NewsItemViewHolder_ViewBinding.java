/*
 * Connects a NewsItemViewHolder to its row. The card view becomes mContainer and is also the tap
 * target for onItemClick. Text labels and image views for the title, date, comment count and icons
 * fill the remaining holder fields. unbind nulls all nine fields, then detaches the card's
 * listener, and it may run only once.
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

public class MainPhoneAdapter$NewsItemViewHolder_ViewBinding implements Unbinder {
  private MainPhoneAdapter.NewsItemViewHolder target;

  /**
   * The same object as mContainer, kept separately because unbind nulls mContainer before it
   * clears the listener through this field.
   */
  private View view2131296440;

  @UiThread
  public MainPhoneAdapter$NewsItemViewHolder_ViewBinding(
      final MainPhoneAdapter.NewsItemViewHolder target, View source) {
    this.target = target;

    View view;
    // The card is found once and used twice: it is cast to CardView for mContainer and given the
    // click listener. A missing card_view id fails with text naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.card_view, "field 'mContainer' and method 'onItemClick'");
    target.mContainer = Utils.castView(view, R.id.card_view, "field 'mContainer'", CardView.class);
    view2131296440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick();
      }
    });
    target.textFishka = Utils.findRequiredViewAsType(source, R.id.news_fishka, "field 'textFishka'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'textTitle'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.news_date, "field 'textDate'", TextView.class);
    // news_comments_count_title must be a TextView and news_comments_count an ImageView. The cast
    // types enforce that pairing at bind time.
    target.textCommentsCount = Utils.findRequiredViewAsType(source, R.id.news_comments_count_title, "field 'textCommentsCount'", TextView.class);
    target.imageComments = Utils.findRequiredViewAsType(source, R.id.news_comments_count, "field 'imageComments'", ImageView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.news_icon, "field 'imageIcon'", ImageView.class);
    target.imageBlackLayer = Utils.findRequiredViewAsType(source, R.id.news_alpha_layer, "field 'imageBlackLayer'", ImageView.class);
    target.imagePhotoIcon = Utils.findRequiredViewAsType(source, R.id.news_photo_icon, "field 'imagePhotoIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPhoneAdapter.NewsItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.textFishka = null;
    target.textTitle = null;
    target.textDate = null;
    target.textCommentsCount = null;
    target.imageComments = null;
    target.imageIcon = null;
    target.imageBlackLayer = null;
    target.imagePhotoIcon = null;

    // Runs after the holder fields are nulled, so the listener is reached through this field
    // rather than through mContainer.
    view2131296440.setOnClickListener(null);
    view2131296440 = null;
  }
}
