/*
 * Feeds a RecyclerView with estate rows and, on non-tablet devices with banner data, banner rows
 * stored as entries in the same list. A banner manager inserts, recognises and removes those
 * entries. getItemViewType asks the manager which entries are banners, and the create and bind
 * methods pick the matching holder from that answer. New items pass through the manager before
 * they are merged into mEstateList, and then the whole list is refreshed.
 */
package ua.com.britetro.mariupol.estate.adapter;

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
import ua.com.britetro.mariupol.banners.common.BannerDataProvider;
import ua.com.britetro.mariupol.banners.common.BannerPlaces;
import ua.com.britetro.mariupol.banners.common.CisBannerManagerProvider;
import ua.com.britetro.mariupol.banners.common.CisBannerViewHolder;
import ua.com.britetro.mariupol.banners.common.ICisBannerManager;
import ua.com.britetro.mariupol.estate.model.EstateModel;
import ua.com.britetro.mariupol.framework.utils.UIController;

public class EstateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until banners are first needed; each use either checks for null, creates the manager
     * first, or is reached only through the BANNER view type, which requires it.
     */
    private ICisBannerManager mBannerManager;

    static final public int ESTATE = 1;
    static final public int BANNER = 2;
    private Context mContext;
    private List<EstateModel> mEstateList;
    protected Drawable mPlaceholder;
    /**
     * Target size for Picasso's resize: 200 by 133 on tablets, 150 by 100 otherwise, each passed
     * through RTDevice.px2dp; both keep a 3:2 picture.
     */
    private int width, height;
    private boolean isTablet;

    public EstateAdapter(Context context, List<EstateModel> list) {
        mEstateList = list;
        mContext = context;

        final boolean isTablet = mContext.getResources().getBoolean(R.bool.isTablet);

        // width
        width = (int) RTDevice.px2dp(mContext, isTablet ? 200 : 150);

        // height
        height = (int) RTDevice.px2dp(mContext, isTablet ? 133 : 100);

        mPlaceholder = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.realestate, null);

        // Must be set before showWithBanners() below, which reads this field; the local isTablet
        // above does not set it.
        this.isTablet = context.getResources().getBoolean(R.bool.isTablet);
        if (showWithBanners())
            initBannerManager();
    }

    private void initBannerManager() {
        mBannerManager = CisBannerManagerProvider.getBannerManager(mContext, BannerPlaces.ESTATE_LIST);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case ESTATE:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_estate, viewGroup, false));
            case BANNER:
                return new CisBannerViewHolder(mContext, viewGroup, mBannerManager);
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        // Counts banner entries too, since the manager places them inside mEstateList.
        return mEstateList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ESTATE:
                ((ViewHolder) holder).BindView(mEstateList.get(position));
                break;
            case BANNER:
                ((CisBannerViewHolder) holder).BindView(position);
                break;
        }
    }

    public void addItems(List<EstateModel> list) {
        if (showWithBanners()) {
            if (mBannerManager == null)
                initBannerManager();
            // Banners are inserted into the incoming list before the merge, so they land among the
            // new items.
            mBannerManager.addBannersInList(list);
        }

        // Merged with RTListUtil.addUnique, then the whole list is redrawn rather than only the
        // inserted range.
        RTListUtil.addUnique(mEstateList, list);
        notifyDataSetChanged();
    }

    public void replaceItems(List<EstateModel> list) {
        if (showWithBanners()) {
            if (mBannerManager == null)
                initBannerManager();
            mBannerManager.addBannersInList(list);
        }

        RTListUtil.replace(mEstateList, list);
        notifyDataSetChanged();
    }

    @Nullable
    public EstateModel getItemIfEstate(int position) {
        // With banners on, returns null for a position outside the list or one holding a banner,
        // and a null manager counts as no banners. Without banners, the position goes straight to
        // List.get with no range check.
        if (showWithBanners()) {
            return RTListUtil.isSafePosition(mEstateList, position) && (mBannerManager == null || !mBannerManager.isBanner(mEstateList.get(position))) ? mEstateList.get(position) : null;
        }
        return mEstateList.get(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.estate_fishka)
        protected TextView fishkaTextView;

        @BindView(R.id.estate_image)
        protected ImageView image;

        @BindView(R.id.estate_title_text_view)
        protected TextView titleTextView;

        @BindView(R.id.estate_price_text_view)
        protected TextView priceTextView;

        protected TextView priceTextViewBelow;

        @BindView(R.id.estate_date_text_view)
        protected TextView dateTextView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Only tablet rows have the lower price view; on phones it stays null, and BindView
            // does not touch it there.
            priceTextViewBelow = mContext.getResources().getBoolean(R.bool.isTablet) ? (TextView) v.findViewById(R.id.estate_price_text_view_below) : null;
        }

        public void BindView(EstateModel eModel) {
            final boolean isPortraitOrientation = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            // A null model leaves the row showing whatever it last displayed.
            if (eModel != null) {
                UIController.switchViewState(fishkaTextView, eModel.isUrgent());

                if (eModel.hasPreviewImage())
                    Picasso.get()
                            .load(eModel.getPreviewImage())
                            .error(mPlaceholder)
                            .placeholder(mPlaceholder)
                            .resize(width, height)
                            .centerCrop()
                            .into(image);
                else {
                    // Cancelling first stops a load started for this recycled view's earlier item
                    // from replacing the placeholder when it finishes.
                    Picasso.get().cancelRequest(image);
                    image.setImageDrawable(mPlaceholder);
                }

                // Text is written only when non-empty; the visibility calls at the end hide empty
                // views, so stale text from a recycled row stays unseen.
                if (!TextUtils.isEmpty(eModel.getDescription()))
                    titleTextView.setText(eModel.getDescription());

                final String date = eModel.buildDate();
                if (!TextUtils.isEmpty(date))
                    dateTextView.setText(date);

                // A tablet in portrait shows the price in the lower view and hides the main one;
                // every other case shows the main view and, on tablets, hides the lower one.
                if (isTablet && isPortraitOrientation) {
                    if (!TextUtils.isEmpty(eModel.getPrice()))
                        priceTextViewBelow.setText(eModel.getPrice());
                    UIController.switchViewState(priceTextViewBelow, !TextUtils.isEmpty(eModel.getPrice()));
                    priceTextView.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(eModel.getPrice()))
                        priceTextView.setText(eModel.getPrice());
                    UIController.switchViewState(priceTextView, !TextUtils.isEmpty(eModel.getPrice()));
                    if (isTablet && priceTextViewBelow != null)
                        priceTextViewBelow.setVisibility(View.GONE);
                }

                UIController.switchViewState(titleTextView, !TextUtils.isEmpty(eModel.getDescription()));
                UIController.switchViewState(dateTextView, !TextUtils.isEmpty(date));
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, not the item, so they change when items shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A position counts as a banner only when banners are shown, a manager exists and it
        // recognises the entry; every other position is an estate row.
        return showWithBanners() && mBannerManager != null && mBannerManager.isBanner(mEstateList.get(position)) ? BANNER : ESTATE;
    }

    private boolean showWithBanners() {
        // Tablets never get banners; phones get them while either AdMob or teaser banner info is
        // present, checked again on every call.
        return !isTablet && (BannerDataProvider.hasAdMobBannersInfo() || BannerDataProvider.hasTeaserBanners());
    }

    public void invalidateBanners() {
        // Old banner entries are removed first, then a new manager re-inserts banners into the
        // current list; if banners are now off, the list is left without them.
        resetBanners();
        if (showWithBanners()) {
            initBannerManager();
            mBannerManager.addBannersInList(mEstateList);
        }
        notifyDataSetChanged();
    }

    public void resetBanners() {
        if (mBannerManager != null) {
            mBannerManager.resetBanners();
            mBannerManager.removeBannersFromList(mEstateList);
        }
    }
}
