/*
 * RecyclerView adapter for a news feed with three row types: normal cards, wider top cards and
 * banner slots placed in the same list. The constructor sizes images and placeholders from the
 * screen width, and on tablets from a column count that invalidate can change later. replaceItems
 * and invalidateBanners re-read banner availability. When banners apply, they rebuild the banner
 * managers and let each one insert banner entries into the incoming list. As a result,
 * dataCollection positions include banners, and getItemViewType asks the managers whether a
 * position is a banner before choosing the top or normal layout.
 */
package ua.com.britetro.mariupol.news.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.common.BannerDataProvider;
import ua.com.britetro.mariupol.banners.common.BannerPlaces;
import ua.com.britetro.mariupol.banners.common.BannerSectionTypes;
import ua.com.britetro.mariupol.banners.common.CisBannerManagerProvider;
import ua.com.britetro.mariupol.banners.common.CisBannerViewHolder;
import ua.com.britetro.mariupol.banners.common.ICisBannerManager;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.news.models.News;

public class NewsMultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds news and banner entries in display order; adapter positions index it directly.
     */
    private List<News> dataCollection = new ArrayList<>();
    private Context context;
    private Drawable mPlaceholder;
    private Drawable mPlaceholderTop;
    /**
     * Normal-row image size and the larger size used for top rows.
     */
    private int width, widthTop;
    private int height, heightTop;
    private List<ICisBannerManager> mBannerManagersList;
    /**
     * Refreshed only by updateHasBannersInfo, so addItems uses the value from the last
     * replaceItems or invalidateBanners.
     */
    private boolean mHasCisBanners;

    private boolean isTablet;
    /**
     * Columns and item sizes are set only on tablets or by invalidate.
     */
    private int columns;
    private int itemWidth;
    private int itemHeight;

    public static final int NORMAL = 0;
    public static final int TOP = 1;
    public static final int BANNER = 2;

    public NewsMultiAdapter(Context context, List<News> data) {
        // Null or empty data leaves the list empty.
        if (!RTListUtil.isEmpty(data)) {
            dataCollection.addAll(data);
        }
        this.context = context;
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            columns = context.getResources().getInteger(R.integer.news_columns);
            // For example, a 1200 screen with 3 columns gives itemWidth 400, itemHeight 360, image
            // height 216 and top width 600.
            itemWidth = ScreenParams.getScreenWidth(context) / columns;
            itemHeight = (int)((double)itemWidth *0.9);
            width = itemWidth;
            height = (int)((double)itemHeight *0.6);
            mPlaceholder = PlaceHolders.whiteRect(width, height);

            widthTop = ScreenParams.getScreenWidth(context) / 2;
            heightTop = itemHeight;
            mPlaceholderTop = PlaceHolders.whiteRect(width, heightTop);

        } else {
            this.width = ScreenParams.getScreenWidth(context);
            // Phone image heights are fixed values of 200 and 300 passed through RTDevice.px2dp.
            this.height = (int) RTDevice.px2dp(context, 200);
            this.mPlaceholder = PlaceHolders.whiteRect(width, height);

            this.widthTop = ScreenParams.getScreenWidth(context);
            this.heightTop = (int) RTDevice.px2dp(context, 300);
            this.mPlaceholderTop = PlaceHolders.whiteRect(widthTop, heightTop);
        }
    }

    private void initBannerManagers() {
        // Clears in place, keeping the same list object that onCreateViewHolder hands to banner
        // holders.
        if (mBannerManagersList == null) {
            mBannerManagersList = new ArrayList<>();
        } else {
            mBannerManagersList.clear();
        }
        mBannerManagersList.add(CisBannerManagerProvider.getBannerManager(context, BannerPlaces.NEWS_LIST_TOP));
        // Tablets get only the top-of-list banner manager.
        if (!isTablet) {
            mBannerManagersList.add(CisBannerManagerProvider.getBannerManager(context, BannerPlaces.NEWS_LIST));
        }
    }

    /**
     * Precondition: columns must be above 0, or the width division throws. Clearing Glide's memory
     * cache makes images load again at the new override sizes.
     */
    public void invalidate(int columns) {
        this.columns = columns;
        Glide.get(context).clearMemory();

        itemWidth = ScreenParams.getScreenWidth(context) / columns;
        itemHeight = (int)((double)itemWidth *0.9);
        width = itemWidth;
        height = (int)((double)itemHeight *0.6);
        mPlaceholder = PlaceHolders.whiteRect(width, height);
        widthTop = ScreenParams.getScreenWidth(context) / 2;
        heightTop = itemHeight;
        mPlaceholderTop = PlaceHolders.whiteRect(width, heightTop);

        // Banner managers are rebuilt here, but no banners are inserted and no redraw is
        // requested.
        initBannerManagers();
    }

    public void replaceItems(List<News> news) {
        // Availability is re-read first, so the showWithBanners check below reflects the current
        // banner data.
        updateHasBannersInfo();
        if (showWithBanners()) {
            initBannerManagers();
            // The managers get the incoming list before it replaces dataCollection, so any banners
            // they add become part of it.
            addBannersInList(news);
        }
        RTListUtil.replace(dataCollection, news);
        notifyDataSetChanged();
    }

    private void updateHasBannersInfo() {
        if (isTablet) {
            mHasCisBanners = BannerDataProvider.hasNativeBanners(BannerSectionTypes.NEWS_TABLET);
        } else {
            mHasCisBanners = BannerDataProvider.hasBanners(BannerSectionTypes.NEWS);
        }
    }

    public void replaceItemsWithoutBanners(List<News> news) {
        // Banner managers and availability are left as they were.
        RTListUtil.replace(dataCollection, news);
        notifyDataSetChanged();
    }

    public void addItems(List<News> news) {
        if (showWithBanners()) {
            addBannersInList(news);
        }
        // Merged through RTListUtil.addUnique rather than replacing, after the managers have been
        // offered the new page.
        RTListUtil.addUnique(dataCollection, news);
        notifyDataSetChanged();
    }

    private void addBannersInList(List<News> news) {
        // A null or empty manager list means no banners are inserted.
        if (RTListUtil.isEmpty(mBannerManagersList)) return;
        for (ICisBannerManager bannerManager:mBannerManagersList) {
            if (bannerManager != null) {
                bannerManager.addBannersInList(news);
            }
        }
    }

    private boolean isBanner(int position) {
        // A position is a banner if any non-null manager recognises the entry there.
        if (!RTListUtil.isEmpty(mBannerManagersList)) {
            for (ICisBannerManager bannerManager:mBannerManagersList) {
                if (bannerManager != null) {
                    if (bannerManager.isBanner(dataCollection.get(position))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean showWithBanners() {
        // AdMob banner info counts even when no own banners are available.
        return BannerDataProvider.hasAdMobBannersInfo() || mHasCisBanners;
    }

    @Override
    public int getItemCount() {
        return dataCollection.size();
    }

    @Nullable
    public News getItemIfNews(int position) {
        if (showWithBanners()) {
            // With banners, out-of-range positions and banner rows return null. Without banners,
            // the position must be valid because get is called directly.
            return RTListUtil.isSafePosition(dataCollection, position) && !isBanner(position) ?
                    dataCollection.get(position) : null;
        } else {
            return dataCollection.get(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = 0;
        switch (viewType) {
            case NORMAL:
                layout = R.layout.item_news_large_image;
                break;
            case TOP:
                layout = R.layout.item_news_top_large_image;
                break;
            case BANNER:
                layout = R.layout.item_banner_container;
                break;
        }
        // Banner rows build a CisBannerViewHolder from the manager list; other rows are inflated
        // against the parent but not attached to it.
        return viewType != BANNER ? new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) :
                new CisBannerViewHolder(context, parent, mBannerManagersList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts depend on getItemViewType giving the same type that was used when the holder
        // was created.
        switch (getItemViewType(position)) {
            case NORMAL:
                ((ViewHolder) holder).BindView(dataCollection.get(position), mPlaceholder, width, height);
                break;
            case TOP:
                ((ViewHolder) holder).BindView(dataCollection.get(position), mPlaceholderTop, widthTop, heightTop);
                break;
            case BANNER:
                ((CisBannerViewHolder) holder).BindView(position, dataCollection.get(position));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The banner check comes first, so an entry recognised as a banner is drawn as one even if
        // isTopNews is true.
        return showWithBanners() && isBanner(position) ? BANNER :
                dataCollection.get(position).isTopNews() ? TOP : NORMAL;
    }

    /**
     * Inner class that reads the adapter's context, isTablet and itemHeight while binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_view)
        CardView mContainer;
        @BindView(R.id.news_fishka)
        TextView textFishka;
        @BindView(R.id.news_title)
        TextView textTitle;
        @BindView(R.id.news_date)
        TextView textDate;
        @BindView(R.id.news_comments_count_title)
        TextView textCommentsCount;
        @BindView(R.id.news_comments_count)
        ImageView imageComments;
        @BindView(R.id.news_icon)
        ImageView imageIcon;
        @BindView(R.id.news_alpha_layer)
        ImageView imageBlackLayer;
        @BindView(R.id.news_photo_icon)
        ImageView imagePhotoIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void BindView(News data, Drawable holder, int width, int height) {

            // On tablets each card is forced to itemHeight, for example 360 with the figures
            // above.
            if (isTablet && mContainer!=null && mContainer.getLayoutParams()!=null){
                mContainer.getLayoutParams().height = itemHeight;
            }

            UIController.switchViewState(textFishka, data.shouldShowTopLabel());
            textFishka.setBackgroundColor(context.getResources().getColor(data.getTopLabelColor()));
            // Label text priority: the item's own fishka first, then the company-news label, then
            // the advertising label.
            if (!TextUtils.isEmpty(data.getFishka())) {
                textFishka.setText(data.getFishka().toUpperCase());
            } else if (data.isCompanyNews()) {
                textFishka.setText(context.getString(R.string.comp_news).toUpperCase());
            } else if (data.isAdvertising()) {
                textFishka.setText(context.getString(R.string.publicity).toUpperCase());
            }
            textTitle.setText(data.getName());
            textDate.setText(data.getFormattedDate());
            UIController.switchViewState(textCommentsCount, data.isCommented());
            UIController.switchViewState(imageComments, data.isCommented());
            if (data.isCommented()) {
                textCommentsCount.setText(Integer.toString(data.getCommentsCount()));
            }
            // For top rows the dark overlay's visibility is left unchanged.
            if (!data.isTopNews()) {
                UIController.switchViewState(imageBlackLayer, data.shouldShowAlphaLayer());
            }
            // The photo marker is hidden on every bind.
            UIController.switchViewState(imagePhotoIcon, false);
            if (!TextUtils.isEmpty(data.getIcon())) {
                // The same drawable serves as placeholder and error image, and the load is resized
                // to this row type's width and height.
                Glide.with(context)
                        .load(data.getIcon())
                        .placeholder(holder)
                        .error(holder)
                        .override(width, height)
                        .centerCrop()
                        .into(imageIcon);
            } else {
                // Clearing cancels any pending load, so a recycled view does not later receive
                // another item's image.
                Glide.clear(imageIcon);
                imageIcon.setImageDrawable(holder);
            }
        }
    }

    /**
     * Does nothing when either list is empty. It removes banner entries from dataCollection
     * without asking the view to redraw.
     */
    public void resetBanners() {
        if (RTListUtil.isEmpty(mBannerManagersList) || RTListUtil.isEmpty(dataCollection)) return;
        for (ICisBannerManager bannerManager:mBannerManagersList) {
            if (bannerManager != null) {
                bannerManager.resetBanners();
                bannerManager.removeBannersFromList(dataCollection);
            }
        }
    }

    /**
     * Removes current banners, re-reads availability and inserts fresh ones. The list is always
     * redrawn.
     */
    public void invalidateBanners() {
        // Reset runs while the old managers still exist, so they remove their own banners before
        // initBannerManagers replaces them.
        resetBanners();
        updateHasBannersInfo();
        if (showWithBanners()) {
            initBannerManagers();
            addBannersInList(dataCollection);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id shifts when rows are inserted or removed before it.
        return position;
    }
}
