/*
 * Contract a banner source fulfils to insert, detect, render and remove banner entries in a list
 * of items.
 */
package ua.com.britetro.mariupol.banners.common;

import android.view.View;

import java.util.List;

public interface ICisBannerManager {

    void addBannersInList(List<? extends IListItemWithBanners> items, int bannerStartPos);

    void addBannersInList(List<? extends IListItemWithBanners> items);

    void removeBannersFromList(List<? extends IListItemWithBanners> items);

    /**
     * CisBannerViewHolder uses this check to pick among several managers for one item.
     */
    boolean isBanner(IListItemWithBanners item);

    boolean hasBannerForPosition(int adapterPosition);

    View getBannerView(int adapterPosition);

    View getBannerView();

    void resetBanners();

}
