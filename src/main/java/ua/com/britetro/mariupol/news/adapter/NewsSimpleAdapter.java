/*
 * Feeds a RecyclerView with news cards that may be mixed with banner entries held in the same news
 * list. Banner managers mark chosen items in a list through addBannersInList, and isBanner asks
 * them about each position. Marked positions get the BANNER view type and are drawn by
 * CisBannerViewHolder, and all others are drawn by the inner ViewHolder. Card and image sizes are
 * worked out from the screen width and the column count, in the constructor or in invalidate, and
 * every holder reads them from the adapter's fields. The manager list stays null until
 * initBannerManagers runs, which happens from invalidate, replaceItems or invalidateBanners.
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
import android.widget.LinearLayout;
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

public class NewsSimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positions map straight onto this list, banner entries included, because getItemCount returns
     * its size.
     */
    protected List<News> dataCollection = new ArrayList<>();
    protected Context context;

    /**
     * View type codes returned by getItemViewType.
     */
    public static final int NEWS = 0;
    public static final int BANNER = 2;

    /**
     * width and height are the size that images are loaded at and the size of the placeholder.
     * itemWidth and itemHeight are the card size, which is set only on tablets or by invalidate.
     */
    private int width;
    private int height;
    private boolean isTablet;
    private int columns;
    private int itemWidth;
    private int itemHeight;
    private Drawable mPlaceholder;
    private boolean needToSetItemSizes = false;

    //Banners:
    private boolean mHasCisBanners;
    /**
     * Rebuilt by initBannerManagers. Empty or null entries make every banner check act as if there
     * were no banners.
     */
    private List<ICisBannerManager> mBannerManagersList;

    public NewsSimpleAdapter(Context context, List<News> data) {
        // A null or empty list leaves the adapter empty rather than failing.
        if (!RTListUtil.isEmpty(data)){
            dataCollection.addAll(data);
        }
        this.context = context;

        isTablet = context.getResources().getBoolean(R.bool.isTablet);

        if (isTablet) {

            columns = context.getResources().getInteger(R.integer.news_columns);

            // For example, a 1200 px screen with 3 columns gives itemWidth 400, itemHeight 360 and
            // an image height of 216.
            itemWidth = ScreenParams.getScreenWidth(context) / columns;
            itemHeight = (int) (itemWidth * 0.9);
            width = itemWidth;
            height = (int) (itemHeight * 0.6);
            mPlaceholder = PlaceHolders.whiteRect(width, height);

        } else {

            width = ScreenParams.getScreenWidth(context);
            // On phones the image spans the full screen width with a fixed height converted
            // through RTDevice.px2dp, and no card size is computed.
            height = (int) RTDevice.px2dp(context, 200);
            mPlaceholder = PlaceHolders.whiteRect(width, height);

        }
    }

    /**
     * The list is reused and emptied instead of being replaced. The top-of-list manager is always
     * added, while the in-list manager is added only on phones.
     */
    private void initBannerManagers(){
        if (mBannerManagersList == null) {
            mBannerManagersList = new ArrayList<>();

        } else {
            mBannerManagersList.clear();
        }
        mBannerManagersList.add(CisBannerManagerProvider.getBannerManager(context, BannerPlaces.NEWS_LIST_TOP));

        if (!isTablet){
            mBannerManagersList.add(CisBannerManagerProvider.getBannerManager(context, BannerPlaces.NEWS_LIST));
        }

    }

    /**
     * The full redraw makes every visible holder run BindView again, so the new flag takes effect
     * at once.
     */
    public void setNeedToSetItemSizes(boolean needToSetItemSizes) {
        this.needToSetItemSizes = needToSetItemSizes;
        notifyDataSetChanged();
    }

    public void resetBanners(){
        if (RTListUtil.isEmpty(mBannerManagersList)){
            return;
        }
        for (ICisBannerManager bannerManager: mBannerManagersList) {
            if (bannerManager != null){
                bannerManager.resetBanners();
            }
        }
    }

    /**
     * columns must not be zero because it divides the screen width. For example, 1080 px with 2
     * columns gives itemWidth 540, itemHeight 486 and an image height of 291. Glide's memory cache
     * is cleared before the sizes change, and the banner managers are rebuilt for the new layout.
     */
    public void invalidate(int columns){
        this.columns = columns;
        Glide.get(context).clearMemory();
        itemWidth = ScreenParams.getScreenWidth(context) / columns;
        itemHeight = (int) (itemWidth * 0.9);

        width = itemWidth;
        height = (int) (itemHeight * 0.6);
        mPlaceholder = PlaceHolders.whiteRect(width, height);

        initBannerManagers();
    }

    @Override
    public int getItemCount() {
        return dataCollection.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only the NEWS layout is inflated here. The banner holder is given the parent and the
        // managers and builds its own view.
        int layoutId = 0;

        switch (viewType){
            case NEWS:
                layoutId = R.layout.item_news_large_image;
                break;
            case BANNER:
                layoutId = R.layout.item_banner_container;
                break;
        }

        return viewType == BANNER ?
                new CisBannerViewHolder(context, parent, mBannerManagersList) :
                new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is computed again from the current list, so it must match the type the holder
        // was created with.
        int viewType = getItemViewType(position);

        switch (viewType){
            case NEWS:
                ((ViewHolder) holder).BindView(dataCollection.get(position));
                break;

            case BANNER:
                ((CisBannerViewHolder) holder).BindView(position, dataCollection.get(position));
                break;
        }
    }

    /**
     * When banners are shown, the managers mark the incoming batch before it is merged into the
     * list through RTListUtil.addUnique.
     */
    public void addItems(List<News> newsList) {
        if (showWithBanners()){
            //News banner:
            addBannersInList(newsList);
        }
        RTListUtil.addUnique(dataCollection, newsList);
        notifyDataSetChanged();
    }

    public void addItemsWithoutBanners(List<News> newsList) {
        RTListUtil.addUnique(dataCollection, newsList);
        notifyDataSetChanged();
    }

    /**
     * Banner availability is refreshed first because showWithBanners reads mHasCisBanners. The
     * managers are then recreated so that the new list is marked from a fresh state.
     */
    public void replaceItems(List<News> newsList) {
        updateHasBannersInfo();
        if (showWithBanners()){
            //News banner:
            initBannerManagers();
            addBannersInList(newsList);
        }
        RTListUtil.replace(dataCollection, newsList);
        notifyDataSetChanged();

    }

    /**
     * Tablets check only native banners for the tablet news section, while phones check any
     * banners for the news section.
     */
    private void updateHasBannersInfo(){
        if (isTablet){
            mHasCisBanners = BannerDataProvider.hasNativeBanners(BannerSectionTypes.NEWS_TABLET);

        } else {
            mHasCisBanners = BannerDataProvider.hasBanners(BannerSectionTypes.NEWS);
        }
    }

    public void replaceItemsWithoutBanners(List<News> newsList) {
        RTListUtil.replace(dataCollection, newsList);
        notifyDataSetChanged();
    }

    /**
     * Each manager that is not null marks entries in the given list itself. Nothing is marked when
     * the manager list is null or empty.
     */
    private void addBannersInList(List<News> newsList){
        if (RTListUtil.isEmpty(mBannerManagersList)){
            return;
        }
        for (ICisBannerManager bannerManager: mBannerManagersList) {
            if (bannerManager != null){
                bannerManager.addBannersInList(newsList);
            }
        }
    }

    @Nullable
    public News getItemIfNews(int position){
        if (showWithBanners()){
            return RTListUtil.isSafePosition(dataCollection, position) && !isBanner(position) ?
                    dataCollection.get(position) : null;
        } else {
            return dataCollection.get(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return showWithBanners() ?
                isBanner(position) ? BANNER : NEWS
                : NEWS;
    }

    /**
     * A position counts as a banner as soon as any manager recognizes its item.
     */
    private boolean isBanner(int position){
        if (RTListUtil.isEmpty(mBannerManagersList)){
            return false;
        }
        for (ICisBannerManager bannerManager: mBannerManagersList) {
            if (bannerManager != null && bannerManager.isBanner(dataCollection.get(position))){
                return true;
            }
        }
        return false;
    }

    /**
     * Banners count as shown when AdMob banner info is present or the last check found CIS
     * banners.
     */
    private boolean showWithBanners(){
        return BannerDataProvider.hasAdMobBannersInfo() || mHasCisBanners;
    }

    public void invalidateBanners(){
        // Banner state is reset even when banners are no longer shown. The list is re-marked only
        // when they are, and always redrawn.
        resetBanners();
        if (showWithBanners()){
            initBannerManagers();
            // The whole current list is marked again, not only new items.
            addBannersInList(dataCollection);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are inserted or
        // removed.
        return (long) position;
    }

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
        @BindView(R.id.container)
        LinearLayout container;

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the item view through the binding class for this
            // holder.
            ButterKnife.bind(this, view);
        }

        /**
         * Reads the size fields, placeholder and flags of the enclosing adapter, so it reflects
         * the latest invalidate call.
         */
        public void BindView(News news) {

            if (isTablet && mContainer != null && mContainer.getLayoutParams() != null){
                mContainer.getLayoutParams().height = itemHeight;
            }

            // The label's visibility follows shouldShowTopLabel, and getTopLabelColor supplies a
            // color resource id for its background.
            UIController.switchViewState(textFishka, news.shouldShowTopLabel());
            textFishka.setBackgroundColor(context.getResources().getColor(news.getTopLabelColor()));

            // The topic text wins over the company tag, which wins over the advertising tag.
            if (!TextUtils.isEmpty(news.getFishka())) {
                //show topic type
                textFishka.setText(news.getFishka().toUpperCase());
            } else if (news.isCompanyNews()) {
                //show user type - company or business
                textFishka.setText(context.getString(R.string.comp_news).toUpperCase());
            } else if (news.isAdvertising()) {
                //show ad
                textFishka.setText(context.getString(R.string.publicity).toUpperCase());
            }

            textTitle.setText(news.getName());

            textDate.setText(news.getFormattedDate());

            UIController.switchViewState(textCommentsCount, news.isCommented());
            UIController.switchViewState(imageComments, news.isCommented());
            // The count is written only when the comment views are visible.
            if (news.isCommented()) {
                textCommentsCount.setText(Integer.toString(news.getCommentsCount()));
            }

            UIController.switchViewState(imageBlackLayer, news.shouldShowAlphaLayer());

            // The photo icon is hidden on every bind.
            UIController.switchViewState(imagePhotoIcon, false);

            if (!TextUtils.isEmpty(news.getIcon())) {
                // The same placeholder is shown while loading and on error, and the image is
                // loaded at the computed width and height, then center-cropped.
                Glide.with(context)
                        .load(news.getIcon())
                        .placeholder(mPlaceholder)
                        .error(mPlaceholder)
                        .override(width, height)
                        .centerCrop()
                        .into(imageIcon);
            } else {
                // Cancels any load still pending from a recycled holder, so it cannot later
                // overwrite the placeholder.
                Glide.clear(imageIcon);
                imageIcon.setImageDrawable(mPlaceholder);
            }
            // The card size is forced only when the flag is set through setNeedToSetItemSizes.
            if (needToSetItemSizes && itemView.getLayoutParams() != null){
                itemView.getLayoutParams().width = itemWidth;
                itemView.getLayoutParams().height = itemHeight;
            }
        }
    }
}
