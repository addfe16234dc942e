/*
 * Builds the tablet home screen as a vertical list of MainBlock sections, each drawn by a view
 * holder chosen from the block's type. getItemViewType maps the block's type enum to an int
 * constant, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder hands
 * the whole block to that holder through IBlockViewHolder.bindView. List-style blocks nest a
 * horizontal MainTabletBlockItemAdapter that reports item clicks back to this adapter, which
 * forwards them to IMainAdapterListener; single-object blocks bind their own views and call that
 * listener directly. The chosen horoscope sign and its index live on the adapter, so horoscope
 * holders share them and rewrite them while binding and when the user picks a sign. The list
 * starts empty, so setItems must be called before anything is shown.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.caverock.androidsvg.SVG;
import com.google.android.flexbox.FlexboxLayout;
import com.squareup.picasso.Picasso;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.auto.model.AutoEntity;
import ua.com.britetro.mariupol.auto.model.AutoModel;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.estate.model.EstateModel;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.framework.utils.PlaceHolders;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.framework.widgets.CircleImageView;
import ua.com.britetro.mariupol.job.model.JobResumeModel;
import ua.com.britetro.mariupol.job.model.JobVacancyModel;
import ua.com.britetro.mariupol.main.models.CurrencyRates;
import ua.com.britetro.mariupol.main.models.HashTag;
import ua.com.britetro.mariupol.main.models.Horoscope;
import ua.com.britetro.mariupol.main.models.IMainBlockItem;
import ua.com.britetro.mariupol.main.models.MainBlock;
import ua.com.britetro.mariupol.main.models.PromoBlock;
import ua.com.britetro.mariupol.main.models.SocialNetwork;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.news.models.NewsVideoEntity;
import ua.com.britetro.mariupol.photoreports.model.PhotoreportModel;
import ua.com.britetro.mariupol.splash.models.CatalogCategory;
import ua.com.britetro.mariupol.utils.svg.SvgDecoder;
import ua.com.britetro.mariupol.utils.svg.SvgDrawableTranscoder;
import ua.com.britetro.mariupol.utils.svg.SvgSoftwareLayerSetter;
import ua.com.britetro.mariupol.utils.ui.CircleTransform;
import ua.com.britetro.mariupol.utils.ui.SpacesItemDecoration;
import ua.com.britetro.mariupol.weather.model.WeatherModel;

/**
 * Implements the block-item listener so that nested horizontal adapters, which are created with
 * MainTabletAdapter.this, send their item clicks here to be forwarded to mListener.
 */
public class MainTabletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MainTabletBlockItemAdapter.IMainBlockItemAdapterListener {

    /**
     * Used for inflating layouts, reading screen size and orientation, resolving colors and
     * strings, and starting Picasso and Glide loads in every holder.
     */
    private Context mContext;
    /**
     * Receives navigation requests from the blocks; it may be null, and the click handlers check
     * it before calling.
     */
    IMainAdapterListener mListener;

    /**
     * Backing list indexed directly by adapter position; its contents are replaced wholesale by
     * setItems.
     */
    private List<MainBlock> mItems;
    private int mPadding;
    /**
     * Local sign name shared by every horoscope holder. It starts from the constructor argument;
     * when it is null or empty the next bind picks a random sign and stores that sign's name here,
     * so later binds keep showing it.
     */
    private String mSelectedHoroscope;
    /**
     * Index of the shown sign inside the horoscope block's list, set by findHoroscope,
     * getRandomHoroscope or the dialog choice, and passed to the config dialog as the preselected
     * entry.
     */
    private int mSelectedHoroscopePos;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     * TYPE_UNKNOWN is returned for a null block or an unmatched type and falls into the default
     * branch there.
     */
    private static final int TYPE_NEWS = 2;
    private static final int TYPE_EVENTS = 3;
    private static final int TYPE_ADVERTS = 4;
    private static final int TYPE_NEAREST_CATALOG = 5;
    private static final int TYPE_WEATHER = 6;
    private static final int TYPE_PROMO = 7;
    private static final int TYPE_TAGS = 8;
    private static final int TYPE_PHOTO = 9;
    private static final int TYPE_CATALOG = 10;
    private static final int TYPE_VIDEO = 11;
    private static final int TYPE_RATES = 12;
    private static final int TYPE_HOROSCOPE = 13;
    private static final int TYPE_SOCIAL = 14;
    private static final int TYPE_UNKNOWN = 15;

    /**
     * selectedHoroscope may be null or empty; the horoscope block then shows a random sign on its
     * first bind instead of searching for a remembered one.
     */
    public MainTabletAdapter(Context context,IMainAdapterListener listener, String selectedHoroscope) {
        mContext = context;
        mSelectedHoroscope = selectedHoroscope;
        mItems = new ArrayList<>();
        mPadding = (int) RTDevice.px2dp(mContext, 16);
        mListener = listener;
    }

