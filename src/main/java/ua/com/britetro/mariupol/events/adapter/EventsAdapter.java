/*
 * Feeds a RecyclerView of event cards, optionally preceded by one banner row at position 0 when
 * banner data exists for this device class. Adapter positions pass through getRealPosition, which
 * subtracts the banner slot, so list indexes and adapter positions differ by one whenever
 * mHasBanners is true. The constructor computes card and placeholder sizes once from the screen
 * width and the column count. invalidate recomputes those sizes for a new column count, and
 * invalidateBanners rereads banner availability and rebinds everything. The inner ViewHolder reads
 * those shared sizes from the adapter when it loads images.
 */
package ua.com.britetro.mariupol.events.adapter;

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

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.common.BannerDataProvider;
import ua.com.britetro.mariupol.banners.common.BannerPlaces;
import ua.com.britetro.mariupol.banners.common.BannerSectionTypes;
import ua.com.britetro.mariupol.banners.common.CisBannerManagerProvider;
import ua.com.britetro.mariupol.banners.common.CisBannerViewHolder;
import ua.com.britetro.mariupol.banners.common.ICisBannerManager;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.events.utils.EventsTabletPositionHelper;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.utils.UIController;

public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the two values must stay distinct.
     */
    public static final int EVENT = 1;
    public static final int BANNER = 2;
    private List<EventSimpleModel> mEventsList;
    private boolean mHasBanners = false;
    private Context mContext;
    private ICisBannerManager mBannerManager;
    /**
     * Pixel sizes shared with every ViewHolder: width and height drive Glide's override size and
     * the placeholders, itemHeight is the fixed tablet card height, and columns feeds the tablet
     * top-position check.
     */
    private int width, height, itemHeight, itemWidth, columns;
    private boolean isTablet;
    /**
     * White rectangles shown while an image loads, when it fails, or when there is no icon;
     * mPlaceholderTop is twice as wide and is used for top-position tablet cards.
     */
    protected Drawable mPlaceholder, mPlaceholderTop;

    public EventsAdapter(Context context, List<EventSimpleModel> eventsList) {
        // isTablet must be set before updateHasBannersInfo runs, because that method picks the
        // banner section by it.
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
        mEventsList = eventsList;
        mContext = context;
        updateHasBannersInfo();
        if (isTablet) {
            columns = context.getResources().getInteger(R.integer.events_columns);
            itemWidth =  ScreenParams.getScreenWidth(context) / columns;
            // Example: a 1200 px screen with 3 columns gives itemWidth 400, itemHeight 920, width
            // 400 and height 600. columns must be non-zero, or the integer division throws
            // ArithmeticException.
            itemHeight = (int) (itemWidth * 2.3);
            width = itemWidth;
            height = (int) (width * 1.5);
        } else {
            // Phones size images for two per screen width: 1080 px gives width 540 and height 810.
            // itemHeight and columns stay 0 here and are read only on tablets.
            width = ScreenParams.getScreenWidth(mContext) / 2;
            height = (int) (width * 1.5);
        }
        mPlaceholder = PlaceHolders.whiteRect(width, height);
        mPlaceholderTop = PlaceHolders.whiteRect(width * 2, height);
        initBannerManager();
    }

    private void initBannerManager() {
        mBannerManager = CisBannerManagerProvider.getBannerManager(mContext, BannerPlaces.EVENTS_LIST_TOP);
    }

    private void updateHasBannersInfo() {
        // Tablets count only native banners of the tablet section, while phones count any banner
        // of the phone section; the result decides whether position 0 is a banner.
        if (isTablet) {
            mHasBanners = BannerDataProvider.hasNativeBanners(BannerSectionTypes.EVENT_TABLET);
        } else {
            mHasBanners = BannerDataProvider.hasBanners(BannerSectionTypes.EVENT);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case EVENT:
                return new ViewHolder
                        (LayoutInflater.from(mContext).inflate(R.layout.item_event_2, parent, false));
            case BANNER:
                // All banner rows share one mBannerManager, which invalidateBanners replaces.
                return new CisBannerViewHolder(mContext, parent, mBannerManager);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case EVENT:
                ((ViewHolder) holder).BindView(mEventsList.get(getRealPosition(position)), getRealPosition(position));
                break;
            case BANNER:
                ((CisBannerViewHolder)holder).BindView(position);
                break;
        }
    }

    private boolean showWithBanner() {
        return mHasBanners;
    }

    @Override
    public int getItemCount() {
        if (RTListUtil.isEmpty(mEventsList)) {
            return 0;
        }
        // An empty list yields no rows at all, so a banner never shows alone. Otherwise the banner
        // adds one row; for example, 10 events give 11 items.
        return showWithBanner() ? mEventsList.size() + 1 : mEventsList.size();
    }

    @Nullable
    public EventSimpleModel getItem(int position) {
        return RTListUtil.isEmpty(mEventsList) ? null : mEventsList.get(getRealPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be a banner, and only while mHasBanners is true.
        if (showWithBanner() && position == 0) {
            return BANNER;
        }
        return EVENT;
    }

    private int getRealPosition(int position) {
        // With a banner, adapter position 3 maps to list index 2; without one, positions map
        // unchanged.
        return showWithBanner() ? (position - 1) : position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they follow the row slot rather than the event shown in it.
        return position;
    }

    public void invalidate(int columns) {
        this.columns = columns;
        // Cached bitmaps were decoded at the old size, so Glide's memory cache is dropped before
        // the new width takes effect.
        Glide.get(mContext).clearMemory();
        // Uses the same sizing as the tablet branch of the constructor, with the given column
        // count; columns must be non-zero.
        itemWidth =  ScreenParams.getScreenWidth(mContext) / columns;
        itemHeight = (int) (itemWidth * 2.3);
        width = itemWidth;
        height = (int) (width * 1.5);
        mPlaceholder = PlaceHolders.whiteRect(width, height);
        mPlaceholderTop = PlaceHolders.whiteRect(width * 2, height);
        // The banner manager is reset along with the sizes. This method does not call
        // notifyDataSetChanged, so rows rebind only when the caller triggers it.
        if (mBannerManager != null) {
            mBannerManager.resetBanners();
        }
    }

    /**
     * Rereads whether banners are shown and takes a fresh manager, so banners that load after the
     * adapter was created are picked up.
     */
    public void invalidateBanners() {
        if (mBannerManager != null) {
            mBannerManager.resetBanners();
        }
        updateHasBannersInfo();
        initBannerManager();
        // Called last, so that the row count and view types are recomputed with the updated
        // mHasBanners and the banner row is built with the new manager.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_view)
        protected CardView mContainer;
        @BindView(R.id.image_view)
        protected ImageView imageView;
        @BindView(R.id.title_text_view)
        protected TextView titleTextView;
        @BindView(R.id.sub_title_text_view)
        protected TextView subTitleTextView;
        @BindView(R.id.date_text_view)
        protected TextView dateTextView;
        @BindView(R.id.comments_count_view)
        protected TextView commentsCount;
        @BindView(R.id.comments_container)
        protected View commentsContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void BindView(EventSimpleModel event, int position) {
            // A null event leaves the recycled holder showing whatever it showed before.
            if (event == null) {
                return;
            }
            boolean isTopPosition = false;
            if (isTablet) {
                // Tablet cards get a fixed height of itemHeight. The top-position check runs only
                // when the card's layout params exist; otherwise the normal placeholder is used.
                if (mContainer != null && mContainer.getLayoutParams() != null) {
                    mContainer.getLayoutParams().height = itemHeight;
                    isTopPosition = EventsTabletPositionHelper.isTopPosition(position, columns);
                }
            }
            Drawable placeholder = isTopPosition ? mPlaceholderTop : mPlaceholder;
            if (!TextUtils.isEmpty(event.getIcon())) {
                // Glide loads the icon at width by height, or at double width for top cards,
                // center-cropped, and shows the chosen placeholder while loading and on error.
                Glide.with(mContext)
                        .load(event.getIcon())
                        .error(placeholder)
                        .placeholder(placeholder)
                        .override(isTopPosition ? width * 2 : width, height)
                        .centerCrop()
                        .into(imageView);
            } else {
                // Clearing cancels any request still pending for this recycled ImageView, so an
                // earlier event's image cannot land over the placeholder.
                Glide.clear(imageView);
                imageView.setImageDrawable(placeholder);
            }
            // Text is set only when present, so a recycled holder may keep an older value. The
            // switchViewState calls below receive the same emptiness tests for these three views.
            if (!TextUtils.isEmpty(event.getName())) {
                titleTextView.setText(event.getName());
            }
            if (!TextUtils.isEmpty(event.getResume())) {
                subTitleTextView.setText(event.getResume());
            }
            if (!TextUtils.isEmpty(event.getStartDate())) {
                dateTextView.setText(event.getStartDate());
            }
            // The comment count is always written, so a count of zero shows as 0.
            commentsCount.setText(String.valueOf(event.getCommentCount()));
            UIController.switchViewState(titleTextView, !TextUtils.isEmpty(event.getName()));
            UIController.switchViewState(subTitleTextView, !TextUtils.isEmpty(event.getResume()));
            UIController.switchViewState(dateTextView, !TextUtils.isEmpty(event.getStartDate()));
        }
    }

}
