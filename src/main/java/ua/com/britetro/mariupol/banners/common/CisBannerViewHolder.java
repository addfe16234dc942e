/*
 * Recycler item that hosts one banner view inside a container layout. It is built either with a
 * single banner manager or with a list of managers. At bind time it asks the manager for the view
 * at the adapter position and swaps it into the container.
 */
package ua.com.britetro.mariupol.banners.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.List;

import ua.com.britetro.mariupol.R;

public class CisBannerViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.banner_container)
  LinearLayout mContainer;

  /**
   * Only one of these two fields is set, depending on the constructor used; the other stays null.
   */
  private ICisBannerManager mBannerManager;
  private List<ICisBannerManager> mBannerManagersList;

  public CisBannerViewHolder(Context context, ViewGroup viewGroup, ICisBannerManager bannerManager) {
    super(LayoutInflater.from(context).inflate(R.layout.item_banner_container, viewGroup, false));
    ButterKnife.bind(this, itemView);
    this.mBannerManager = bannerManager;
  }

  public CisBannerViewHolder(Context context, ViewGroup viewGroup, List<ICisBannerManager> managersList) {
    super(LayoutInflater.from(context).inflate(R.layout.item_banner_container, viewGroup, false));
    ButterKnife.bind(this, itemView);
    this.mBannerManagersList = managersList;
  }

  /**
   * Does nothing when the holder was built with a manager list, because only the single manager is
   * consulted here.
   */
  public void BindView(int adapterPosition) {
    final View bannerView = mBannerManager != null ? mBannerManager.getBannerView(adapterPosition) : null;
    if (mContainer != null && bannerView != null) {
      // A banner view can be reused across rows, and Android refuses to add a view that still has
      // a parent, so it is detached from its old parent first.
      if (bannerView.getParent() != null) {
        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
      }

      mContainer.removeAllViews();
      mContainer.addView(bannerView);
    }
  }

  public void BindView(int adapterPosition, IListItemWithBanners itemWithBanner) {
    View bannerView = null;
    if (mBannerManager != null) {
      bannerView = mBannerManager.getBannerView(adapterPosition);
    } else if (!RTListUtil.isEmpty(mBannerManagersList)){
      for (ICisBannerManager bannerManager : mBannerManagersList) {
        // The loop does not stop at a match, so when several managers claim the item, the last
        // one's view is used.
        if (bannerManager != null && bannerManager.isBanner(itemWithBanner)) {
          bannerView = bannerManager.getBannerView(adapterPosition);
        }
      }
    }

    if (mContainer != null && bannerView != null) {
      if (bannerView.getParent() != null) {
        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
      }

      mContainer.removeAllViews();
      mContainer.addView(bannerView);
    }
  }
}
