/*
 * Feeds a RecyclerView from one shared list that mixes auto entries and banner entries. For each
 * position it picks view type AUTO or BANNER by asking the banner manager whether that list
 * element is a banner. Banners are used only on phones, and only while BannerDataProvider reports
 * AdMob or teaser banner data. In that case addItems and replaceItems pass each incoming batch to
 * the manager before merging it into mAutoList, and invalidateBanners removes the banners and adds
 * them again. Auto rows load a resized preview with Picasso or show a placeholder, and tablets in
 * portrait show the price in a second view below.
 */
package ua.com.britetro.mariupol.auto.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.auto.model.AutoEntity;
import ua.com.britetro.mariupol.banners.common.BannerDataProvider;
import ua.com.britetro.mariupol.banners.common.BannerPlaces;
import ua.com.britetro.mariupol.banners.common.CisBannerManagerProvider;
import ua.com.britetro.mariupol.banners.common.CisBannerViewHolder;
import ua.com.britetro.mariupol.banners.common.ICisBannerManager;
import ua.com.britetro.mariupol.framework.utils.UIController;

public class AutoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and switched on when creating and binding holders.
     */
    public static final int AUTO = 1;
    public static final int BANNER = 2;
    protected Drawable mPlaceholder;
    private Context mContext;
    /**
     * The same list object the caller passed in; it is never reassigned, so every in-place change
     * here is visible to the caller.
     */
    private List<AutoEntity> mAutoList;
    /**
     * Picasso resize target: 200 by 133 on tablets and 150 by 100 on phones, passed through
     * RTDevice.px2dp.
     */
    private int width;
    private int height;
    private boolean isTablet;
    private ICisBannerManager mBannerManager;

    public AutoAdapter(Context context, List<AutoEntity> autoList) {
        mAutoList = autoList;
        mContext = context;
        isTablet = mContext.getResources().getBoolean(R.bool.isTablet);
        width = (int) RTDevice.px2dp(mContext, (isTablet) ? 200 : 150);
        height = (int) RTDevice.px2dp(mContext, (isTablet) ? 133 : 100);
        mPlaceholder = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.transport, null);
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
        // With no banner data at construction no manager is created; invalidateBanners creates one
        // later once showWithBanners becomes true.
        if (showWithBanners()) {
            initBannerManager();
        }
    }

    private void initBannerManager() {
        // Asks the provider for the AUTO_LIST placement's manager and replaces whatever manager
        // was held before.
        mBannerManager = CisBannerManagerProvider.getBannerManager(mContext, BannerPlaces.AUTO_LIST);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case AUTO:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_auto, parent, false));
            case BANNER:
                // Banner rows get a holder that draws through the current banner manager.
                return new CisBannerViewHolder(mContext, parent, mBannerManager);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case AUTO:
                ((ViewHolder) holder).BindView(mAutoList.get(position));
                break;
            case BANNER:
                ((CisBannerViewHolder) holder).BindView(position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Banner entries count as items too, because they live in the same list as the autos.
        return mAutoList.size();
    }

    public void addItems(List<AutoEntity> autos) {
        if (showWithBanners() && mBannerManager != null) {
            // The batch passes through the banner manager before the merge, so any banner entries
            // added to it are merged along with the autos.
            mBannerManager.addBannersInList(autos);
        }
        RTListUtil.addUnique(mAutoList, autos);
        notifyDataSetChanged();
    }

    public void replaceItems(List<AutoEntity> autos) {
        if (showWithBanners() && mBannerManager != null) {
            mBannerManager.addBannersInList(autos);
        }
        // mAutoList keeps the same object, which is why the caller's list reflects the
        // replacement.
        RTListUtil.replace(mAutoList, autos);
        notifyDataSetChanged();
    }

    @Nullable
    public AutoEntity getItemIfAuto(int position) {
        if (showWithBanners() && mBannerManager != null) {
            // With banners active, out-of-range positions and banner entries both give null; in
            // the else branch the entry is returned directly, and an invalid position throws.
            return RTListUtil.isSafePosition(mAutoList, position)
                    && !mBannerManager.isBanner(mAutoList.get(position))
                    ? mAutoList.get(position) : null;
        } else {
            return mAutoList.get(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with banners active and the element at position 3 reported as a banner,
        // position 3 is BANNER, and onBindViewHolder casts its holder to CisBannerViewHolder.
        return showWithBanners() && mBannerManager != null && mBannerManager.isBanner(mAutoList.get(position))
                ? BANNER
                : AUTO;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when entries are inserted before it.
        return position;
    }

    private boolean showWithBanners() {
        // Tablets never get banners; on phones the answer is re-evaluated on each call, because
        // banner data can arrive later.
        return isTablet ? false : (BannerDataProvider.hasAdMobBannersInfo() || BannerDataProvider.hasTeaserBanners());
    }

    public void invalidateBanners() {
        // Old banners are removed first so reinsertion leaves no stale entries; if banner data is
        // gone, the list keeps only autos and the other methods ignore the manager because
        // showWithBanners is false.
        resetBanners();
        if (showWithBanners()) {
            initBannerManager();
            mBannerManager.addBannersInList(mAutoList);
        }
        notifyDataSetChanged();
    }

    public void resetBanners() {
        if (mBannerManager != null) {
            mBannerManager.resetBanners();
            mBannerManager.removeBannersFromList(mAutoList);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.auto_image_view)
        protected ImageView image;

        @BindView(R.id.auto_title_text_view)
        protected TextView titleTextView;

        @BindView(R.id.auto_price_text_view)
        protected TextView priceTextView;

        /**
         * Found only when the isTablet flag is set, and null otherwise; BindView touches it only
         * in tablet branches.
         */
        protected TextView priceTextViewBelow;

        @BindView(R.id.auto_date_text_view)
        protected TextView dateTextView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            priceTextViewBelow = mContext.getResources().getBoolean(R.bool.isTablet) ?
                    (TextView) view.findViewById(R.id.auto_price_text_view_below)
                    : null;
        }

        public void BindView(AutoEntity entity) {
            // Orientation is read at bind time, which is why the fragment calls
            // notifyDataSetChanged on configuration changes.
            boolean portrait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (entity != null) {

                // An empty preview, or one equal to the link_no_car_image string ignoring case,
                // shows the local placeholder instead of starting a load.
                if (!TextUtils.isEmpty(entity.getPreviewImage())
                        && !entity.getPreviewImage().equalsIgnoreCase(mContext.getResources().getString(R.string.link_no_car_image))) {
                    Picasso.get().load(entity.getPreviewImage())
                            .error(mPlaceholder)
                            .placeholder(mPlaceholder)
                            .resize(width, height)
                            .centerCrop()
                            .into(image);
                } else {
                    // Cancelling matters for recycled holders: a load still in flight for an
                    // earlier item would otherwise overwrite the placeholder.
                    Picasso.get().cancelRequest(image);
                    image.setImageDrawable(mPlaceholder);
                }

                // Text is set only when present; visibility is decided below from whether the
                // field is empty.
                if (!TextUtils.isEmpty(entity.getTitle())) {
                    titleTextView.setText(entity.getTitle());
                }

                String date = entity.buildDate();
                if (!TextUtils.isEmpty(date)) {
                    dateTextView.setText(date);
                }

                // Tablets in portrait show the price in the lower view and hide the upper one; all
                // other cases do the reverse.
                if (isTablet && portrait) {
                    if (!TextUtils.isEmpty(entity.getPrice())) {
                        priceTextViewBelow.setText(entity.getPrice());
                    }

                    UIController.switchViewState(priceTextViewBelow, !TextUtils.isEmpty(entity.getPrice()));
                    priceTextView.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(entity.getPrice())) {
                        priceTextView.setText(entity.getPrice());
                    }
                    UIController.switchViewState(priceTextView, !TextUtils.isEmpty(entity.getPrice()));
                    if (isTablet && priceTextViewBelow != null) {
                        priceTextViewBelow.setVisibility(View.GONE);
                    }
                }

                UIController.switchViewState(titleTextView, !TextUtils.isEmpty(entity.getTitle()));

                UIController.switchViewState(dateTextView, !TextUtils.isEmpty(date));
            }
        }
    }
}