    /**
     * Each case inflates its layout with attachToRoot false because RecyclerView attaches the row
     * itself. The default branch covers TYPE_UNKNOWN and any other id and yields
     * UnknownViewHolder, whose bindView does nothing, so an unrecognised block still occupies a
     * row without failing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case TYPE_NEWS:
                View newsRow = LayoutInflater.from(mContext).inflate(R.layout.item_main_tablet_news_block, parent, false);
                vh = new NewsBlockViewHolder(newsRow);
                break;
            case TYPE_EVENTS:
                View eventsRow = LayoutInflater.from(mContext).inflate(R.layout.item_main_tablet_events_block, parent, false);
                vh = new EventsBlockViewHolder(eventsRow);
                break;
            case TYPE_ADVERTS:
                View advertsRow = LayoutInflater.from(mContext).inflate(R.layout.item_main_tablet_advert_block, parent, false);
                vh = new AdvertsBlockViewHolder(advertsRow);
                break;
            case TYPE_NEAREST_CATALOG:
                View nearestCatalogRow = LayoutInflater.from(mContext).inflate(R.layout.item_main_tablet_neares_catalog_block, parent, false);
                vh = new NearestCatalogBlockViewHolder(nearestCatalogRow);
                break;
            case TYPE_WEATHER:
                View weatherRow = LayoutInflater.from(mContext).inflate(R.layout.item_main_tablet_weather_block, parent, false);
                vh = new WeatherBlockViewHolder(weatherRow);
                break;
            case TYPE_PROMO:
                View promoRow = LayoutInflater.from(mContext).inflate(R.layout.item_main_tablet_promo_block, parent, false);
                vh = new PromoBlockViewHolder(promoRow);
                break;
            case TYPE_TAGS:
                View tagsRow = LayoutInflater.from(mContext).inflate(R.layout.item_main_tablet_tags_block, parent, false);
                vh = new TagsBlockViewHolder(tagsRow);
                break;
            case TYPE_PHOTO:
                View photoRow = LayoutInflater.from(mContext).inflate(R.layout.item_main_tablet_photoreports_block, parent, false);
                vh = new PhotoBlockViewHolder(photoRow);
                break;
            case TYPE_CATALOG:
                View catalogRow = LayoutInflater.from(mContext).inflate(R.layout.item_main_tablet_catalog_block, parent, false);
                vh = new CatalogBlockViewHolder(catalogRow);
                break;
            case TYPE_VIDEO:
                View videoRow = LayoutInflater.from(mContext).inflate(R.layout.item_main_tablet_video_block_2, parent, false);
                vh = new VideoBlockViewHolder(videoRow);
                break;
            case TYPE_RATES:
                View ratesRow = LayoutInflater.from(mContext).inflate(R.layout.item_main_rates_block, parent, false);
                vh = new RatesBlockViewHolder(ratesRow);
                break;
            case TYPE_HOROSCOPE:
                View horoscopeRow = LayoutInflater.from(mContext).inflate(R.layout.item_main_tablet_horoscope_block, parent, false);
                vh = new HoroscopeBlockViewHolder(horoscopeRow);
                break;
            case TYPE_SOCIAL:
                View socialRow = LayoutInflater.from(mContext).inflate(R.layout.item_main_social_block, parent, false);
                vh = new SocialBlockViewHolder(socialRow);
                break;
            default:
                View unknownRow = LayoutInflater.from(mContext).inflate(R.layout.item_news_details_unknown, parent, false);
                vh = new UnknownViewHolder(unknownRow);
                break;
        }
        return vh;
    }

    /**
     * The cast holds because each holder class created in onCreateViewHolder implements
     * IBlockViewHolder; the holder, not this method, decides which parts of the block it reads.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((IBlockViewHolder) holder).bindView(getItem(position));
    }

    /**
     * Example: a block whose getType() is PHOTO returns TYPE_PHOTO, so onCreateViewHolder inflates
     * item_main_tablet_photoreports_block and a PhotoBlockViewHolder. A null block returns
     * TYPE_UNKNOWN before the switch so getType() is never called on null.
     */
    @Override
    public int getItemViewType(int position) {
        MainBlock mainBlockItem = getItem(position);
        int type;
        if (mainBlockItem == null) {
            return TYPE_UNKNOWN;
        }
        switch (mainBlockItem.getType()) {
            case NEWS:
                type = TYPE_NEWS;
                break;
            case EVENTS:
                type = TYPE_EVENTS;
                break;
            case ADVERTS:
                type = TYPE_ADVERTS;
                break;
            case NEAREST_CATALOG:
                type = TYPE_NEAREST_CATALOG;
                break;
            case WEATHER:
                type = TYPE_WEATHER;
                break;
            case PROMO:
                type = TYPE_PROMO;
                break;
            case TAGS:
                type = TYPE_TAGS;
                break;
            case PHOTO:
                type = TYPE_PHOTO;
                break;
            case CATALOG:
                type = TYPE_CATALOG;
                break;
            case VIDEO:
                type = TYPE_VIDEO;
                break;
            case RATES:
                type = TYPE_RATES;
                break;
            case HOROSCOPE:
                type = TYPE_HOROSCOPE;
                break;
            case SOCIAL:
                type = TYPE_SOCIAL;
                break;
            default:
                type = TYPE_UNKNOWN;
                break;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Reports 0 when RTListUtil.isEmpty says the list is empty, otherwise the list size.
        return !RTListUtil.isEmpty(mItems) ? mItems.size() : 0;
    }

    /**
     * No bounds check: positions must come from RecyclerView within the range reported by
     * getItemCount.
     */
    private MainBlock getItem(int position) {
        return mItems.get(position);
    }

    /**
     * The id is just the position, so a block that moves to another index after setItems gets a
     * different id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Recreates the list if it is null, replaces its contents through RTListUtil.replace, then
     * calls notifyDataSetChanged so every visible row is rebound and view types are recomputed.
     */
    public void setItems(List<MainBlock> items) {
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        RTListUtil.replace(mItems, items);
        notifyDataSetChanged();
    }

    /**
     * Fallback row for blocks whose type has no dedicated layout; binding leaves the inflated
     * layout as it is.
     */
    class UnknownViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        public UnknownViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(MainBlock item) {

        }
    }

