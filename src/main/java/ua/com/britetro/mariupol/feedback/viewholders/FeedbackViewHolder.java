/*
 * Renders one feedback item. The inherited comment binding fills the common parts, then this
 * holder hides the reply button, builds one row per user rate inside a flex container, and shows a
 * horizontal photo strip only when photos exist. User-rate rows are plain inflated views wrapped
 * by the inner holder, not items of a recycling list.
 */
package ua.com.britetro.mariupol.feedback.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;

import org.lucasr.twowayview.TwoWayView;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.common.PhotoAdapter;
import ua.com.britetro.mariupol.feedback.models.FeedbackEntity;
import ua.com.britetro.mariupol.feedback.models.UserRateEntity;
import ua.com.britetro.mariupol.widget.CISRatingBar;

public class FeedbackViewHolder extends CommentViewHolder {

  @BindView(R.id.user_rates_container) FlexboxLayout mUserRatesContainer;
  @BindView(R.id.photo_container) TwoWayView mPhotoLayout;

  private Context mContext;
  private PhotoAdapter.OnImageClickListener mImageClickListener;

  public FeedbackViewHolder(BaseActivity context, View itemView, CommentViewHolder.ICommentsViewHolderListener listener,
      PhotoAdapter.OnImageClickListener imageOnClickListener) {
    super(context, itemView, listener);
    ButterKnife.bind(this, itemView);
    this.mImageClickListener = imageOnClickListener;
    mContext = context;
  }

  @Override
  public View bindView(FeedbackEntity entity) {
    super.bindView(entity);
    // The holder may be reused for another entity, so rows from an earlier bind are cleared before
    // new ones are added; without this they would accumulate.
    mUserRatesContainer.removeAllViews();
    mReplyButton.setVisibility(View.GONE);
    if (entity.hasUserRates()) {
      for (UserRateEntity userRateEntity : entity.getUserRateEntities()) {
        UserRateViewHolder userRateViewHolder = new UserRateViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_user_rate, null));
        userRateViewHolder.bindView(userRateEntity);
        mUserRatesContainer.addView(userRateViewHolder.getView());
      }
    }
    if (entity.hasPhotos()) {
      mPhotoLayout.setVisibility(View.VISIBLE);
      // A fresh adapter is set on each bind, so the strip always reflects this entity's photos and
      // the click listener given at construction.
      mPhotoLayout.setItemMargin(1);
      mPhotoLayout
          .setAdapter(new PhotoAdapter(mContext, entity.getPhotos(), mImageClickListener));
    } else {
      mPhotoLayout.setVisibility(View.GONE);
    }
    return itemView;
  }

  @Override
  public View getView() {
    return itemView;
  }

  class UserRateViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rate_name) TextView mRateName;
    @BindView(R.id.rating_bar) CISRatingBar mRatingBar;

    UserRateViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void bindView(UserRateEntity entity) {
      // A null entity leaves the row's text and rating as they were inflated.
      if (entity != null) {
        mRateName.setText(entity.getName());
        mRatingBar.setRating(entity.getRate());
      }
    }

    public View getView() {
      return itemView;
    }
  }
}
