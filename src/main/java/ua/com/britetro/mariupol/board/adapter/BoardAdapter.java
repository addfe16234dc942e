/*
 * Feeds a RecyclerView with board entries, mixed with banner rows on phones when banner data
 * exists. Banner rows are elements of the same mBoardData list as the entries. The banner manager
 * tells which elements are banners, and getItemViewType uses that to pick the entry layout bound
 * by ViewHolder or a CisBannerViewHolder. addItems and replaceItems hand new data to the banner
 * manager before merging it, then redraw the whole list. invalidateBanners rebuilds the banners
 * when banner info arrives after construction.
 */
package ua.com.britetro.mariupol.board.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.utils.UIController;

public class BoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int BOARD = 1;
    public static final int BANNER = 2;

    Context mContext;
    List<BoardModel> mBoardData;

    /**
     * Target size passed to Picasso's resize for entry thumbnails. It is 200 by 133 on tablets and
     * 150 by 100 otherwise, both through RTDevice.px2dp, so both keep roughly a 3:2 shape.
     */
    int width;
    int height;

    protected Drawable mPlaceholder;
    private boolean isTablet;

    /**
     * Stays null until showWithBanners is true at construction or in invalidateBanners, and most
     * uses below check for null.
     */
    ICisBannerManager mBannerManager;

    public BoardAdapter(Context context, List<BoardModel> data) {
        this.mContext = context;
        this.mBoardData = data;

        isTablet = mContext.getResources().getBoolean(R.bool.isTablet);

        width = (int) RTDevice.px2dp(mContext, isTablet ? 200 : 150);
        height = (int) RTDevice.px2dp(mContext, isTablet ? 133 : 100);

        mPlaceholder = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_ads, null);

        // Banner setup depends on static banner data present at this moment; if that data arrives
        // later, invalidateBanners has to be called.
        if (showWithBanners())
            initBannerManager();

    }

    private void initBannerManager() {
        mBannerManager = CisBannerManagerProvider.getBannerManager(mContext, BannerPlaces.BOARD_LIST);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case BOARD:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_board, parent, false));
            case BANNER:
                return new CisBannerViewHolder(mContext, parent, mBannerManager);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case BOARD:
                ((ViewHolder) holder).BindView(mBoardData.get(position));
                break;
            case BANNER:
                ((CisBannerViewHolder) holder).BindView(position);
                break;
        }

    }

    public void addItems(List<BoardModel> model) {
        // The incoming list goes to the banner manager first, so any banner elements it places
        // there are merged along with the entries. notifyDataSetChanged then redraws every row
        // instead of tracking insertions.
        if (showWithBanners() && mBannerManager != null)
            mBannerManager.addBannersInList(model);

        RTListUtil.addUnique(mBoardData, model);
        notifyDataSetChanged();
    }

    public void replaceItems(List<BoardModel> model) {
        if (showWithBanners() && mBannerManager != null)
            mBannerManager.addBannersInList(model);

        RTListUtil.replace(mBoardData, model);
        notifyDataSetChanged();
    }

    /**
     * Returns the entry at a position, or null when that row is a banner. With banners on, an
     * out-of-range position also returns null; without banners the list is read directly.
     */
    @Nullable
    public BoardModel getItemIfBoard(int position) {
        if (showWithBanners()) {
            if (RTListUtil.isSafePosition(mBoardData, position))
                return mBannerManager != null && mBannerManager.isBanner(mBoardData.get(position)) ? null : mBoardData.get(position);
            else
                return null;
        }

        return mBoardData.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A row is a banner only while banners are enabled, a manager exists and that manager
        // recognises the element.
        return showWithBanners() && mBannerManager != null && mBannerManager.isBanner(mBoardData.get(position)) ? BANNER : BOARD;
    }

    @Override
    public int getItemCount() {
        return mBoardData.size();
    }


    private boolean showWithBanners() {
        // Banners never show on tablets. On phones they show only when ad network info or teaser
        // banners are available.
        return !isTablet && (BannerDataProvider.hasAdMobBannersInfo() || BannerDataProvider.hasTeaserBanners());
    }

    /**
     * Invoke this method if you want to
     * replace all references to old banners with new ones.
     * This can be useful if banner info came after you initialized BoardAdapter
     */
    public void invalidateBanners() {
        // Old banner elements leave the list first, so the new manager does not add a second set
        // next to them.
        resetBanners();

        if (showWithBanners()) {
            initBannerManager();

            // Works on mBoardData in place; notifyDataSetChanged below then redraws every row.
            mBannerManager.addBannersInList(mBoardData);
        }

        notifyDataSetChanged();
    }


    public void resetBanners() {
        if (mBannerManager != null) {
            mBannerManager.resetBanners();
            mBannerManager.removeBannersFromList(mBoardData);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever rows are inserted or removed.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.board_image_view)
        protected ImageView image;

        @BindView(R.id.board_title_text_view)
        protected TextView titleTextView;

        @BindView(R.id.board_date_text_view)
        protected TextView dateTextView;

        @BindView(R.id.container)
        protected RelativeLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void BindView(BoardModel model) {
            // A null model leaves the row showing whatever it was last bound to.
            if (model != null) {

                image.setVisibility(View.VISIBLE);


                if (!TextUtils.isEmpty(model.getTitle()))
                    titleTextView.setText(model.getTitle());

                // The view is shown only for a non-empty title. For an empty title, setText is
                // skipped, so text from a recycled row stays but the view is toggled off.
                UIController.switchViewState(titleTextView, !TextUtils.isEmpty(model.getTitle()));


                // buildDate runs up to three times per bind and returns the same string each time
                // for the same model.
                if (!TextUtils.isEmpty(buildDate(model)))
                    dateTextView.setText(buildDate(model));

                UIController.switchViewState(dateTextView, !TextUtils.isEmpty(buildDate(model)));


                // Only the first medium photo is loaded, and only when the list exists, is
                // non-empty and its first URL is non-empty.
                if (model.getMediumPhotos() != null && !model.getMediumPhotos().isEmpty() && !TextUtils.isEmpty(model.getMediumPhotos().get(0))) {
                    Picasso.get().load(model.getMediumPhotos().get(0))
                            .resize(width, height)
                            .centerCrop()
                            .placeholder(mPlaceholder)
                            .error(mPlaceholder)
                            .into(image);
                } else {
                    // Cancelling matters for recycled rows: an earlier load still running for this
                    // ImageView would otherwise replace the placeholder with another entry's
                    // photo.
                    Picasso.get().cancelRequest(image);
                    image.setImageDrawable(mPlaceholder);
                }
            }
        }

        /**
         * Joins date and id as "date | №id". Date D with id 42 gives "D | №42", and id 42 alone
         * gives "№42". A date alone gives "D | " with the separator left at the end. Neither gives
         * "", which hides the date view.
         */
        private String buildDate(BoardModel model) {
            StringBuilder sb = new StringBuilder();

            if (!TextUtils.isEmpty(model.getDate()))
                sb.append(String.format("%s | ", model.getDate()));

            if (!TextUtils.isEmpty(model.getId()))
                sb.append(String.format("№%s", model.getId()));

            return sb.toString();
        }
    }
}
