package ua.com.britetro.mariupol.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

/**
 * Binds ViewHolder fields to views in the item layout by id; every view is required.
 */
public class NewsMultiAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewsMultiAdapter.ViewHolder target;

  @UiThread
  public NewsMultiAdapter$ViewHolder_ViewBinding(NewsMultiAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the view is missing or of another type; the field name appears in the message.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mContainer'", CardView.class);
    target.textFishka = Utils.findRequiredViewAsType(source, R.id.news_fishka, "field 'textFishka'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'textTitle'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.news_date, "field 'textDate'", TextView.class);
    target.textCommentsCount = Utils.findRequiredViewAsType(source, R.id.news_comments_count_title, "field 'textCommentsCount'", TextView.class);
    target.imageComments = Utils.findRequiredViewAsType(source, R.id.news_comments_count, "field 'imageComments'", ImageView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.news_icon, "field 'imageIcon'", ImageView.class);
    target.imageBlackLayer = Utils.findRequiredViewAsType(source, R.id.news_alpha_layer, "field 'imageBlackLayer'", ImageView.class);
    target.imagePhotoIcon = Utils.findRequiredViewAsType(source, R.id.news_photo_icon, "field 'imagePhotoIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsMultiAdapter.ViewHolder target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so this binding no longer holds the holder.
    this.target = null;

    // Nulling each field releases the holder's references to its views.
    target.mContainer = null;
    target.textFishka = null;
    target.textTitle = null;
    target.textDate = null;
    target.textCommentsCount = null;
    target.imageComments = null;
    target.imageIcon = null;
    target.imageBlackLayer = null;
    target.imagePhotoIcon = null;
  }
}