    /**
     * Shows a news block as a horizontal strip driven by a nested MainTabletBlockItemAdapter, plus
     * a more button that opens the full news list.
     */
    class NewsBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.list)
        RecyclerView mList;

        /**
         * Created lazily on the first bind that has items, then reused for the lifetime of this
         * holder.
         */
        MainTabletBlockItemAdapter mAdapter;

        public NewsBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindView(final MainBlock item) {
            // Binding happens only for a non-null block with a non-empty item list; otherwise the
            // strip is left unchanged.
            if (item != null && !RTListUtil.isEmpty(item.getMultiListObjects())) {
                // Setup runs once per holder; repeating it would add another SpacesItemDecoration
                // on each bind, and the spacing between items would grow with every rebind.
                if (mAdapter == null) {
                    // Gets the block type and this outer adapter as its click listener, so item
                    // taps come back through onNewsItemClick and the other forwarding methods
                    // below.
                    mAdapter = new MainTabletBlockItemAdapter(mContext, item.getType(),MainTabletAdapter.this);
                    mAdapter.setHasStableIds(true);
                    final LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    mList.setLayoutManager(manager);
                    mList.setAdapter(mAdapter);
                    mList.addItemDecoration(new SpacesItemDecoration(4));
                    mAdapter.setItems(item.getMultiListObjects());
                } else {
                    mAdapter.setItems(item.getMultiListObjects());
                }
            }
        }

        @OnClick(R.id.more)
        void onMoreBtnClick() {
            if (mListener != null) {
                mListener.onFullNewsClick();
            }
        }
    }

    /**
     * Same lazy nested-strip setup as the news block, applied to event items; its more button
     * opens the full events list.
     */
    class EventsBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.list)
        RecyclerView mList;

        MainTabletBlockItemAdapter mAdapter;

        public EventsBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindView(final MainBlock item) {
            if (item != null && !RTListUtil.isEmpty(item.getMultiListObjects())) {
                if (mAdapter == null) {
                    mAdapter = new MainTabletBlockItemAdapter(mContext, item.getType(),MainTabletAdapter.this);
                    mAdapter.setHasStableIds(true);
                    final LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    mList.setLayoutManager(manager);
                    mList.setAdapter(mAdapter);
                    mList.addItemDecoration(new SpacesItemDecoration(4));
                    mAdapter.setItems(item.getMultiListObjects());
                } else {
                    mAdapter.setItems(item.getMultiListObjects());
                }
            }
        }

        @OnClick(R.id.more)
        void onMoreBtnClick() {
            if (mListener != null) {
                mListener.onFullEventsClick();
            }
        }
    }

    /**
     * Same lazy nested-strip setup as the news block, applied to adverts; its more button asks the
     * listener for the full board screen.
     */
    class AdvertsBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.list)
        RecyclerView mList;

        private MainTabletBlockItemAdapter mAdapter;

        public AdvertsBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindView(final MainBlock item) {
            if (item != null && !RTListUtil.isEmpty(item.getMultiListObjects())) {
                if (mAdapter == null) {
                    mAdapter = new MainTabletBlockItemAdapter(mContext, item.getType(),MainTabletAdapter.this);
                    mAdapter.setHasStableIds(true);
                    final LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    mList.setLayoutManager(manager);
                    mList.setAdapter(mAdapter);
                    mList.addItemDecoration(new SpacesItemDecoration(4));
                    mAdapter.setItems(item.getMultiListObjects());
                } else {
                    mAdapter.setItems(item.getMultiListObjects());
                }
            }
        }

        @OnClick(R.id.more)
        void onMoreBtnClick() {
            if (mListener != null) {
                mListener.onFullBoardClick();
            }
        }
    }

    /**
     * Shows one nearby catalog place as a card with a static map image, its name, its formatted
     * distance and an optional category label.
     */
    class NearestCatalogBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.card_view)
        CardView mCardView;
        @BindView(R.id.sub_title)
        TextView mSubTitle;
        @BindView(R.id.category)
        TextView mCategoryLabel;
        @BindView(R.id.map_image_view)
        ImageView mMapImage;
        @BindView(R.id.title)
        TextView mTitleLabel;

        /**
         * Card width recomputed on every bind from the current screen width and orientation.
         */
        int itemWidth;

        int imageWidth;
        int imageHeight;
        Drawable placeHolder;

        CatalogModel mItem;
        CatalogCategory mCategory;

        public NearestCatalogBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Map image size from RTDevice.px2dp applied to 150 and 100; the white rectangle of
            // the same size is used both as placeholder and as error image.
            imageWidth = (int) RTDevice.px2dp(mContext, 150);
            imageHeight = (int) RTDevice.px2dp(mContext, 100);
            placeHolder = PlaceHolders.whiteRect(imageWidth, imageHeight);
        }

        @Override
        public void bindView(MainBlock item) {
            // Card width is screen width divided by 1.2 in portrait and 1.4 in landscape; for
            // example 1200 in portrait gives 1000, and 1920 in landscape gives 1371.43, truncated
            // to 1371 by the int cast.
            double width = ScreenParams.getScreenWidth(mContext);
            double divider = isPortraitOrientation() ? 1.2 : 1.4;
            itemWidth = (int) (width / divider);
            // Both checks keep binding from failing when the layout has no card view or the card
            // has no layout params yet.
            if (mCardView != null && mCardView.getLayoutParams() != null) {
                mCardView.getLayoutParams().width = itemWidth;
            }
            if (item != null) {
                // Only a CatalogModel payload is bound; any other payload leaves the card's views
                // unchanged.
                if (item.getSingleObject() != null && item.getSingleObject() instanceof CatalogModel) {
                    mItem = (CatalogModel) item.getSingleObject();
                    mTitleLabel.setText(mItem.getName());
                    mSubTitle.setText(mItem.getFormattedDistance());

                    // The map URL is built by CatalogModel from the image size and context, and
                    // Picasso resizes and center-crops the result to exactly imageWidth by
                    // imageHeight.
                    Picasso
                            .get()
                            .load(mItem.getUrlForGoogleMapsScreenShot(imageWidth,imageHeight,17,mContext))
                            .resize(imageWidth,
                                    imageHeight)
                            .placeholder(placeHolder)
                            .error(placeHolder)
                            .centerCrop()
                            .into(mMapImage);
                    // The category comes from the block's additional object when it is a
                    // CatalogCategory; the label is hidden when its name is empty.
                    if (item.getAdditionalObject() != null && item.getAdditionalObject() instanceof CatalogCategory) {
                        mCategory = (CatalogCategory) item.getAdditionalObject();
                        mCategoryLabel.setText(mCategory.getCategoryName());
                        UIController.switchViewState(mCategoryLabel, !TextUtils.isEmpty(((CatalogCategory) item.getAdditionalObject()).getCategoryName()));
                    }
                    // Title and distance labels are hidden when their text is empty, so the card
                    // does not show blank lines.
                    UIController.switchViewState(mTitleLabel, !TextUtils.isEmpty(mItem.getName()));
                    UIController.switchViewState(mSubTitle, !TextUtils.isEmpty(mItem.getFormattedDistance()));
                }
            }
        }

        /**
         * Opens the catalog filtered to the stored category when one was bound, otherwise the
         * whole catalog.
         */
        @OnClick(R.id.more)
        void onMoreClick() {
            if (mListener != null) {
                if (mCategory != null) {
                    mListener.onFullCatalogClick(mCategory);
                } else
                    mListener.onFullCatalogClick();
            }
        }

        /**
         * Forwards the place stored by the last bind to the listener as a catalog item click.
         */
        @OnClick(R.id.container)
        void onItemClick() {
            if (mListener != null) {
                mListener.onCatalogItemClick(mItem);
            }
        }

        /**
         * Places with an address open the map with their geo points; places without one open their
         * details instead. Nothing happens before a place has been bound.
         */
        @OnClick(R.id.map_image_view)
        void onMapClick() {
            if (mItem != null && mListener != null) {
                if (mItem.withAddress()) {
                    mListener.onCatalogMapClick(mItem.getGeoPoints());
                } else {
                    mListener.onCatalogItemClick(mItem);
                }
            }
        }
    }

    /**
     * Shows the current weather as a card with temperature, a text description and a downloaded
     * icon; the more button opens the full weather screen.
     */
    class WeatherBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.card_view)
        CardView mCardView;
        @BindView(R.id.weather_features_text_view)
        TextView mFeaturesLabel;
        @BindView(R.id.weather_teperature_text_view)
        TextView mTemperatureLabel;
        @BindView(R.id.weather_image_view)
        ImageView mImageLabel;

        private Drawable placeHolder;
        private int imageSize;
        private int itemWidth;

        public WeatherBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Icon size from RTDevice.px2dp applied to 70, with a round blue_light placeholder of
            // that size used while loading and on error.
            imageSize = (int) RTDevice.px2dp(mContext, 70);
            placeHolder = PlaceHolders.round(imageSize, ContextCompat.getColor(mContext, R.color.blue_light));
        }

        @Override
        public void bindView(final MainBlock item) {
            // Same width rule as the other cards: screen width over 1.2 in portrait or 1.4 in
            // landscape.
            double width = ScreenParams.getScreenWidth(mContext);
            double divider = isPortraitOrientation() ? 1.2 : 1.4;
            itemWidth = (int) (width / divider);
            if (mCardView != null && mCardView.getLayoutParams() != null) {
                mCardView.getLayoutParams().width = itemWidth;
            }
            // Only a WeatherModel payload is bound; other payloads leave the card unchanged.
            if (item != null && item.getSingleObject() != null && item.getSingleObject() instanceof WeatherModel) {
                WeatherModel model = (WeatherModel) item.getSingleObject();
                mTemperatureLabel.setText(model.getTemperature());
                mFeaturesLabel.setText(model.getFeaturesWeather());
                // Without an image URL no load starts, and the visibility call below hides the
                // icon view instead.
                if (!TextUtils.isEmpty(model.getImage()))
                Picasso
                        .get()
                        .load(model.getImage())
                        .error(placeHolder)
                        .placeholder(placeHolder)
                        .resize(imageSize, imageSize)
                        .centerCrop()
                        .into(mImageLabel);
                // Each of the three views is shown only when its source text is non-empty.
                UIController.switchViewState(mTemperatureLabel, !TextUtils.isEmpty(model.getTemperature()));
                UIController.switchViewState(mFeaturesLabel, !TextUtils.isEmpty(model.getFeaturesWeather()));
                UIController.switchViewState(mImageLabel, !TextUtils.isEmpty(model.getImage()));
            }
        }

        @OnClick(R.id.more)
        void onMoreBtnClick() {
            if (mListener != null) {
                mListener.onFullWeatherClick();
            }
        }

    }

    /**
     * Shows a promotional card with a round avatar, an HTML title and description and a tinted
     * bookmark icon; tapping it opens the object the promo points at.
     */
    class PromoBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.card_view)
        CardView mCardView;
        @BindView(R.id.image)
        ImageView mImageView;
        @BindView(R.id.title)
        TextView mLabelText;
        @BindView(R.id.sub_title)
        TextView mSubTitleLabel;
        @BindView(R.id.bookmark)
        ImageView mBookMarkIcon;
        @BindView(R.id.container)
        RelativeLayout mContainer;
        @BindView(R.id.title_container)
        LinearLayout mTitleContainer;

        private PromoBlock mItem;

        private int itemWidth;

        public PromoBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressWarnings("deprecated")
        @Override
        public void bindView(final MainBlock item) {
            // Same width rule as the other cards: screen width over 1.2 in portrait or 1.4 in
            // landscape.
            double width = ScreenParams.getScreenWidth(mContext);
            double divider = isPortraitOrientation() ? 1.2 : 1.4;
            itemWidth = (int) (width / divider);
            if (mCardView != null && mCardView.getLayoutParams() != null) {
                mCardView.getLayoutParams().width = itemWidth;
            }
            // Only a PromoBlock payload is bound, and it is kept in mItem for the click handler.
            if (item != null && item.getSingleObject() != null && item.getSingleObject() instanceof PromoBlock) {
                mItem = (PromoBlock) item.getSingleObject();
                // The description is rendered as HTML, so markup from the promo shows as styled
                // text rather than raw tags.
                mSubTitleLabel.setText(Html.fromHtml(mItem.getDescription()));
                // The avatar is resized to a square from RTDevice.px2dp applied to 60,
                // center-cropped and turned into a circle by CircleTransform; white is used as
                // placeholder and error.
                if (!TextUtils.isEmpty(mItem.getImage()))
                    Picasso.get().load(mItem.getImage())
                            .resize((int) RTDevice.px2dp(MainTabletAdapter.this.mContext, 60), (int) RTDevice.px2dp(MainTabletAdapter.this.mContext, 60))
                            .centerCrop()
                            .transform(new CircleTransform())
                            .placeholder(R.color.white)
                            .error(R.color.white)
                            .into(mImageView);
                // SRC_IN keeps the bookmark's shape and replaces its colour with the promo's label
                // colour, or with the green resource when the promo has no label.
                if (mItem.hasLabel()) {
                    mBookMarkIcon.setColorFilter(new PorterDuffColorFilter(mItem.getLabelColor(), PorterDuff.Mode.SRC_IN));
                } else {
                    mBookMarkIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(MainTabletAdapter.this.mContext, R.color.green), PorterDuff.Mode.SRC_IN));
                }
                // Uses the promo's HTML label as the title; when it is empty the default promo
                // title string is shown instead.
                if (!TextUtils.isEmpty(mItem.getLabelText())) {
                    mLabelText.setText(Html.fromHtml(mItem.getLabelText()));
                } else {
                    mLabelText.setText(MainTabletAdapter.this.mContext.getString(R.string.promo_label_title));
                }
                UIController.switchViewState(mSubTitleLabel, !TextUtils.isEmpty(mItem.getDescription()));
            }
        }

        /**
         * Routes by the promo's object type, and a case calls the listener only when the assigned
         * object has the class that screen expects; a matching type with another class does
         * nothing. Types without a case open the fallback URL when the promo has one.
         */
        @OnClick(2131296866)
        void onItemClick() {
            if (mItem != null && mListener != null && mItem.getObjectType() != null) {
                switch (mItem.getObjectType()) {
                    case NEWS:
                        if (mItem.getAssignedObject() instanceof News) {
                            mListener.onNewsItemClick((News) mItem.getAssignedObject());
                        }
                        break;
                    case ADS:
                        if (mItem.getAssignedObject() instanceof BoardModel) {
                            mListener.onBoardItemClick((BoardModel) mItem.getAssignedObject());
                        }
                        break;
                    case AFISHA:
                        if (mItem.getAssignedObject() instanceof EventSimpleModel) {
                            mListener.onEventItemClick((EventSimpleModel) mItem.getAssignedObject());
                        }
                        break;
                    case CATALOG:
                        if (mItem.getAssignedObject() instanceof CatalogModel) {
                            mListener.onCatalogItemClick((CatalogModel) mItem.getAssignedObject());
                        }
                        break;
                    case ESTATE:
                        if (mItem.getAssignedObject() instanceof EstateModel) {
                            mListener.onEstateItemClick((EstateModel) mItem.getAssignedObject());
                        }
                        break;
                    case AUTO:
                        if (mItem.getAssignedObject() instanceof AutoEntity) {
                            mListener.onAutoItemClick((AutoEntity) mItem.getAssignedObject());
                        }
                        break;
                    case RESUME:
                        if (mItem.getAssignedObject() instanceof JobResumeModel) {
                            mListener.onResumeItemClick((JobResumeModel) mItem.getAssignedObject());
                        }
                        break;
                    case VACANCY:
                        if (mItem.getAssignedObject() instanceof JobVacancyModel) {
                            mListener.onVacancyItemClick((JobVacancyModel) mItem.getAssignedObject());
                        }
                        break;
                    // Reached by object types that have no case above; without a fallback nothing
                    // happens.
                    default:
                        if (mItem.hasFallback()) {
                            mListener.onOpenWebSite(mItem.getFallbackUrl());
                        }
                        break;
                }
            }
        }

    }

    /**
     * Shows a block's hashtags as clickable chips laid out in a FlexboxLayout; a tap starts a
     * search for that tag.
     */
    class TagsBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.hash_tags_container)
        FlexboxLayout mContainer;
        @BindView(R.id.card_view)
        CardView mCardView;
        int itemWidth;

        public TagsBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Same width rule as the other cards: screen width over 1.2 in portrait or 1.4 in
         * landscape.
         */
        @Override
        public void bindView(final MainBlock item) {
            double width = ScreenParams.getScreenWidth(mContext);
            double divider = isPortraitOrientation() ? 1.2 : 1.4;
            itemWidth = (int) (width / divider);
            if (mCardView != null && mCardView.getLayoutParams() != null) {
                mCardView.getLayoutParams().width = itemWidth;
            }
            if (item != null && !RTListUtil.isEmpty(item.getMultiListObjects())) {
                // Old chips are removed first so a rebind or a recycled holder does not add its
                // tags on top of the previous ones.
                mContainer.removeAllViews();
                for (IMainBlockItem tagObj : item.getMultiListObjects()) {
                    // Entries that are not HashTag objects are skipped.
                    if (tagObj instanceof HashTag) {
                        String tag = ((HashTag) tagObj).getTag();
                        mContainer.addView(createHashTagView(tag));
                    }
                }
            }
        }

        /**
         * Spaces become underscores both in the shown text and in the stored tag; for example
         * "city day" shows as "#city_day" and is stored as "city_day".
         */
        private View createHashTagView(String model) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_news_hash_tag, mContainer, false);
            TextView title = (TextView) view.findViewById(R.id.hash_tags_title);
            model = model.replaceAll(" ", "_");
            title.setText(String.format("#%s", model));
            title.setTag(R.id.model, model);
            title.setOnClickListener(textListener);
            return view;
        }

        /**
         * One listener serves every chip of this holder; it reads the tag stored on the clicked
         * view, so no per-chip listener is needed.
         */
        private View.OnClickListener textListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String model = (String) v.getTag(R.id.model);
                // Empty tags are ignored; for a non-empty tag underscores are turned back into
                // spaces, so "city_day" starts a search for "city day".
                if (!TextUtils.isEmpty(model) && mListener != null) {
                    model = model.replaceAll("_", " ");
                    mListener.onOpenSearchWithTag(model);
                }
            }
        };

    }

    /**
     * Shows one photo report as a card with its first photo, title and a multi-line subtitle; the
     * card opens the report and the more button opens the report list.
     */
    class PhotoBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.card_view)
        CardView mCardView;
        @BindView(R.id.image_view)
        ImageView mImage;
        @BindView(R.id.title)
        TextView mTitleLabel;
        @BindView(R.id.sub_title)
        TextView mSubTitle;

        PhotoreportModel mItem;

        int itemWidth;
        int imageWidth, imageHeight;
        Drawable placeHolder;


        public PhotoBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Image size from RTDevice.px2dp applied to 150 and 120, with a white rectangle of
            // that size as placeholder and error image.
            imageWidth = (int) RTDevice.px2dp(mContext, 150);
            imageHeight = (int) RTDevice.px2dp(mContext, 120);
            placeHolder = PlaceHolders.whiteRect(imageWidth, imageHeight);
        }

        @Override
        public void bindView(final MainBlock item) {
            // Same width rule as the other cards: screen width over 1.2 in portrait or 1.4 in
            // landscape.
            double width = ScreenParams.getScreenWidth(mContext);
            double divider = isPortraitOrientation() ? 1.2 : 1.4;
            itemWidth = (int) (width / divider);
            if (mCardView != null && mCardView.getLayoutParams() != null) {
                mCardView.getLayoutParams().width = itemWidth;
            }
            if (item != null && item.getSingleObject() != null && item.getSingleObject() instanceof PhotoreportModel) {
                mItem = (PhotoreportModel) item.getSingleObject();
                // Reports with photos load the first medium-size photo through Glide, resized and
                // center-cropped to the image size.
                if (mItem.withPhoto()) {
                    Glide.with(mContext).load(mItem.getMediumPhotos().get(0)).
                            error(placeHolder)
                            .placeholder(placeHolder)
                            .override(imageWidth,
                                    imageHeight)
                            .centerCrop()
                            .into(mImage);
                } else {
                    // Cancels any Glide request still targeting this recycled view before the
                    // placeholder is set, so an earlier report's photo cannot arrive and replace
                    // it.
                    Glide.clear(mImage);
                    mImage.setImageDrawable(placeHolder);
                }
                if (!TextUtils.isEmpty(mItem.getTitle())) {
                    mTitleLabel.setText(mItem.getTitle());
                }
                // The subtitle parts are joined with line breaks, which is why it spans several
                // lines.
                mSubTitle.setText(mItem.buildSubTitle("\n"));
            }

        }

        /**
         * Forwards the report stored by the last bind.
         */
        @OnClick(R.id.container)
        void onItemClick() {
            if (mListener != null) {
                mListener.onPhotoreportItemClick(mItem);
            }
        }

        @OnClick(R.id.more)
        void onMoreClick() {
            if (mListener != null) {
                mListener.onFullFotoreportsClick();
            }
        }
    }

    /**
     * Shows a catalog category block as a nested horizontal strip with a category label; the more
     * button opens that category, or the whole catalog when none is set.
     */
    class CatalogBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.list)
        RecyclerView mList;
        @BindView(R.id.category)
        TextView mCategoryLabel;

        MainTabletBlockItemAdapter mAdapter;

        CatalogCategory mCategory;

        public CatalogBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindView(final MainBlock item) {
            if (item != null && !RTListUtil.isEmpty(item.getMultiListObjects())) {
                // The category is read on every bind, so a recycled holder uses the current
                // block's category for the label and for the "more" click.
                if (item.getAdditionalObject() != null && item.getAdditionalObject() instanceof CatalogCategory) {
                    mCategory = (CatalogCategory) item.getAdditionalObject();
                    mCategoryLabel.setText(mCategory.getCategoryName());
                } else {
                    mCategory = null;
                }
                // Same one-time strip setup as the news block, so the spacing decoration is added
                // only once per holder.
                if (mAdapter == null) {
                    mAdapter = new MainTabletBlockItemAdapter(mContext, item.getType(),MainTabletAdapter.this);
                    mAdapter.setHasStableIds(true);
                    final LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    mList.setLayoutManager(manager);
                    mList.setAdapter(mAdapter);
                    mList.addItemDecoration(new SpacesItemDecoration(4));
                    mAdapter.setItems(item.getMultiListObjects());
                } else {
                    mAdapter.setItems(item.getMultiListObjects());
                }
                // The label is visible only when a category is set and its name is non-empty.
                UIController.switchViewState(mCategoryLabel, !(mCategory == null || TextUtils.isEmpty(mCategory.getCategoryName())));
            }
        }


        @OnClick(R.id.more)
        void onMoreClick() {
            if (mListener != null) {
                if (mCategory != null) {
                    mListener.onFullCatalogClick(mCategory);
                } else
                    mListener.onFullCatalogClick();
            }
        }

    }

    /**
     * Shows one video news item as a card with a thumbnail, category, name and date; tapping the
     * image or the card opens the video.
     */
    class VideoBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.card_view)
        CardView mCardView;
        @BindView(R.id.date)
        TextView mDateLabel;
        @BindView(R.id.image)
        ImageView mImageView;
        @BindView(R.id.title)
        TextView mTitleLabel;
        @BindView(R.id.sub_title)
        TextView mSubTitle;

        NewsVideoEntity mVideoItem;

        int itemWidth;
        int imageWidth, imageHeight;
        Drawable placeHolder;
        private int mHeight;
        private int mWidth;
        private Drawable mPlaceholder;


        public VideoBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Thumbnail size from RTDevice.px2dp applied to 150 and 120, with a white rectangle
            // placeholder of that size.
            imageWidth = (int) RTDevice.px2dp(mContext, 150);
            imageHeight = (int) RTDevice.px2dp(mContext, 120);
            placeHolder = PlaceHolders.whiteRect(imageWidth, imageHeight);
        }

        @Override
        public void bindView(final MainBlock item) {
            // Same width rule as the other cards: screen width over 1.2 in portrait or 1.4 in
            // landscape.
            double width = ScreenParams.getScreenWidth(mContext);
            double divider = isPortraitOrientation() ? 1.2 : 1.4;
            itemWidth = (int) (width / divider);
            if (mCardView != null && mCardView.getLayoutParams() != null) {
                mCardView.getLayoutParams().width = itemWidth;
            }
            if (item != null && item.getSingleObject() != null && item.getSingleObject() instanceof NewsVideoEntity) {
                mVideoItem = (NewsVideoEntity) item.getSingleObject();
                String category = mVideoItem.getCategoryName();
                String title = mVideoItem.getName();
                String date = mVideoItem.getFormattedDate();
                // The category name goes into the title view and the video name into the subtitle
                // view.
                mTitleLabel.setText(category);
                mSubTitle.setText(title);
                mDateLabel.setText(date);
                // The thumbnail URL is built by News.formatYouTubeUrl from the video id and loaded
                // by Glide at the fixed thumbnail size.
                Glide.with(mContext)
                        .load(News.formatYouTubeUrl(((NewsVideoEntity) item.getSingleObject()).getVideoId()))
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .override(imageWidth,
                                imageHeight)
                        .centerCrop()
                        .into(mImageView);
                // Each text view is hidden when its text is empty.
                UIController.switchViewState(mTitleLabel, !TextUtils.isEmpty(((NewsVideoEntity) item.getSingleObject()).getCategoryName()));
                UIController.switchViewState(mSubTitle, !TextUtils.isEmpty(title));
                UIController.switchViewState(mDateLabel, !TextUtils.isEmpty(date));
            }

        }

        @OnClick(R.id.image)
        void onVideoClick() {
            onOpenVideo();
        }

        @OnClick(R.id.container)
        void onItemClick() {
            onOpenVideo();
        }


        @OnClick(R.id.more)
        void onMoreClick() {
            if (mListener != null) {
                mListener.onFullVideoNewsClick();
            }
        }

        /**
         * Both the image tap and the card tap end here; nothing happens until a video has been
         * bound.
         */
        private void onOpenVideo() {
            if (mListener != null && mVideoItem != null) {
                mListener.onOpenVideo(mVideoItem.getVideoId());
            }
        }
    }

    /**
     * Shows one horoscope sign with its name, date range, text and SVG icon, plus a settings
     * button that lets the user pick another sign.
     */
    class HoroscopeBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.card_view)
        CardView mCardView;
        @BindView(R.id.name)
        TextView mNameLabel;
        @BindView(R.id.days)
        TextView mDaysLabel;
        @BindView(R.id.description)
        TextView mDescriptionLabel;
        @BindView(R.id.image_view)
        ImageView mIcon;
        @BindView(R.id.config_button)
        View mConfigBtn;

        int itemWidth;

        int size;
        Drawable mPlaceHolder;


        public HoroscopeBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Icon size from RTDevice.px2dp applied to 50, with a round material_yellow_light
            // placeholder of that size.
            size = (int) RTDevice.px2dp(mContext, 50);
            mPlaceHolder = PlaceHolders.round(size, ContextCompat.getColor(mContext, R.color.material_yellow_light));
        }

        @Override
        public void bindView(final MainBlock item) {
            // Same width rule as the other cards: screen width over 1.2 in portrait or 1.4 in
            // landscape.
            double width = ScreenParams.getScreenWidth(mContext);
            double divider = isPortraitOrientation() ? 1.2 : 1.4;
            itemWidth = (int) (width / divider);
            if (mCardView != null && mCardView.getLayoutParams() != null) {
                mCardView.getLayoutParams().width = itemWidth;
            }
            if (item != null && !RTListUtil.isEmpty(item.getMultiListObjects())) {
                Horoscope horoscope;
                // A remembered sign is looked up by name; with none remembered a random one is
                // picked. Both helpers also set mSelectedHoroscopePos.
                if (!TextUtils.isEmpty(mSelectedHoroscope))
                    horoscope = findHoroscope(item.getMultiListObjects());
                else
                    horoscope = getRandomHoroscope(item.getMultiListObjects());
                // Writing the shown sign back to the adapter-wide field makes later binds look it
                // up again instead of picking a new random sign each time.
                mSelectedHoroscope = horoscope.getSignLocal();
                mNameLabel.setText(horoscope.getSignLocal());
                mDescriptionLabel.setText(horoscope.getText());
                mDaysLabel.setText(horoscope.getDays());

                // The icon is SVG, so Glide streams it from the URL, decodes it with SvgDecoder
                // and transcodes it to a BitmapDrawable. SOURCE caching keeps the downloaded data,
                // which the cache decoder re-reads as an SVG stream, and SvgSoftwareLayerSetter is
                // attached as the request listener.
                Glide.with(mContext)
                        .using(Glide.buildStreamModelLoader(GlideUrl.class, mContext), InputStream.class)
                        .from(GlideUrl.class)
                        .as(SVG.class)
                        .transcode(new SvgDrawableTranscoder(), BitmapDrawable.class)
                        .sourceEncoder(new StreamEncoder())
                        .cacheDecoder(new FileToStreamDecoder<SVG>(new SvgDecoder()))
                        .decoder(new SvgDecoder())
                        .placeholder(mPlaceHolder)
                        .error(mPlaceHolder)
                        .listener(new SvgSoftwareLayerSetter<GlideUrl>())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .load(new GlideUrl(horoscope.getIcon()))
                        .into(mIcon);
                // The listener is replaced on every bind so the dialog always receives the current
                // block's item list and the current preselected index.
                mConfigBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onHoroscopeConfigClick(mSelectedHoroscopePos, item.getMultiListObjects(), new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    // The chosen text and index become the shared selection, the
                                    // listener is told the new sign, and notifyDataSetChanged
                                    // rebinds the rows so this card looks the sign up again.
                                    // Returning true accepts the selection.
                                    mSelectedHoroscope = ((String) text);
                                    mSelectedHoroscopePos = which;
                                    mListener.onHoroscopeSelected(mSelectedHoroscope);
                                    notifyDataSetChanged();
                                    return true;
                                }
                            });
                        }
                    }
                });

            }
        }

        /**
         * Picks an index from 0 to size minus one, for example 0 to 11 for a list of 12, stores it
         * as the selected position and returns that entry. The list must be non-empty, which
         * bindView ensures before calling.
         */
        private Horoscope getRandomHoroscope(List<IMainBlockItem> items) {
            Random random = new Random();
            mSelectedHoroscopePos = random.nextInt(items.size());
            return (Horoscope) items.get(mSelectedHoroscopePos);
        }

        /**
         * Returns the first Horoscope whose local sign matches the remembered name ignoring case,
         * storing its index. When no entry matches, for example because the remembered sign is
         * missing from the list, it falls back to a random pick.
         */
        private Horoscope findHoroscope(List<IMainBlockItem> items) {
            for (IMainBlockItem itemBlock : items) {
                if (itemBlock instanceof Horoscope) {
                    if (mSelectedHoroscope.equalsIgnoreCase(((Horoscope) itemBlock).getSignLocal())) {
                        mSelectedHoroscopePos = items.indexOf(itemBlock);
                        return (Horoscope) itemBlock;
                    }
                }
            }
            return getRandomHoroscope(items);
        }


    }

    /**
     * Shows up to three currency rates in three fixed slots, hiding slots that have no rate.
     */
    class RatesBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {
        @BindView(R.id.first_currency_name)
        TextView mFirstCurrencyName;
        @BindView(R.id.first_currency_value)
        TextView mFirstCurrencyValue;
        @BindView(R.id.first_currency_block)
        View mFirstCurrencyBlock;
        @BindView(R.id.second_currency_name)
        TextView mSecondCurrencyName;
        @BindView(R.id.second_currency_value)
        TextView mSecondCurrencyValue;
        @BindView(R.id.second_currency_block)
        View mSecondCurrencyBlock;
        @BindView(R.id.third_currency_name)
        TextView mThirdCurrencyName;
        @BindView(R.id.third_currency_value)
        TextView mThirdCurrencyValue;
        @BindView(R.id.third_currency_block)
        View mThirdCurrencyBlock;
        @BindView(R.id.card_view)
        CardView mCardView;

        public RatesBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindView(MainBlock item) {
            if (item != null && !RTListUtil.isEmpty(item.getMultiListObjects())) {
                // Slot visibility is reset from the list size before binding, so a recycled holder
                // does not keep slots hidden by an earlier, shorter list.
                displayRequiredBlocks(item.getMultiListObjects().size());
                // Index 0, 1 and 2 fill the first, second and third slot; for a list of two rates
                // the third slot is hidden and the first two are filled.
                for (int i = 0; i < item.getMultiListObjects().size(); i++) {
                    IMainBlockItem rate = item.getMultiListObjects().get(i);
                    if (rate instanceof CurrencyRates) {
                        if (i == 0) {
                            bindBlock(mFirstCurrencyName, mFirstCurrencyValue, (CurrencyRates) rate);
                        } else if (i == 1) {
                            bindBlock(mSecondCurrencyName, mSecondCurrencyValue, (CurrencyRates) rate);
                        } else if (i == 2) {
                            bindBlock(mThirdCurrencyName, mThirdCurrencyValue, (CurrencyRates) rate);
                        }
                    }
                }
            }
        }

        /**
         * Shows all three blocks, then hides the unused ones for lists shorter than three. Items
         * past the third are not shown.
         */
        private void displayRequiredBlocks(int size) {
            mFirstCurrencyBlock.setVisibility(View.VISIBLE);
            mSecondCurrencyBlock.setVisibility(View.VISIBLE);
            mThirdCurrencyBlock.setVisibility(View.VISIBLE);
            if (size >= 3) return;
            switch (size) {
                case 0:
                    hideFirstCurrencyBlock();
                    hideSecondCurrencyBlock();
                    hideThirdCurrencyBlock();
                    break;
                case 1:
                    hideThirdCurrencyBlock();
                    hideSecondCurrencyBlock();
                    break;
                case 2:
                    hideThirdCurrencyBlock();
                    break;
            }
        }

        /**
         * Shows "buy/sell" when both values are present, for example "27.5" and "27.9" give
         * "27.5/27.9"; if either is empty the official rate is shown through String.valueOf
         * instead.
         */
        private void bindBlock(TextView name, TextView nameValue, CurrencyRates rate) {
            name.setText(rate.getRateLabel());
            if (TextUtils.isEmpty(rate.getBuyValue()) || TextUtils.isEmpty(rate.getSellValue())) {
                nameValue.setText(String.valueOf(rate.getOfficial()));
            } else {
                nameValue.setText(String.format("%s/%s", rate.getBuyValue(), rate.getSellValue()));
            }
        }

        private void hideFirstCurrencyBlock() {
            UIController.hideView(mFirstCurrencyBlock);
        }

        private void hideSecondCurrencyBlock() {
            UIController.hideView(mSecondCurrencyBlock);
        }

        private void hideThirdCurrencyBlock() {
            UIController.hideView(mThirdCurrencyBlock);
        }
    }

    /**
     * Shows a row of social network icons; tapping one opens that network's page through the
     * listener.
     */
    class SocialBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.social_full_container)
        LinearLayout mContainer;

        public SocialBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindView(MainBlock item) {
            if (item != null && !RTListUtil.isEmpty(item.getMultiListObjects())) {
                // Old icons are removed first so a rebind does not add the networks a second time.
                mContainer.removeAllViews();
                for (IMainBlockItem socialItem : item.getMultiListObjects()) {
                    if (socialItem instanceof SocialNetwork) {
                        View social = getSocialItemView(((SocialNetwork) socialItem));
                        if (social != null)
                            mContainer.addView(social);
                    }
                }
            }

        }

        @Nullable
        private View getSocialItemView(SocialNetwork item) {
            // A logo resource id of 0 means the network has no icon, so no view is made and the
            // caller skips it.
            @DrawableRes int imgId = item.getSocialLogo();
            if (imgId == 0) return null;
            View icon = LayoutInflater.from(mContext).inflate(R.layout.item_social_group_tablet, null);
            // The page address is stored as the view's tag and read back in the click listener, so
            // the listener does not hold the model.
            icon.setTag(item.getPage());
            CircleImageView img = ((CircleImageView) icon.findViewById(R.id.social_icon));
            img.setImageResource(imgId);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onOpenWebSite((String) v.getTag());
                }
            });
            return icon;
        }
    }

    /**
     * Contract used by onBindViewHolder: each holder receives the whole block and reads only the
     * parts it needs.
     */
    interface IBlockViewHolder {
        void bindView(MainBlock item);
    }

    /**
     * The methods below are called by the nested MainTabletBlockItemAdapter instances when an item
     * in a strip is tapped; each forwards to mListener when one is set.
     */
    @Override
    public void onEventsItemClick(EventSimpleModel item) {
        if (mListener != null) {
            mListener.onEventItemClick(item);
        }
    }

    @Override
    public void onCatalogItemClick(CatalogModel item) {
        if (mListener != null) {
            mListener.onCatalogItemClick(item);
        }
    }

    @Override
    public void onCatalogMapClick(List<GeoPoint> item) {
        if (mListener != null) {
            mListener.onCatalogMapClick(item);
        }
    }

    /**
     * Advert taps are reported to the listener as board item clicks.
     */
    @Override
    public void onAdvertClick(BoardModel item) {
        if (mListener != null) {
            mListener.onBoardItemClick(item);
        }
    }

    @Override
    public void onNewsItemClick(News item) {
        if (mListener != null) {
            mListener.onNewsItemClick(item);
        }
    }

    /**
     * A square screen counts as portrait because the test is width not greater than height; for
     * example 1200 by 1920 is portrait. The result selects the 1.2 or 1.4 divider used for card
     * widths.
     */
    private boolean isPortraitOrientation() {
        return ScreenParams.getScreenWidth(mContext) <= ScreenParams.getScreenHeight(mContext);
    }
}
