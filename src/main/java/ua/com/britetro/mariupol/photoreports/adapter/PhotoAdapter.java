/*
 * Feeds a RecyclerView with photoreport cards and, on phones with banner data, banner rows placed
 * in the same list. The constructor sizes images: tablets split the screen width by a column
 * count, while phones use the full width and a fixed height. The banner manager inserts banner
 * entries straight into mPhotoreports, and getItemViewType asks it, entry by entry, whether a row
 * is a banner. Callers refill the list with addItems or replaceItems, and call invalidate after
 * the column count changes.
 */
package ua.com.britetro.mariupol.photoreports.adapter;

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

import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.common.BannerDataProvider;
import ua.com.britetro.mariupol.banners.common.BannerPlaces;
import ua.com.britetro.mariupol.banners.common.CisBannerManagerProvider;
import ua.com.britetro.mariupol.banners.common.CisBannerViewHolder;
import ua.com.britetro.mariupol.banners.common.ICisBannerManager;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.photoreports.model.PhotoreportModel;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int BANNER = 2;
    public static final int PHOTOREPORT = 1;
    private List<PhotoreportModel> mPhotoreports;
    private Context mContext;
    /**
     * Read once from the isTablet resource in the constructor; it selects the sizing path and
     * turns banners off.
     */
    private boolean isTablet;
    private int columns;
    private int itemWidth;
    private int itemHeight;
    private int width;
    private int height;
    /**
     * Created only on phones when showWithBanners is true; it stays null otherwise, so each banner
     * branch checks it.
     */
    private ICisBannerManager mBannerManager;

    protected Drawable mPlaceholder;

    public PhotoAdapter(Context context, List<PhotoreportModel> photoreports) {
        mPhotoreports = photoreports;
        mContext = context;
        isTablet = mContext.getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            columns = mContext.getResources().getInteger(R.integer.main_columns);
            itemWidth = ScreenParams.getScreenWidth(context) / columns;
            // Example: screen width 1200 and 3 columns give itemWidth 400, itemHeight 360, and an
            // image area of 400 by 216.
            itemHeight = (int) ((double) itemWidth * 0.9);

            width = itemWidth;
            height = (int) ((double) itemHeight * 0.6);
            mPlaceholder = PlaceHolders.whiteRect(width, height);
        } else {
            width = ScreenParams.getScreenWidth(context);
            // Phone image height is RTDevice.px2dp applied to 200 for this context, truncated to
            // an int.
            height = (int) RTDevice.px2dp(context, 200);
            mPlaceholder = PlaceHolders.whiteRect(width, height);
            if (showWithBanners()) {
                initBannerManager();
            }
        }
    }

    private void initBannerManager() {
        mBannerManager = CisBannerManagerProvider.getBannerManager(mContext, BannerPlaces.PHOTOREPORTS_LIST);
    }

    /**
     * Recomputes all tablet sizes and the placeholder for a new column count, using the same
     * formulas as the constructor; Glide's memory cache is cleared first, before images are loaded
     * at the new size.
     */
    public void invalidate(int columns) {
        this.columns = columns;
        Glide.get(mContext).clearMemory();
        itemWidth = ScreenParams.getScreenWidth(mContext) / columns;
        itemHeight = (int) ((double) itemWidth * 0.9);

        width = itemWidth;
        height = (int) ((double) itemHeight * 0.6);
        mPlaceholder = PlaceHolders.whiteRect(width, height);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case PHOTOREPORT:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_photoreport, parent, false));
            case BANNER:
                // Banner rows share this adapter's banner manager, which binds them by position.
                return new CisBannerViewHolder(mContext, parent, mBannerManager);
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case PHOTOREPORT:
                ((ViewHolder) holder).BindView(mPhotoreports.get(position));
                break;
            case BANNER:
                ((CisBannerViewHolder) holder).BindView(position);
                break;
            default:
                break;
        }

    }

    public void addItems(List<PhotoreportModel> photoreports) {
        // Banner entries are inserted into the incoming list before it is merged into
        // mPhotoreports, so they occupy real positions and are counted by getItemCount.
        if (showWithBanners() && mBannerManager != null) {
            mBannerManager.addBannersInList(photoreports);
        }
        RTListUtil.addUnique(mPhotoreports, photoreports);

        notifyDataSetChanged();
    }

    public void replaceItems(List<PhotoreportModel> photoreports) {
        if (showWithBanners() && mBannerManager != null) {
            mBannerManager.addBannersInList(photoreports);
        }
        RTListUtil.replace(mPhotoreports, photoreports);

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A row is a banner only when banners are enabled, a manager exists and the manager
        // recognizes that entry; every other row is a photoreport.
        return showWithBanners() && mBannerManager != null
                && mBannerManager.isBanner(mPhotoreports.get(position)) ?
                BANNER : PHOTOREPORT;
    }

    @Nullable
    public PhotoreportModel getItemIfPhotoreport(int position) {
        if (showWithBanners() && mBannerManager != null) {
            // With banners on, out-of-range positions and banner rows both give null, so callers
            // get only real photoreports.
            return RTListUtil.isSafePosition(mPhotoreports, position) && !mBannerManager.isBanner(mPhotoreports.get(position))
                    ? mPhotoreports.get(position) : null;
        } else {
            return mPhotoreports.get(position);
        }
    }

    private boolean showWithBanners() {
        // Banners appear only on phones, and only when the provider has AdMob or teaser banner
        // data.
        return !isTablet && (BannerDataProvider.hasAdMobBannersInfo() || BannerDataProvider.hasTeaserBanners());
    }

    /**
     * Removes the old banner entries, then builds a fresh manager and reinserts banners into the
     * current list if banners still apply.
     */
    public void invalidateBanners() {
        resetBanners();
        if (showWithBanners()) {
            initBannerManager();
            mBannerManager.addBannersInList(mPhotoreports);
        }
        notifyDataSetChanged();
    }

    public void resetBanners() {
        if (mBannerManager != null) {
            mBannerManager.resetBanners();
            mBannerManager.removeBannersFromList(mPhotoreports);
        }
    }

    @Override
    public int getItemCount() {
        return mPhotoreports.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position itself.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_view)
        CardView mContainer;

        @BindView(R.id.image)
        protected ImageView image;

        @BindView(R.id.title_text_view)
        protected TextView titleTextView;

        @BindView(R.id.sub_title_text_view)
        protected TextView subTitleTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void BindView(PhotoreportModel photoreport) {

            // On tablets the card height is forced to the computed itemHeight, so all grid cells
            // are the same size.
            if (isTablet && mContainer != null && mContainer.getLayoutParams() != null) {
                mContainer.getLayoutParams().height = itemHeight;
            }

            if (photoreport != null) {
                // With a photo, the first medium photo is loaded, cropped to width by height, with
                // the placeholder shown while loading and on error.
                if (photoreport.withPhoto()) {
                    Glide
                            .with(mContext)
                            .load(photoreport.getMediumPhotos().get(0))
                            .error(mPlaceholder)
                            .placeholder(mPlaceholder)
                            .override(width, height)
                            .centerCrop()
                            .into(image);
                } else {
                    // Clearing first stops any pending load for this recycled view from replacing
                    // the placeholder later.
                    Glide.clear(image);
                    image.setImageDrawable(mPlaceholder);
                }

                // An empty title is set to blank text so a recycled view does not keep the
                // previous card's title.
                if (!TextUtils.isEmpty(photoreport.getTitle()))
                    titleTextView.setText(photoreport.getTitle());
                else
                    titleTextView.setText("");

                subTitleTextView.setText(photoreport.buildSubTitle("\n"));
            }

        }
    }

}
