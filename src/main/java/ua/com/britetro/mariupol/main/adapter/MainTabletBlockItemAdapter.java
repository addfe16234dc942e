/*
 * A RecyclerView adapter that shows the items of one main-screen block (catalog, events, adverts
 * or news) and picks a layout and holder from the block type. For a news block, an optional
 * whats-new card takes row 0, so every data row moves down by one. getRealPosition undoes that
 * shift, and getItemCount adds the extra row. setItems and whatsNewStateUpdated both change what
 * is shown and then redraw the whole list. Each holder stores the model it bound and hands it to
 * the shared listener when tapped.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.main.models.IMainBlockItem;
import ua.com.britetro.mariupol.main.models.MainBlockType;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.utils.ui.CircleTransform;
import ua.com.britetro.mariupol.whats_new.WhatsNewManager;
import ua.com.britetro.mariupol.whats_new.WhatsNewViewManager;

public class MainTabletBlockItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements WhatsNewViewManager.WhatsNewStateChangedListener {
    /**
     * getItemViewType returns these codes and onCreateViewHolder maps them to layouts;
     * TYPE_UNKNOWN has no case of its own there and lands in the default placeholder layout.
     */
    private static final int TYPE_EVENTS = 1;
    private static final int TYPE_CATALOG = 2;
    private static final int TYPE_ADVERT = 3;
    private static final int TYPE_NEWS_NORMAL = 4;
    private static final int TYPE_NEWS_TOP = 5;
    private static final int TYPE_UNKNOWN = 6;
    private static final int TYPE_WHATS_NEW = 7;

    private Context mContext;
    private List<IMainBlockItem> mItems;
    private MainBlockType mBlockType;
    /**
     * True only for a news block whose whats-new card should show. While true, row 0 is the card
     * and mItems index i is at row i+1.
     */
    private boolean mIsWithWhatsNews;

    /**
     * May be null; every click path checks it before calling.
     */
    IMainBlockItemAdapterListener mListener;

    MainTabletBlockItemAdapter(Context context, MainBlockType blockType, IMainBlockItemAdapterListener listener) {
        mContext = context;
        mBlockType = blockType;
        // Only news blocks ever check whats-new state, so for every other block type the flag
        // stays false and positions are never shifted.
        if (mBlockType!=null && mBlockType == MainBlockType.NEWS){
            mIsWithWhatsNews = WhatsNewManager.isNeedToShowForCurrentVersion(mContext);
        }
        mListener = listener;
    }

    /**
     * mItems is created on the first call and reused afterwards; RTListUtil.replace fills it from
     * items, and then every row is redrawn.
     */
    public void setItems(List<IMainBlockItem> items) {
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        RTListUtil.replace(mItems, items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Top and normal news share one holder class but inflate different layouts; any code
        // without a case, TYPE_UNKNOWN included, gets an empty placeholder row.
        switch (viewType) {
            case TYPE_CATALOG:
                return new CatalogViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_tablet_catalog, parent, false));
            case TYPE_ADVERT:
                return new AdvertViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_tablet_advert, parent, false));
            case TYPE_NEWS_NORMAL:
                return new NewsItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_tablet_news, parent, false));
            case TYPE_NEWS_TOP:
                return new NewsItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_tablet_news_top, parent, false));
            case TYPE_EVENTS:
                return new EventsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_tablet_event, parent, false));
            case TYPE_WHATS_NEW:
                return new WhatsNewViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_tablet_whats_new_container, parent, false));
            default:
                return new UnknownViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news_details_unknown, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The card row has no data item, so it is bound before any index is computed; every other
        // row reads mItems at the shifted index.
        if (holder instanceof WhatsNewViewHolder){
            ((WhatsNewViewHolder)holder).bind();
        } else {
            int realPosition = getRealPosition(position);
            IMainBlockItem item = mItems.get(realPosition);
            // Each case casts only after checking the model class, so a mismatched item leaves a
            // reused holder showing whatever it showed before.
            switch (getItemViewType(position)) {
                case TYPE_CATALOG:
                    if (item instanceof CatalogModel) {
                        ((CatalogViewHolder) holder).bindView((CatalogModel) item);
                    }
                    break;
                case TYPE_EVENTS:
                    if (item instanceof EventSimpleModel) {
                        ((EventsViewHolder) holder).bindView((EventSimpleModel) item);
                    }
                    break;
                case TYPE_ADVERT:
                    if (item instanceof BoardModel) {
                        ((AdvertViewHolder) holder).bind((BoardModel) item);
                    }
                    break;
                case TYPE_NEWS_NORMAL:
                case TYPE_NEWS_TOP:
                    if (item instanceof News) {
                        ((NewsItemViewHolder) holder).bindView((News) item);
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For non-news blocks every row has the same type. For news, row 0 is the card when it is
        // shown; any other row is top or normal by isTopNews. A non-News item falls through to
        // TYPE_UNKNOWN.
        switch (mBlockType) {
            case ADVERTS:
                return TYPE_ADVERT;
            case CATALOG:
                return TYPE_CATALOG;
            case EVENTS:
                return TYPE_EVENTS;
            case NEWS:
                if (position == 0 && mIsWithWhatsNews) {
                    return TYPE_WHATS_NEW;
                }
                IMainBlockItem item = mItems.get(getRealPosition(position));
                if (item instanceof News) {
                    return ((News) item).isTopNews() ? TYPE_NEWS_TOP : TYPE_NEWS_NORMAL;
                }
        }
        return TYPE_UNKNOWN;
    }

    /**
     * Converts an adapter position to an mItems index. With the card shown, position 3 gives index
     * 2; without it, the position is returned unchanged.
     */
    private int getRealPosition(int position) {
        int realPosition = position;
        if (mBlockType!=null && mBlockType == MainBlockType.NEWS && mIsWithWhatsNews) {
            --realPosition;
        }
        return realPosition;
    }

    @Override
    public int getItemCount() {
        if (mBlockType!=null && mBlockType == MainBlockType.NEWS) {
            return getItemCountForNews();
        }
        return RTListUtil.isEmpty(mItems) ? 0 : mItems.size();
    }

    /**
     * Example: 5 news items with the card shown gives 6 rows. An empty list gives 0 even when the
     * card would show, so an empty news block shows no card.
     */
    private int getItemCountForNews() {
        return !RTListUtil.isEmpty(mItems) ? mItems.size() + (mIsWithWhatsNews ? 1 : 0) : 0;
    }

    @Override
    public void whatsNewStateUpdated() {
        mIsWithWhatsNews = WhatsNewManager.isNeedToShowForCurrentVersion(mContext);
        notifyDataSetChanged();
    }

    /**
     * Shows a catalog entry with its name, views count, map image, round logo and a badge for the
     * package type.
     */
    class CatalogViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.logo)
        ImageView mLogoImage;

        @BindView(R.id.map_image_view)
        ImageView mMapImage;

        @BindView(R.id.title)
        TextView mTitleLabel;

        @BindView(R.id.views_count_container)
        View mViewsCountContainer;

        @BindView(R.id.views_count_text_view)
        TextView mViewsCount;

        @BindView(R.id.packet_triangle)
        protected View mTriangleShapeView;

        @BindView(R.id.packet_icon)
        protected ImageView mPacketIcon;

        private int width;
        private int height;
        private int logoSize;
        private Drawable placeholderLogo;
        private Drawable placeholderMap;

        CatalogModel mItem;

        public CatalogViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The logo size and placeholder do not depend on the item or orientation, so they are
            // made once per holder. The map sizes are worked out on every bind instead.
            logoSize = (int) RTDevice.px2dp(mContext, 50);
            placeholderLogo = PlaceHolders.round(50,ContextCompat.getColor(mContext,R.color.white));
        }

        @OnClick(R.id.container)
        void onItemClick() {
            if (mListener != null) {
                mListener.onCatalogItemClick(mItem);
            }
        }

        /**
         * Opens the map with the entry's points only when it has an address; otherwise the tap is
         * treated like a tap on the row. Nothing happens if no item is bound yet.
         */
        @OnClick(R.id.map_view_container)
        void onMapClick() {
            if (mListener != null && mItem != null) {
                if (mItem.withAddress()) {
                    mListener.onCatalogMapClick(mItem.getGeoPoints());
                } else {
                    mListener.onCatalogItemClick(mItem);
                }
            }
        }

        public void bindView(CatalogModel item) {
            // The width is screen width / 3.5 in portrait or / 5.5 in landscape, and the height is
            // 0.8 of it. For example, a landscape width of 1400 gives 254 x 203.
            width = (int)((double)ScreenParams.getScreenWidth(mContext)/(isPortraitOrientation()?3.5:5.5));
            height = (int) ((double)width * 0.8);
            placeholderMap = PlaceHolders.whiteRect(width,height);
            if (item != null) {
                mItem = item;
                mTitleLabel.setText(item.getName());
                mViewsCount.setText(item.getViewsCount());
                // The image URL is built for these exact pixel sizes with the value 18. An empty
                // result shows the white placeholder without any network load.
                String geoHash = item.getUrlForGoogleMapsScreenShot(width, height, 18, mContext);
                if (!TextUtils.isEmpty(geoHash)) {
                    Picasso.get().load(geoHash)
                            .resize(width, height)
                            .centerCrop()
                            .placeholder(placeholderMap)
                            .error(placeholderMap)
                            .into(mMapImage);
                } else {
                    mMapImage.setImageDrawable(placeholderMap);
                }
                if (!TextUtils.isEmpty(item.getLogo())) {
                    Picasso.get().load(item.getLogo())
                            .resize(logoSize, logoSize)
                            .centerCrop()
                            .transform(new CircleTransform())
                            .placeholder(placeholderLogo)
                            .error(placeholderLogo)
                            .into(mLogoImage);
                } else {
                    mLogoImage.setImageDrawable(placeholderLogo);
                }


                // PREMIUM and LUX set their own triangle and icon. Any other type clears the
                // triangle and hides the icon, which resets a reused holder that last showed a
                // badge.
                switch (item.getPackageType().getType()) {
                    case PREMIUM:
                        mTriangleShapeView.setBackgroundResource(R.drawable.triangle_premium);
                        mPacketIcon.setVisibility(View.VISIBLE);
                        mPacketIcon.setImageResource(R.drawable.ico_premium);
                        break;
                    case LUX:
                        mTriangleShapeView.setBackgroundResource(R.drawable.triangle_lux);
                        mPacketIcon.setVisibility(View.VISIBLE);
                        mPacketIcon.setImageResource(R.drawable.ico_lux);
                        break;
                    default:
                        mTriangleShapeView.setBackgroundColor(Color.TRANSPARENT);
                        mPacketIcon.setVisibility(View.GONE);
                        break;
                }

                // Visibility follows whether the text is empty, so empty fields do not take up
                // space.
                UIController.switchViewState(mTitleLabel, !TextUtils.isEmpty(item.getName()));
                UIController.switchViewState(mViewsCountContainer, !TextUtils.isEmpty(item.getViewsCount()));
            }

        }
    }

    /**
     * Hosts the whats-new view inside a fixed-size container row.
     */
    class WhatsNewViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        LinearLayout mContainer;
        private int itemHeight;
        private int itemWidth;

        public WhatsNewViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemHeight = (int) RTDevice.px2dp(mContext, 300);
            itemWidth = (int) RTDevice.px2dp(mContext, 320);
        }

        public void bind() {
            // Old children are removed first so a rebound holder does not stack a second copy of
            // the view.
            mContainer.removeAllViews();
            // The adapter is passed in as the listener, so a state change inside this view reaches
            // whatsNewStateUpdated and may remove the row.
            View view = WhatsNewViewManager.getViewForList(mContext, WhatsNewManager.getWhatsNew(mContext), MainTabletBlockItemAdapter.this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            // When no view is returned, the container stays empty but the row still exists.
            if (view != null) {
                view.setLayoutParams(params);
                mContainer.addView(view);
            }
        }

    }

    /**
     * Serves both news layouts. The image height is the full card height for top news and 0.6 of
     * it for normal news, so a card height of 600 px gives 360 px for a normal image.
     */
    public class NewsItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.news_photo_icon)
        ImageView imagePhotoIcon;

        @BindView(R.id.news_title)
        TextView textTitle;

        @BindView(R.id.news_fishka)
        TextView textFishka;

        @BindView(R.id.news_date)
        TextView textDate;

        @BindView(R.id.news_icon)
        ImageView imageIcon;

        @BindView(R.id.news_comments_count)
        ImageView imageComments;

        @BindView(R.id.news_alpha_layer)
        ImageView imageBlackLayer;

        @BindView(R.id.news_comments_count_title)
        TextView textCommentsCount;

        @BindView(R.id.card_view)
        CardView mContainer;

        News mNewsItem;

        private int itemWidth;
        private int itemHeight;
        private int imageNormalHeight;
        private int imageTopHeight;
        private Drawable mNewsNormalPlaceholder;
        private Drawable mNewsTopPlaceholder;

        public NewsItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemHeight = (int) RTDevice.px2dp(mContext, 300);
            itemWidth = (int) RTDevice.px2dp(mContext, 320);
            imageNormalHeight = (int)((double)itemHeight * 0.6);
            imageTopHeight = itemHeight;
        }

        @OnClick(R.id.card_view)
        void onItemClick() {
            if (mListener != null) {
                mListener.onNewsItemClick(mNewsItem);
            }
        }

        public View bindView(News item) {
            mNewsItem = item;
            // The card is forced to the fixed holder size on every bind, whatever the inflated
            // layout asked for.
            if (mContainer!=null && mContainer.getLayoutParams()!=null) {
                mContainer.getLayoutParams().height = itemHeight;
                mContainer.getLayoutParams().width = itemWidth;
            }
            mNewsNormalPlaceholder = PlaceHolders.whiteRect(itemWidth,imageNormalHeight);
            mNewsTopPlaceholder = PlaceHolders.whiteRect(itemWidth,imageTopHeight);
            // The label's visibility comes from shouldShowTopLabel. Its text is the item's own
            // label first, then the company-news string, then the advertising string, all
            // upper-cased. When none applies, the text is not set here.
            UIController.switchViewState(textFishka, item.shouldShowTopLabel());
            textFishka.setBackgroundColor(mContext.getResources().getColor(item.getTopLabelColor()));
            if (!TextUtils.isEmpty(item.getFishka())) {
                textFishka.setText(item.getFishka().toUpperCase());
            } else if (item.isCompanyNews()) {
                textFishka.setText(mContext.getString(R.string.comp_news).toUpperCase());
            } else if (item.isAdvertising()) {
                textFishka.setText(mContext.getString(R.string.publicity).toUpperCase());
            }
            textTitle.setText(item.getName());
            textDate.setText(item.getFormattedDate());

            // The comment icon and count appear together, and only for commented items.
            UIController.switchViewState(textCommentsCount, item.isCommented());
            UIController.switchViewState(imageComments, item.isCommented());
            if (item.isCommented()) {
                textCommentsCount.setText(Integer.toString(item.getCommentsCount()));
            }

            // The dark layer is toggled only for normal news; top news leaves it as it is.
            if (!item.isTopNews()) {
                UIController.switchViewState(imageBlackLayer, item.shouldShowAlphaLayer());
            }
            UIController.switchViewState(imagePhotoIcon, false);
            // Both placeholders and the override height follow isTopNews, so top news loads at
            // full card height and normal news at 0.6 of it.
            if (!TextUtils.isEmpty(item.getIcon())) {
                Glide.with(mContext).load(item.getIcon())
                        .placeholder(item.isTopNews()?mNewsTopPlaceholder:mNewsNormalPlaceholder)
                        .error(item.isTopNews()?mNewsTopPlaceholder:mNewsNormalPlaceholder)
                        .override(itemWidth, mNewsItem.isTopNews()?imageTopHeight:imageNormalHeight)
                        .centerCrop()
                        .into(imageIcon);
            } else {
                imageIcon.setImageDrawable(item.isTopNews()?mNewsTopPlaceholder:mNewsNormalPlaceholder);
            }
            // onBindViewHolder ignores this return value.
            return itemView;
        }

    }

    /**
     * Shows an event's name, start date and a poster-shaped image.
     */
    class EventsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_text_view)
        TextView mTitleLabel;

        @BindView(R.id.sub_title_text_view)
        TextView mSubTitleLabel;

        @BindView(R.id.image_view)
        ImageView mImageLabel;

        EventSimpleModel mItem;

        private int width;
        private int height;
        private Drawable placeholder;

        public EventsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.container)
        void onItemClick() {
            if (mListener != null) {
                mListener.onEventsItemClick(mItem);
            }
        }

        public void bindView(EventSimpleModel item) {
            this.mItem = item;
            // The width is screen width / 4.0 in portrait or / 6.5 in landscape, and the height is
            // 1.5 times the width. A portrait width of 1080 gives 270 x 405.
            width = (int)((double)ScreenParams.getScreenWidth(mContext)/(isPortraitOrientation()?4.0:6.5));
            height = (int) ((double)width * 1.5);
            placeholder = PlaceHolders.whiteRect(width,height);
            if (item != null) {
                mTitleLabel.setText(item.getName());
                mSubTitleLabel.setText(item.getStartDate());
                if (!TextUtils.isEmpty(item.getIcon())) {
                    Glide.with(mContext).load(item.getIcon())
                            .error(placeholder)
                            .placeholder(placeholder)
                            .override(width, height)
                            .centerCrop()
                            .into(mImageLabel);
                } else {
                    mImageLabel.setImageDrawable(placeholder);
                }
                UIController.switchViewState(mTitleLabel, !TextUtils.isEmpty(item.getName()));
                UIController.switchViewState(mSubTitleLabel, !TextUtils.isEmpty(item.getStartDate()));
            }
        }
    }

    /**
     * Shows a board advert with its title, a date-and-id subtitle and a round photo. The row width
     * is set from the screen on every bind.
     */
    class AdvertViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        ua.com.britetro.mariupol.widget.common.TextView mTitleLabel;

        @BindView(R.id.sub_title)
        ua.com.britetro.mariupol.widget.common.TextView mSubTitleLabel;

        @BindView(R.id.image)
        ImageView mImageLabel;

        @BindView(R.id.container)
        View mContainer;

        @BindView(R.id.card_view)
        CardView mCardView;

        private int itemWidth;

        public AdvertViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final BoardModel model) {
            double width = (double)ScreenParams.getScreenWidth(mContext);
            // The row is screen width / 1.5 in portrait or / 2.5 in landscape, so a 1200 px screen
            // gives 800 or 480.
            itemWidth = (int)(width/(isPortraitOrientation()?1.5:2.5));
            if (mContainer!=null && mContainer.getLayoutParams()!=null){
                mContainer.getLayoutParams().width = itemWidth;
            }
            if (model != null) {
                // Text is set only when present; the visibility calls at the end hide the empty
                // views.
                if (!TextUtils.isEmpty(model.getTitle())) {
                    mTitleLabel.setText(model.getTitle());
                }
                final String subTitle = buildDate(model);
                if (!TextUtils.isEmpty(subTitle)) {
                    mSubTitleLabel.setText(subTitle);
                }
                // Only the first medium photo is loaded, cropped to a circle. With no photo the
                // image view shows the white placeholder.
                Picasso.get().cancelRequest(mImageLabel);
                // Cancelling any pending load and resetting to white first stops a reused holder
                // from briefly showing, or later receiving, the previous advert's photo.
                mImageLabel.setImageResource(R.color.white);
                if (!RTListUtil.isEmpty(model.getMediumPhotos())) {
                    if (!TextUtils.isEmpty(model.getMediumPhotos().get(0))) {
                        Picasso.get().load(model.getMediumPhotos().get(0))
                                .resize((int) RTDevice.px2dp(mContext, 60), (int) RTDevice.px2dp(mContext, 60))
                                .centerCrop()
                                .transform(new CircleTransform())
                                .placeholder(R.color.white)
                                .error(R.color.white)
                                .into(mImageLabel);
                    }
                }
                // The listener is attached on every bind so each tap reports the model just bound;
                // model is final so the anonymous class can capture it.
                mContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onAdvertClick(model);
                        }
                    }
                });

                UIController.switchViewState(mTitleLabel, !TextUtils.isEmpty(model.getTitle()));
                UIController.switchViewState(mSubTitleLabel, !TextUtils.isEmpty(subTitle));
            }
        }

        /**
         * Builds "date | №id". With only an id it gives "№id", with only a date it gives "date |
         * ", and with neither it gives an empty string, which hides the subtitle.
         */
        private String buildDate(BoardModel model) {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(model.getDate())) {
                builder.append(String.format("%s | ", model.getDate()));
            }
            if (!TextUtils.isEmpty(model.getId())) {
                builder.append(String.format("№%s", model.getId()));
            }
            return builder.toString();
        }
    }

    /**
     * Row for unrecognised types; nothing is ever bound to it.
     */
    class UnknownViewHolder extends RecyclerView.ViewHolder {

        public UnknownViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Portrait means width <= height, so a square screen counts as portrait. Every size divisor in
     * the holders depends on this.
     */
    private boolean isPortraitOrientation(){
        return ScreenParams.getScreenWidth(mContext) <= ScreenParams.getScreenHeight(mContext);
    }

    /**
     * Ids are plain positions, so an id follows the row slot, not the item, when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row callbacks; each one receives the model bound to the tapped holder, or, for the map, that
     * entry's geo points.
     */
    interface IMainBlockItemAdapterListener {

        void onCatalogItemClick(CatalogModel item);

        void onCatalogMapClick(List<GeoPoint> points);

        void onEventsItemClick(EventSimpleModel item);

        void onNewsItemClick(News item);

        void onAdvertClick(BoardModel item);
    }
}
