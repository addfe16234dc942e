/*
 * Fills the view fields of NewsSimpleAdapter.ViewHolder from an inflated news item layout, and
 * later empties them. The constructor looks up each view by id inside the source view and stores
 * it in the matching holder field. unbind sets those same fields to null and drops the holder
 * reference, so each binding can be released only once.
 */
package ua.com.britetro.mariupol.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class NewsSimpleAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder whose fields are filled. It is set to null by unbind, which marks the binding
   * as cleared.
   */
  private NewsSimpleAdapter.ViewHolder target;

  @UiThread
  public NewsSimpleAdapter$ViewHolder_ViewBinding(NewsSimpleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from the layout or the view is not of the
    // given class. The quoted text names the field in the resulting error message.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mContainer'", CardView.class);
    target.textFishka = Utils.findRequiredViewAsType(source, R.id.news_fishka, "field 'textFishka'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'textTitle'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.news_date, "field 'textDate'", TextView.class);
    target.textCommentsCount = Utils.findRequiredViewAsType(source, R.id.news_comments_count_title, "field 'textCommentsCount'", TextView.class);
    target.imageComments = Utils.findRequiredViewAsType(source, R.id.news_comments_count, "field 'imageComments'", ImageView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.news_icon, "field 'imageIcon'", ImageView.class);
    target.imageBlackLayer = Utils.findRequiredViewAsType(source, R.id.news_alpha_layer, "field 'imageBlackLayer'", ImageView.class);
    target.imagePhotoIcon = Utils.findRequiredViewAsType(source, R.id.news_photo_icon, "field 'imagePhotoIcon'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsSimpleAdapter.ViewHolder target = this.target;
    // A second unbind call finds the reference already null and throws, instead of silently
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the holder is no longer reachable
    // through this binding.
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
    target.container = null;
  }
}
