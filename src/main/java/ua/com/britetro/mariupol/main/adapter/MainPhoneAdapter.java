/*
 * Builds and binds the scrolling main feed: a RecyclerView adapter that maps each MainBlock in
 * mItems to one of sixteen view-type constants and binds it through a matching inner holder.
 * setItems puts a WHATS_NEW block at the front when that notice is due and lets the banner manager
 * splice banner entries into the incoming list, then copies it into mItems; invalidateBanners,
 * resetBanners and whatsNewStateUpdated later edit mItems in place and notify a full change. All
 * holders share the adapter's context, the nullable IMainAdapterListener and the horoscope
 * selection fields, and every click is forwarded to that listener. The nested horizontal lists in
 * the catalog and events blocks report their clicks back through this adapter as their item
 * listener. Banners are used only on phones while the MAIN banner section has data.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import eu.livotov.labs.android.robotools.graphics.RTDrawables;
import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.auto.model.AutoEntity;
import ua.com.britetro.mariupol.auto.model.AutoModel;
import ua.com.britetro.mariupol.banners.common.BannerDataProvider;
import ua.com.britetro.mariupol.banners.common.BannerPlaces;
import ua.com.britetro.mariupol.banners.common.BannerSectionTypes;
import ua.com.britetro.mariupol.banners.common.CisBannerManagerProvider;
import ua.com.britetro.mariupol.banners.common.CisBannerViewHolder;
import ua.com.britetro.mariupol.banners.common.ICisBannerManager;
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
import ua.com.britetro.mariupol.main.models.MainBlockType;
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
import ua.com.britetro.mariupol.whats_new.WhatsNewManager;
import ua.com.britetro.mariupol.whats_new.WhatsNewViewManager;

/**
 * Implements the nested block-item listener so horizontal child lists can send clicks through it,
 * and the what's-new listener so the what's-new view can ask the feed to drop its block.
 */
public class MainPhoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MainPhoneBlockItemAdapter.IMainBlockItemAdapterListener, WhatsNewViewManager.WhatsNewStateChangedListener {

    /**
     * Distinct view-type ids, one per holder class. TYPE_UNKNOWN covers a null block or an
     * unmapped MainBlockType, and onCreateViewHolder falls back to UnknownViewHolder for any id it
     * does not list.
     */
    private static final int TYPE_UNKNOWN = 16;
    private static final int TYPE_BANNER = 15;
    private static final int TYPE_SOCIAL = 14;
    private static final int TYPE_HOROSCOPE = 13;
    private static final int TYPE_RATES = 12;
    private static final int TYPE_VIDEO = 11;
    private static final int TYPE_CATALOG = 10;
    private static final int TYPE_PHOTO = 9;
    private static final int TYPE_TAGS = 8;
    private static final int TYPE_PROMO = 7;
    private static final int TYPE_WEATHER = 6;
    private static final int TYPE_NEAREST_CATALOG = 5;
    private static final int TYPE_ADVERTS = 4;
    private static final int TYPE_EVENTS = 3;
    private static final int TYPE_NEWS = 2;
    private static final int TYPE_WHATS_NEW = 1;

    /**
     * May be null; every click path checks it before calling through.
     */
    private IMainAdapterListener mListener;
    private Context mContext;
    private List<MainBlock> mItems;

    /**
     * Local sign name of the horoscope last shown. It is shared across rebinds so the block keeps
     * the same sign instead of picking a new random one each time.
     */
    private String mSelectedHoroscope;
    /**
     * Index of that sign in the horoscope block's item list; passed to the config dialog as the
     * preselected choice.
     */
    private int mSelectedHoroscopePos;

    /**
     * Read from a boolean resource once; when true, showWithBanners() is always false.
     */
    private boolean isTablet;
    /**
     * Stays null unless showWithBanners() was true in the constructor or in invalidateBanners.
     * isBanner and addBannersInList both tolerate null.
     */
    private ICisBannerManager mBannerManager;
    /**
     * Set in the constructor and refreshed in whatsNewStateUpdated; only setItems reads it.
     */
    private boolean mWithWhatsNew;

    /**
     * The banner manager is created only if banners are allowed at construction time. If banner
     * data arrives later, setItems inserts nothing, because addBannersInList sees a null manager,
     * until invalidateBanners creates one.
     */
    public MainPhoneAdapter(final Context context, final IMainAdapterListener listener, String horoscope) {
        this.mContext = context;
        isTablet = mContext.getResources().getBoolean(R.bool.isTablet);
        this.mListener = listener;
        this.mSelectedHoroscope = horoscope;
        mWithWhatsNew = WhatsNewManager.isNeedToShowForCurrentVersion(context);

        // Starts empty so getItemCount() returns 0 until setItems runs.
        mItems = new ArrayList<>();

        if (showWithBanners()) {
            initBannerManager();
        }
    }

    /**
     * Asks the provider for the manager tied to the MAIN_LIST_TOP place and stores it. isBanner,
     * setItems and the banner holders all use whichever instance is stored here.
     */
    private void initBannerManager() {
        mBannerManager = CisBannerManagerProvider.getBannerManager(mContext, BannerPlaces.MAIN_LIST_TOP);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated against parent so its layout params resolve, but with
        // attachToRoot false, as RecyclerView expects. The banner holder builds its own view from
        // the banner manager.
        switch (viewType) {
            case TYPE_WHATS_NEW:
                return new WhatsNewViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_single_container, parent, false));
            case TYPE_NEWS:
                return new NewsBlockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_news_block, parent, false));
            case TYPE_EVENTS:
                return new EventsBlockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_events_block, parent, false));
            case TYPE_ADVERTS:
                return new AdvertsBlockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_advert_block, parent, false));
            case TYPE_NEAREST_CATALOG:
                return new NearestCatalogBlockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_neares_catalog, parent, false));
            case TYPE_WEATHER:
                return new WeatherBlockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_weather_block, parent, false));
            case TYPE_PROMO:
                return new PromoBlockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_promo_block, parent, false));
            case TYPE_TAGS:
                return new TagsBlockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_tags_block, parent, false));
            case TYPE_PHOTO:
                return new PhotoBlockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_photoreport_block, parent, false));
            case TYPE_CATALOG:
                return new CatalogBlockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_catalog_block, parent, false));
            case TYPE_VIDEO:
                return new VideoBlockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_video_block, parent, false));
            case TYPE_RATES:
                return new RatesBlockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_rates_block, parent, false));
            case TYPE_HOROSCOPE:
                return new HoroscopeBlockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_horoscope_block, parent, false));
            case TYPE_SOCIAL:
                return new SocialBlockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_social_block, parent, false));
            case TYPE_BANNER:
                return new CisBannerViewHolder(mContext, parent, mBannerManager);
        }

        // Reached for TYPE_UNKNOWN and for any id without a case above; it shows a layout that
        // BindView leaves untouched.
        return new UnknownViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news_details_unknown, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // What's-new and banner holders do not implement IBlockViewHolder, so they must be handled
        // before the cast below. Any other holder lacking that interface would throw
        // ClassCastException there.
        if (holder instanceof WhatsNewViewHolder) {
            ((WhatsNewViewHolder) holder).bind();
            return;
        }

        if (holder instanceof CisBannerViewHolder) {
            ((CisBannerViewHolder) holder).BindView(position);
            return;
        }

        final IBlockViewHolder bvh = (IBlockViewHolder) holder;
        // getItem returns null only when mItems is empty; most BindView implementations return
        // early on null.
        bvh.BindView(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The banner check comes first because banner entries live inside mItems, and isBanner()
        // reads mItems.get(position) to recognise them. It does not ask showWithBanners(): a
        // banners reload empties the store for a moment while the entries are still in mItems.
        if (isBanner(position)) {
            return TYPE_BANNER;
        }

        // Null here only when mItems is empty.
        MainBlock mainBlock = getItem(position);
        if (mainBlock == null) {
            return TYPE_UNKNOWN;
        }

        // Adding a new MainBlockType needs a case here, a case in onCreateViewHolder and a holder
        // implementing IBlockViewHolder. Without these, the block renders as the empty unknown
        // layout.
        switch (mainBlock.getType()) {
            case WHATS_NEW:
                return TYPE_WHATS_NEW;

            case NEWS:
                return TYPE_NEWS;

            case EVENTS:
                return TYPE_EVENTS;

            case ADVERTS:
                return TYPE_ADVERTS;

            case NEAREST_CATALOG:
                return TYPE_NEAREST_CATALOG;

            case WEATHER:
                return TYPE_WEATHER;

            case PROMO:
                return TYPE_PROMO;

            case TAGS:
                return TYPE_TAGS;

            case PHOTO:
                return TYPE_PHOTO;

            case CATALOG:
                return TYPE_CATALOG;

            case VIDEO:
                return TYPE_VIDEO;

            case RATES:
                return TYPE_RATES;

            case HOROSCOPE:
                return TYPE_HOROSCOPE;

            case SOCIAL:
                return TYPE_SOCIAL;

            default:
                return TYPE_UNKNOWN;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever a WHATS_NEW block or banner entries
        // are inserted or removed ahead of an item.
        return position;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list.
        return !RTListUtil.isEmpty(mItems) ? mItems.size() : 0;
    }

    @Nullable
    private MainBlock getItem(final int pos) {
        // Only emptiness is checked, not bounds; callers pass positions that come from
        // getItemCount().
        return !RTListUtil.isEmpty(mItems) ? mItems.get(pos) : null;
    }

    /**
     * The caller's list is modified: the WHATS_NEW block and banners are inserted into items
     * itself before its contents replace mItems. The order matters: WHATS_NEW goes to index 0
     * first, so banner placement is computed on a list that already has it. An empty input gets
     * neither, so the feed stays empty.
     */
    public void setItems(List<MainBlock> items) {
        if (mItems == null) {
            mItems = new ArrayList<>();
        }

        if (mWithWhatsNew) {
            addWhatsNewBlockInList(items);
        }

        if (showWithBanners()) {
            addBannersInList(items);
        }

        RTListUtil.replace(mItems, items);
        notifyDataSetChanged();
    }

    /**
     * Does nothing for an empty list or when no manager exists. The manager decides where banner
     * entries go.
     */
    private void addBannersInList(List<MainBlock> items) {
        if (RTListUtil.isEmpty(items)) return;
        if (mBannerManager == null) return;

        mBannerManager.addBannersInList(items, 0);
    }

    /**
     * The block carries only its type; WhatsNewViewHolder takes its content from WhatsNewManager,
     * not from this block.
     */
    private void addWhatsNewBlockInList(List<MainBlock> items) {
        if (RTListUtil.isEmpty(items)) return;
        items.add(0, MainBlock.makeSingleBlock().withType(MainBlockType.WHATS_NEW.getKey()).build());
    }

    @Override
    public void onEventsItemClick(final EventSimpleModel event) {
        if (mListener != null) {
            mListener.onEventItemClick(event);
        }
    }

    @Override
    public void onCatalogItemClick(final CatalogModel catalogModel) {
        if (mListener != null) {
            mListener.onCatalogItemClick(catalogModel);
        }
    }

    @Override
    public void onCatalogMapClick(final List<GeoPoint> geoPoints) {
        if (mListener != null) {
            mListener.onCatalogMapClick(geoPoints);
        }
    }

    /**
     * Evaluated on every call, so it reflects the provider's current banner data, not the state at
     * construction.
     */
    private boolean showWithBanners() {
        return !isTablet && BannerDataProvider.hasBanners(BannerSectionTypes.MAIN);
    }

    /**
     * First removes the current banner entries from mItems with the old manager. Then, if banners
     * are still allowed, it fetches a manager and inserts fresh entries. The list is rebuilt in
     * place and one full notify covers both steps.
     */
    public void invalidateBanners() {
        resetBanners();

        if (showWithBanners()) {
            initBannerManager();
            mBannerManager.addBannersInList(mItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Public and notifies nothing itself, so callers outside invalidateBanners must trigger a
     * redraw. The manager instance is kept, not cleared.
     */
    public void resetBanners() {
        if (mBannerManager != null) {
            mBannerManager.resetBanners();
            mBannerManager.removeBannersFromList(mItems);
        }
    }

    private boolean isBanner(int position) {
        // Guards an empty list, an out-of-range position and a missing manager, in that order,
        // before the manager inspects the entry.
        return !RTListUtil.isEmpty(mItems) && RTListUtil.isSafePosition(mItems, position) && mBannerManager != null && mBannerManager.isBanner(mItems.get(position));
    }

    @Override
    public void whatsNewStateUpdated() {
        mWithWhatsNew = WhatsNewManager.isNeedToShowForCurrentVersion(mContext);
        removeWhatsNewBlock();
        notifyDataSetChanged();
    }

    /**
     * Banner positions are skipped before reading getType(). Only the first WHATS_NEW block is
     * removed, and the loop stops right after, so index shifting from remove() never affects later
     * iterations.
     */
    private void removeWhatsNewBlock() {
        if (RTListUtil.isEmpty(mItems)) return;

        for (int i = 0; i < mItems.size(); i++) {
            if (isBanner(i)) continue;
            if (mItems.get(i).getType() != MainBlockType.WHATS_NEW) continue;
            mItems.remove(i);
            break;
        }
    }

    //----------------------------------------- view holders------------------------------------
    class UnknownViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        public UnknownViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void BindView(MainBlock item) {

        }
    }

    class SocialBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.social_full_container)
        LinearLayout mContainer;

        public SocialBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void BindView(MainBlock item) {
            if (item == null) return;
            if (RTListUtil.isEmpty(item.getMultiListObjects())) return;

            // Cleared before rebuilding so a recycled holder does not pile icons from an earlier
            // bind on top of new ones.
            mContainer.removeAllViews();

            for (final IMainBlockItem mainBlockItem : item.getMultiListObjects()) {
                // Non-SocialNetwork entries are skipped, and so are networks whose logo resolves
                // to no drawable.
                if (mainBlockItem instanceof SocialNetwork) {
                    View socialBlockView = getSocialItemView((SocialNetwork) mainBlockItem);
                    if (socialBlockView == null) continue;
                    mContainer.addView(socialBlockView);
                }
            }
        }

        @Nullable
        private View getSocialItemView(final SocialNetwork item) {
            final int icon = item.getSocialLogo();
            // 0 is never a valid Android resource id, so it marks a network without a known logo
            // and the entry is left out.
            if (icon == 0) return null;

            View socialBlockView = LayoutInflater.from(mContext).inflate(R.layout.item_social_group_tablet, null);
            // The page URL is stored as the view tag and read back in onClick, so the listener
            // takes the URL from the tapped view.
            socialBlockView.setTag(item.getPage());

            CircleImageView iconImageView = (CircleImageView) socialBlockView.findViewById(R.id.social_icon);
            iconImageView.setImageResource(icon);

            socialBlockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onOpenWebSite((String) v.getTag());
                    }
                }
            });

            return socialBlockView;
        }
    }

    class HoroscopeBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {


        @BindView(R.id.name)
        TextView mNameLabel;

        @BindView(R.id.description)
        TextView mDescriptionLabel;

        @BindView(R.id.days)
        TextView mDaysLabel;

        @BindView(R.id.image_view)
        ImageView mIcon;

        @BindView(R.id.config_button)
        View mConfigBtn;

        int size;
        Drawable mPlaceHolder;

        public HoroscopeBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Computed once per holder; used as the diameter of the round placeholder shown while
            // the SVG icon loads or after it fails.
            size = (int) RTDevice.px2dp(mContext, 50);
            mPlaceHolder = PlaceHolders.round(size, ContextCompat.getColor(mContext, R.color.material_yellow_light));
        }

        @Override
        public void BindView(final MainBlock item) {
            if (item == null) return;
            if (RTListUtil.isEmpty(item.getMultiListObjects())) return;

            Horoscope horoscope;

            // A remembered sign is matched by local name, ignoring case. With no remembered sign,
            // or no match, a random entry is picked. For example, a stored "leo" matches an entry
            // whose local sign is "Leo" and sets mSelectedHoroscopePos to that entry's index.
            if (!TextUtils.isEmpty(mSelectedHoroscope)) {
                horoscope = findHoroscope(item.getMultiListObjects());
            } else {
                horoscope = getRandomHoroscope(item.getMultiListObjects());
            }

            // Writing the shown sign back makes the first random pick stick for later rebinds of
            // any horoscope holder.
            mSelectedHoroscope = horoscope.getSignLocal();

            mNameLabel.setText(horoscope.getSignLocal());
            mDescriptionLabel.setText(horoscope.getText());
            mDaysLabel.setText(horoscope.getDays());

            // Glide chain for SVG icons: the URL is fetched as a stream, decoded to SVG by
            // SvgDecoder and transcoded to a BitmapDrawable. SOURCE disk caching keeps the raw
            // stream, which is why cacheDecoder reads cached files back through the same
            // SvgDecoder.
            Glide.with(mContext)
                    .using(Glide.buildStreamModelLoader(GlideUrl.class, mContext), InputStream.class)
                    .from(GlideUrl.class)
                    .as(SVG.class)
                    .transcode(new SvgDrawableTranscoder(), BitmapDrawable.class)
                    .sourceEncoder(new StreamEncoder())
                    .cacheDecoder(new FileToStreamDecoder<>(new SvgDecoder()))
                    .decoder(new SvgDecoder())
                    .placeholder(mPlaceHolder)
                    .error(mPlaceHolder).listener(new SvgSoftwareLayerSetter<>())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .load(new GlideUrl(horoscope.getIcon()))
                    .into(mIcon);

            // The listener receives the current index and the full item list to build the picker.
            // The selection updates both shared fields and is reported through
            // onHoroscopeSelected. notifyDataSetChanged then rebinds, and findHoroscope locates
            // the new sign. Returning true accepts the selection in MaterialDialogs' single-choice
            // callback.
            mConfigBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onHoroscopeConfigClick(mSelectedHoroscopePos, item.getMultiListObjects(), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                mSelectedHoroscope = (String) text;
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

        /**
         * nextInt(size) yields 0..size-1, and BindView has already rejected an empty list, so the
         * index is always in range. The chosen index is recorded as the selected position before
         * the entry is cast to Horoscope.
         */
        private Horoscope getRandomHoroscope(final List<IMainBlockItem> items) {
            Random random = new Random();
            int position = random.nextInt(items.size());
            mSelectedHoroscopePos = position;

            return (Horoscope) items.get(position);
        }

        /**
         * Non-Horoscope entries are skipped. indexOf returns the first position equal to the
         * match, which becomes the dialog's preselected index. If no sign matches, this falls back
         * to a random pick, which also updates the position.
         */
        private Horoscope findHoroscope(final List<IMainBlockItem> items) {
            for (IMainBlockItem item : items) {
                if (item instanceof Horoscope) {
                    if (mSelectedHoroscope.equalsIgnoreCase(((Horoscope) item).getSignLocal())) {
                        mSelectedHoroscopePos = items.indexOf(item);
                        return (Horoscope) item;
                    }
                }
            }

            return getRandomHoroscope(items);
        }
    }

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

        public RatesBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void BindView(MainBlock item) {
            if (item == null) return;
            if (RTListUtil.isEmpty(item.getMultiListObjects())) return;

            // Visibility is set from the list size before binding. The slot index equals the list
            // index, so only the first three entries are shown, and an entry that is not a
            // CurrencyRates leaves its slot's text unchanged.
            displayRequiredBlocks(item.getMultiListObjects().size());

            for (int i = 0; i < item.getMultiListObjects().size(); i++) {
                IMainBlockItem mainBlockItem = item.getMultiListObjects().get(i);

                if (mainBlockItem instanceof CurrencyRates) {
                    if (i == 0) {
                        bindBlock(mFirstCurrencyName, mFirstCurrencyValue, (CurrencyRates) mainBlockItem);
                    } else if (i == 1) {
                        bindBlock(mSecondCurrencyName, mSecondCurrencyValue, (CurrencyRates) mainBlockItem);
                    } else if (i == 2) {
                        bindBlock(mThirdCurrencyName, mThirdCurrencyValue, (CurrencyRates) mainBlockItem);
                    }
                }
            }
        }

        /**
         * Shows every slot, then one rate hides the second and third slots and two rates hide the
         * third.
         */
        private void displayRequiredBlocks(final int size) {
            UIController.showViews(mFirstCurrencyBlock, mSecondCurrencyBlock, mThirdCurrencyBlock);
            if (size >= 3) return;

            // Case 0 cannot be reached from BindView, which returns on an empty list before
            // calling here.
            switch (size) {
                case 0:
                    hideFirstCurrencyBlock();
                    hideSecondCurrencyBlock();
                    hideThirdCurrencyBlock();
                    break;
                case 1:
                    hideSecondCurrencyBlock();
                    hideThirdCurrencyBlock();
                    break;
                case 2:
                    hideThirdCurrencyBlock();
                    break;
            }
        }

        private void bindBlock(TextView tvName, TextView tvValue, CurrencyRates item) {
            tvName.setText(item.getRateLabel());

            // The buy/sell pair is shown only when both values are present, for example buy "27.5"
            // and sell "28.1" give "27.5/28.1". Otherwise the official rate is shown on its own.
            if (!TextUtils.isEmpty(item.getBuyValue()) && !TextUtils.isEmpty(item.getSellValue())) {
                tvValue.setText(String.format("%s/%s", item.getBuyValue(), item.getSellValue()));
            } else {
                tvValue.setText(String.valueOf(item.getOfficial()));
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

    class VideoBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.image)
        ImageView mImageView;

        @BindView(R.id.title)
        TextView mTitleLabel;

        @BindView(R.id.sub_title)
        TextView mSubTitle;

        @BindView(R.id.more_button)
        TextView mMoreBtn;

        @BindView(R.id.root)
        View mRootContainer;

        NewsVideoEntity mVideoItem;
        private int mWidth, mHeight;
        private Drawable mPlaceholder;

        public VideoBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Screen width minus the converted 16 margin, with a fixed height from 250. Both are
            // used for the placeholder rectangle and the Glide override, so the thumbnail and
            // placeholder share one size.
            mWidth = (int) (ScreenParams.getScreenWidth(mContext) - RTDevice.px2dp(mContext, 16));
            mHeight = (int) RTDevice.px2dp(mContext, 250);
            mPlaceholder = RTDrawables.makeRect(mWidth, mHeight, ContextCompat.getColor(mContext, R.color.light_grey));
        }

        @Override
        public void BindView(final MainBlock item) {
            if (item == null) return;
            if (item.getSingleObject() == null) return;
            if (!(item.getSingleObject() instanceof NewsVideoEntity)) return;

            // Kept in a field because the click handler needs the video id after binding.
            mVideoItem = (NewsVideoEntity) item.getSingleObject();

            String title = mVideoItem.getCategoryName();
            String subtitle = mVideoItem.getName();

            mTitleLabel.setText(title);
            mSubTitle.setText(subtitle);

            // The thumbnail URL comes from the video id through News.formatYouTubeUrl; centerCrop
            // fills the fixed mWidth x mHeight box.
            Glide.with(mContext)
                    .load(News.formatYouTubeUrl(((NewsVideoEntity) item.getSingleObject()).getVideoId()))
                    .placeholder(mPlaceholder)
                    .error(mPlaceholder)
                    .override(mWidth, mHeight)
                    .centerCrop()
                    .into(mImageView);

            // Empty category or name labels are hidden.
            UIController.switchViewState(mTitleLabel, !TextUtils.isEmpty(((NewsVideoEntity) item.getSingleObject()).getCategoryName()));
            UIController.switchViewState(mSubTitle, !TextUtils.isEmpty(subtitle));
        }

        @OnClick(R.id.root)
        void onVideoClick() {
            // mVideoItem stays null until a bind succeeds, so a tap before that does nothing.
            if (mListener != null && mVideoItem != null) {
                mListener.onOpenVideo(mVideoItem.getVideoId());
            }
        }

        @OnClick(R.id.more_button)
        void onMoreClick() {
            if (mListener != null) {
                mListener.onFullVideoNewsClick();
            }
        }
    }

    class CatalogBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.category)
        TextView mCategoryLabel;

        @BindView(R.id.list)
        RecyclerView mList;

        MainPhoneBlockItemAdapter mAdapter;

        CatalogCategory mCategory;

        public CatalogBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void BindView(MainBlock item) {
            // Reset on every bind so a recycled holder does not keep an earlier block's category.
            // Without a category, the more button opens the general catalog.
            mCategory = null;
            if (item.getAdditionalObject() != null && item.getAdditionalObject() instanceof CatalogCategory) {
                mCategory = (CatalogCategory) item.getAdditionalObject();
                mCategoryLabel.setText(mCategory.getCategoryName());
            }

            // The child adapter, layout manager and spacing decoration are set up only on the
            // first bind. Re-adding the decoration on each rebind would stack the spacing. Later
            // binds only swap the items, so the block type passed to the child adapter is the one
            // from the first bind.
            if (mAdapter == null) {

                // Passing the outer adapter as listener sends child item and map clicks through
                // onCatalogItemClick and onCatalogMapClick.
                mAdapter = new MainPhoneBlockItemAdapter(mContext, item.getType(), MainPhoneAdapter.this);
                mAdapter.setHasStableIds(true);

                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                mList.setLayoutManager(layoutManager);
                mList.setAdapter(mAdapter);
                mList.addItemDecoration(new SpacesItemDecoration(2));

                mAdapter.setItems(item.getMultiListObjects());
            } else {
                mAdapter.setItems(item.getMultiListObjects());
            }

            // The header is hidden when there is no category or its name is empty.
            UIController.switchViewState(mCategoryLabel, mCategory != null && !TextUtils.isEmpty(mCategory.getCategoryName()));
        }

        @OnClick(R.id.more_button)
        void onMoreClick() {
            if (mListener != null) {
                // With a category from the last bind, the full catalog opens filtered to it;
                // otherwise the unfiltered overload is used.
                if (mCategory != null) {
                    mListener.onFullCatalogClick(mCategory);
                } else {
                    mListener.onFullCatalogClick();
                }
            }
        }
    }

    class PhotoBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.card_view)
        CardView mContainer;

        @BindView(R.id.title_text_view)
        protected TextView titleTextView;

        @BindView(R.id.sub_title_text_view)
        protected TextView subTitleTextView;

        @BindView(R.id.image)
        protected ImageView image;

        private int width, height;
        protected Drawable mPlaceholder;

        PhotoreportModel mItem;

        public PhotoBlockViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // Full screen width with a fixed height from 200, used both for the white placeholder
            // and the Glide override.
            width = ScreenParams.getScreenWidth(mContext);
            height = (int) RTDevice.px2dp(mContext, 200);
            mPlaceholder = PlaceHolders.whiteRect(width, height);
        }

        @Override
        public void BindView(MainBlock item) {
            if (item == null) return;
            if (item.getSingleObject() == null) return;
            if (!(item.getSingleObject() instanceof PhotoreportModel)) return;
            mItem = (PhotoreportModel) item.getSingleObject();

            // Only the first medium photo is loaded. Without photos, Glide.clear cancels any load
            // still pending on this recycled ImageView, so it cannot later overwrite the
            // placeholder.
            if (mItem.withPhoto()) {
                Glide.with(mContext)
                        .load(mItem.getMediumPhotos().get(0))
                        .error(mPlaceholder)
                        .placeholder(mPlaceholder)
                        .override(width, height)
                        .centerCrop()
                        .into(image);
            } else {
                Glide.clear(image);
                image.setImageDrawable(mPlaceholder);
            }

            if (!TextUtils.isEmpty(mItem.getTitle())) {
                titleTextView.setText(mItem.getTitle());
            }

            subTitleTextView.setText(mItem.buildSubTitle("\n"));
        }

        @OnClick(R.id.card_view)
        void onItemClick() {
            if (mListener != null) {
                // Passes the photoreport from the last successful bind.
                mListener.onPhotoreportItemClick(mItem);
            }
        }

        @OnClick(R.id.more_button)
        void onMoreClick() {
            if (mListener != null) {
                mListener.onFullFotoreportsClick();
            }
        }
    }

    class TagsBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.hash_tags_container)
        FlexboxLayout mContainer;

        public TagsBlockViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @Override
        public void BindView(MainBlock item) {
            if (item == null) return;
            if (RTListUtil.isEmpty(item.getMultiListObjects())) return;

            // Tag views are rebuilt from scratch on each bind.
            mContainer.removeAllViews();

            for (IMainBlockItem mainBlockItem : item.getMultiListObjects()) {
                if (mainBlockItem instanceof HashTag) {
                    View hashTagView = createHashTagView(((HashTag) mainBlockItem).getTag());
                    mContainer.addView(hashTagView);
                }
            }
        }

        /**
         * Spaces become underscores for display and as the view's tag, and the click turns
         * underscores back into spaces. For example, "city news" shows as "#city_news" and
         * searches for "city news". An underscore already in the tag also comes back as a space.
         */
        private View createHashTagView(final String tag) {
            // Inflated with the FlexboxLayout as parent so its layout params apply, but not
            // attached; BindView adds it.
            View hashTagItem = LayoutInflater.from(mContext).inflate(R.layout.item_news_hash_tag, mContainer, false);
            TextView tvTitle = (TextView) hashTagItem.findViewById(R.id.hash_tags_title);

            String correspondingToTagName = tag.replaceAll(" ", "_");
            tvTitle.setText(String.format("#%s", correspondingToTagName));
            tvTitle.setTag(R.id.model, correspondingToTagName);
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tagName = (String) v.getTag(R.id.model);
                    if (!TextUtils.isEmpty(tagName) && mListener != null) {
                        String searchString = tagName.replaceAll("_", " ");
                        mListener.onOpenSearchWithTag(searchString);
                    }
                }
            });

            return hashTagItem;
        }
    }

    class PromoBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.container)
        RelativeLayout mContainer;

        @BindView(R.id.title_container)
        LinearLayout mTitleContainer;

        @BindView(R.id.title)
        TextView mLabelText;

        @BindView(R.id.bookmark)
        ImageView mBookMarkIcon;

        @BindView(R.id.sub_title)
        TextView mSubTitleLabel;

        @BindView(R.id.image)
        ImageView mImageView;

        private PromoBlock mItem;

        public PromoBlockViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @Override
        public void BindView(MainBlock item) {
            if (item == null) return;
            if (item.getSingleObject() == null) return;
            if (!(item.getSingleObject() instanceof PromoBlock)) return;
            mItem = (PromoBlock) item.getSingleObject();

            // The description is parsed as HTML, so markup in it renders as styled text.
            mSubTitleLabel.setText(Html.fromHtml(mItem.getDescription()));

            if (!TextUtils.isEmpty(mItem.getImage())) {
                // The image is resized to the converted 60 square, centre-cropped and made
                // circular; white shows while loading and on error. Nothing is loaded when the URL
                // is empty.
                Picasso.get().load(mItem.getImage()).resize((int) RTDevice.px2dp(mContext, 60), (int) RTDevice.px2dp(mContext, 60)).centerCrop().transform(new CircleTransform())
                        .placeholder(R.color.white).error(R.color.white).into(mImageView);
            }

            // SRC_IN tints the bookmark icon with the item's label colour, or with the app's green
            // when the item has no label.
            if (mItem.hasLabel()) {
                mBookMarkIcon.setColorFilter(new PorterDuffColorFilter(mItem.getLabelColor(), PorterDuff.Mode.SRC_IN));
            } else {
                mBookMarkIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.green), PorterDuff.Mode.SRC_IN));
            }

            // HTML label text when present, otherwise the default promo title string.
            if (!TextUtils.isEmpty(mItem.getLabelText())) {
                mLabelText.setText(Html.fromHtml(mItem.getLabelText()));
            } else {
                mLabelText.setText(mContext.getString(R.string.promo_label_title));
            }

            UIController.switchViewState(mSubTitleLabel, !TextUtils.isEmpty(mItem.getDescription()));
        }

        /**
         * Dispatches on the promo's object type. Each branch calls the listener only when the
         * assigned object has the class that type expects. For example, ESTATE with an EstateModel
         * opens the estate item, while ESTATE carrying anything else does nothing. Only unlisted
         * types reach the fallback URL.
         */
        @OnClick(R.id.container)
        void onItemClick() {
            if (mItem == null) return;
            if (mListener == null) return;
            if (mItem.getObjectType() == null) return;

            switch (mItem.getObjectType()) {
                case NEWS:
                    if (mItem.getAssignedObject() instanceof News) {
                        mListener.onNewsItemClick((News) mItem.getAssignedObject());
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

                case ADS:
                    if (mItem.getAssignedObject() instanceof BoardModel) {
                        mListener.onBoardItemClick((BoardModel) mItem.getAssignedObject());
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

                default:
                    if (mItem.hasFallback()) {
                        mListener.onOpenWebSite(mItem.getFallbackUrl());
                    }
                    break;
            }
        }
    }

    class WeatherBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.weather_teperature_text_view)
        TextView mTemperatureLabel;

        @BindView(R.id.weather_features_text_view)
        TextView mFeaturesLabel;

        @BindView(R.id.weather_image_view)
        ImageView mImageLabel;

        private int size;
        private Drawable mPlaceHolder;

        public WeatherBlockViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // Diameter of the round placeholder and the exact resize target for the weather icon.
            size = (int) RTDevice.px2dp(mContext, 100);
            mPlaceHolder = PlaceHolders.round(size, ContextCompat.getColor(mContext, R.color.blue_light));
        }

        @Override
        public void BindView(MainBlock item) {
            if (item == null) return;
            if (item.getSingleObject() == null) return;
            if (!(item.getSingleObject() instanceof WeatherModel)) return;
            WeatherModel mItem = (WeatherModel) item.getSingleObject();

            mTemperatureLabel.setText(mItem.getTemperature());
            mFeaturesLabel.setText(mItem.getFeaturesWeather());

            if (!TextUtils.isEmpty(mItem.getImage())) {
                // The icon is centre-cropped to size x size; no request is made for an empty URL,
                // and the view is hidden below instead.
                Picasso.get().load(mItem.getImage()).error(mPlaceHolder).placeholder(mPlaceHolder).resize(size, size).centerCrop().into(mImageLabel);
            }

            // Each label and the icon are hidden when their source value is empty.
            UIController.switchViewState(mTemperatureLabel, !TextUtils.isEmpty(mItem.getTemperature()));
            UIController.switchViewState(mFeaturesLabel, !TextUtils.isEmpty(mItem.getFeaturesWeather()));
            UIController.switchViewState(mImageLabel, !TextUtils.isEmpty(mItem.getImage()));
        }

        @OnClick(R.id.more_button)
        void onMoreBtnClick() {
            if (mListener != null) {
                mListener.onFullWeatherClick();
            }
        }
    }

    class NearestCatalogBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.category)
        TextView mCategoryLabel;

        @BindView(R.id.title)
        TextView mTitleLabel;

        @BindView(R.id.sub_title)
        TextView mSubTitle;

        @BindView(R.id.map_image_view)
        ImageView mMapImage;

        CatalogModel mItem;
        CatalogCategory mCategory;

        int width, height;
        Drawable placeHolder;

        public NearestCatalogBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Dimensions of the map screenshot: screen width less the converted 16 margin by the
            // converted 200 height. The same values are used to request the image URL and to
            // resize it.
            width = (int) (ScreenParams.getScreenWidth(mContext) - RTDevice.px2dp(mContext, 16));
            height = (int) RTDevice.px2dp(mContext, 200);
            placeHolder = PlaceHolders.whiteRect(width, height);
        }

        @Override
        public void BindView(MainBlock item) {
            if (item == null) return;
            if (item.getSingleObject() == null) return;
            if (!(item.getSingleObject() instanceof CatalogModel)) return;
            mItem = (CatalogModel) item.getSingleObject();

            mTitleLabel.setText(mItem.getName());
            mSubTitle.setText(mItem.getFormattedDistance());
            // The map image URL is built by the model from the holder's pixel size and the fixed
            // 17 argument, then centre-cropped to fit.
            Picasso.get().load(mItem.getUrlForGoogleMapsScreenShot(width, height, 17, mContext)).resize(width, height).placeholder(placeHolder).error(placeHolder).centerCrop().into(mMapImage);

            // Only a CatalogCategory additional object updates the category label and the
            // more-button target.
            if (item.getAdditionalObject() != null && item.getAdditionalObject() instanceof CatalogCategory) {
                mCategory = (CatalogCategory) item.getAdditionalObject();

                mCategoryLabel.setText(mCategory.getCategoryName());
                UIController.switchViewState(mCategoryLabel, !TextUtils.isEmpty(((CatalogCategory) item.getAdditionalObject()).getCategoryName()));
            }

            UIController.switchViewState(mTitleLabel, !TextUtils.isEmpty(mItem.getName()));
            UIController.switchViewState(mSubTitle, !TextUtils.isEmpty(mItem.getFormattedDistance()));
        }

        @OnClick(R.id.more_button)
        void onMoreClick() {
            if (mListener != null) {
                // Opens the catalog filtered to the block's category when one was bound, otherwise
                // the full catalog.
                if (mCategory != null) {
                    mListener.onFullCatalogClick(mCategory);
                } else {
                    mListener.onFullCatalogClick();
                }
            }
        }

        @OnClick(R.id.card_view)
        void onItemClick() {
            if (mListener != null) {
                mListener.onCatalogItemClick(mItem);
            }
        }

        @OnClick(R.id.map_image_view)
        void onMapClick() {
            if (mItem == null) return;
            if (mListener == null) return;

            // Tapping the map opens a map view of the item's geo points when it has an address;
            // otherwise it opens the item itself.
            if (mItem.withAddress()) {
                mListener.onCatalogMapClick(mItem.getGeoPoints());
            } else {
                mListener.onCatalogItemClick(mItem);
            }
        }
    }

    class AdvertsBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.advert_first_title)
        TextView mFirstAdvertTitle;

        @BindView(R.id.advert_first_sub_title)
        TextView mFirstAdvertSubTitle;

        @BindView(R.id.advert_first_image)
        ImageView mFirstAdvertImage;

        @BindView(R.id.advert_first)
        View mFirstAdvertBlock;

        @BindView(R.id.advert_first_divider)
        View mFirstAdvertDivider;

        @BindView(R.id.advert_second_title)
        TextView mSecondAdvertTitle;

        @BindView(R.id.advert_second_sub_title)
        TextView mSecondAdvertSubTitle;

        @BindView(R.id.advert_second_image)
        ImageView mSecondAdvertImage;

        @BindView(R.id.advert_second)
        View mSecondAdvertBlock;

        @BindView(R.id.advert_second_divider)
        View mSecondAdvertDivider;

        @BindView(R.id.advert_third_title)
        TextView mThirdAdvertTitle;

        @BindView(R.id.advert_third_sub_title)
        TextView mThirdAdvertSubTitle;

        @BindView(R.id.advert_third_image)
        ImageView mThirdAdvertImage;

        @BindView(R.id.advert_third)
        View mThirdAdvertBlock;

        List<IMainBlockItem> mBoardItems;

        public AdvertsBlockViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @Override
        public void BindView(MainBlock item) {
            if (item == null) return;
            if (RTListUtil.isEmpty(item.getMultiListObjects())) return;

            // Slot visibility follows the list size, and then entries are bound by list index to
            // the first, second and third slot. Entries past the third are ignored, as is any
            // entry that is not a BoardModel.
            mBoardItems = item.getMultiListObjects();
            displayRequiredBlocks(item.getMultiListObjects().size());

            for (int i = 0; i < item.getMultiListObjects().size(); i++) {
                IMainBlockItem mainBlockItem = item.getMultiListObjects().get(i);
                if (!(mainBlockItem instanceof BoardModel)) continue;

                if (i == 0) {
                    bindBlock(mFirstAdvertBlock, mFirstAdvertTitle, mFirstAdvertSubTitle, mFirstAdvertImage, (BoardModel) mainBlockItem);
                } else if (i == 1) {
                    bindBlock(mSecondAdvertBlock, mSecondAdvertTitle, mSecondAdvertSubTitle, mSecondAdvertImage, (BoardModel) mainBlockItem);
                } else if (i == 2) {
                    bindBlock(mThirdAdvertBlock, mThirdAdvertTitle, mThirdAdvertSubTitle, mThirdAdvertImage, (BoardModel) mainBlockItem);
                }
            }
        }

        /**
         * The first two blocks are hidden together with their dividers; the third block has no
         * divider of its own. All are shown first, so a longer list shows them again.
         */
        private void displayRequiredBlocks(final int size) {
            UIController.showViews(mFirstAdvertBlock, mFirstAdvertDivider, mSecondAdvertBlock, mSecondAdvertDivider, mThirdAdvertBlock);
            if (size >= 3) return;

            switch (size) {
                case 0:
                    hideFirstBlock();
                    hideSecondBlock();
                    hideThirdBlock();
                    break;
                case 1:
                    hideSecondBlock();
                    hideThirdBlock();
                    break;
                case 2:
                    hideThirdBlock();
                    break;
            }
        }

        /**
         * Title and subtitle texts are replaced only when non-empty, and each label's visibility
         * is set from the same check at the end.
         */
        private void bindBlock(View blockView, TextView tvTitle, TextView tvSubTitle, ImageView ivIcon, BoardModel item) {
            if (item == null) return;

            if (!TextUtils.isEmpty(item.getTitle())) {
                tvTitle.setText(item.getTitle());
            }

            String subTitle = buildDate(item);
            if (!TextUtils.isEmpty(subTitle)) {
                tvSubTitle.setText(subTitle);
            }

            // Any pending Picasso request is cancelled and the icon reset to white before the
            // optional load. This stops a recycled slot from showing the previous advert's photo
            // or receiving a late result for it.
            Picasso.get().cancelRequest(ivIcon);
            ivIcon.setImageResource(R.color.white);
            if (!RTListUtil.isEmpty(item.getMediumPhotos()) && !TextUtils.isEmpty(item.getMediumPhotos().get(0))) {
                Picasso.get().load(item.getMediumPhotos().get(0)).resize((int) RTDevice.px2dp(mContext, 60), (int) RTDevice.px2dp(mContext, 60)).centerCrop().transform(new CircleTransform())
                        .placeholder(R.color.white).error(R.color.white).into(ivIcon);
            }

            // The listener is replaced on every bind and captures this item, so a tap always opens
            // the advert last bound to the slot.
            blockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onBoardItemClick(item);
                    }
                }
            });

            UIController.switchViewState(tvTitle, !TextUtils.isEmpty(item.getTitle()));
            UIController.switchViewState(tvSubTitle, !TextUtils.isEmpty(subTitle));
        }

        private void hideFirstBlock() {
            UIController.hideView(mFirstAdvertBlock);
            UIController.hideView(mFirstAdvertDivider);
        }

        private void hideSecondBlock() {
            UIController.hideView(mSecondAdvertBlock);
            UIController.hideView(mSecondAdvertDivider);
        }

        private void hideThirdBlock() {
            UIController.hideView(mThirdAdvertBlock);
        }

        /**
         * Joins the date and the id. For example, date "today" and id "555" give "today | №555",
         * an id alone gives "№555", a date alone gives "today | ", and neither gives an empty
         * string, which hides the subtitle.
         */
        private String buildDate(BoardModel item) {
            StringBuilder stringBuilder = new StringBuilder();

            if (!TextUtils.isEmpty(item.getDate())) {
                stringBuilder.append(String.format("%s | ", item.getDate()));
            }

            if (!TextUtils.isEmpty(item.getId())) {
                stringBuilder.append(String.format("№%s", item.getId()));
            }

            return stringBuilder.toString();
        }

        @OnClick(R.id.more_button)
        void onMoreBtnClick() {
            if (mListener != null) {
                mListener.onFullBoardClick();
            }
        }
    }

    class EventsBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.list)
        RecyclerView mList;

        MainPhoneBlockItemAdapter mAdapter;

        public EventsBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void BindView(MainBlock item) {
            if (item == null) return;
            if (RTListUtil.isEmpty(item.getMultiListObjects())) return;

            // Same one-time child-list setup as the catalog block: creating the adapter, layout
            // manager and decoration only once avoids stacking spacing decorations on recycled
            // holders. Later binds just refresh the items.
            if (mAdapter == null) {
                mAdapter = new MainPhoneBlockItemAdapter(mContext, item.getType(), MainPhoneAdapter.this);
                mAdapter.setHasStableIds(true);

                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                mList.setLayoutManager(layoutManager);
                mList.setAdapter(mAdapter);
                mList.addItemDecoration(new SpacesItemDecoration(2));

                mAdapter.setItems(item.getMultiListObjects());
            } else {
                mAdapter.setItems(item.getMultiListObjects());
            }
        }

        @OnClick(R.id.more_button)
        void onMoreBtnClick() {
            if (mListener != null) {
                mListener.onFullEventsClick();
            }
        }
    }

    class NewsBlockViewHolder extends RecyclerView.ViewHolder implements IBlockViewHolder {

        @BindView(R.id.container)
        LinearLayout mContainer;

        private int width, height;
        private Drawable mPlaceholder;

        private int widthTop, heightTop;
        private Drawable mPlaceholderTop;

        private int itemWidth, itemHeight;

        public NewsBlockViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // Two size sets: top news uses full width with a 300 height, and regular news uses
            // full width with a 200 height. Each set has its own white placeholder sized to match.
            width = ScreenParams.getScreenWidth(mContext);
            height = (int) RTDevice.px2dp(mContext, 200);
            mPlaceholder = PlaceHolders.whiteRect(width, height);

            widthTop = ScreenParams.getScreenWidth(mContext);
            heightTop = (int) RTDevice.px2dp(mContext, 300);
            mPlaceholderTop = PlaceHolders.whiteRect(widthTop, heightTop);
        }

        @Override
        public void BindView(MainBlock item) {
            if (item == null) return;

            // Child news cards are rebuilt on each bind, since the block may hold a different
            // number of items after recycling.
            mContainer.removeAllViews();

            // A single News object takes priority; otherwise every News entry in the list is added
            // in order, and other entry types are skipped.
            if (item.getSingleObject() != null && item.getSingleObject() instanceof News) {
                addNewsItem((News) item.getSingleObject());
            } else if (!RTListUtil.isEmpty(item.getMultiListObjects())) {

                for (IMainBlockItem mainBlockItem : item.getMultiListObjects()) {
                    if (mainBlockItem instanceof News) {
                        addNewsItem((News) mainBlockItem);
                    }
                }
            }
        }

        /**
         * A fresh NewsItemViewHolder is created for each story only to bind its inflated card; it
         * is never attached to the RecyclerView. isTopNews selects the layout, placeholder and
         * image size together.
         */
        private void addNewsItem(final News item) {
            if (item == null) return;

            int resId = item.isTopNews() ? R.layout.item_news_top_large_image : R.layout.item_news_large_image;
            NewsItemViewHolder newsHolder = new NewsItemViewHolder(LayoutInflater.from(mContext).inflate(resId, mContainer, false));
            View view = newsHolder.bindView(item, item.isTopNews() ? mPlaceholderTop : mPlaceholder, (item.isTopNews() ? widthTop : width), item.isTopNews() ? heightTop : height);

            mContainer.addView(view);
        }

        @OnClick(R.id.more_button)
        void onMoreBtnClick() {
            if (mListener != null) {
                mListener.onFullNewsClick();
            }
        }
    }

    public class NewsItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_view)
        CardView mContainer;

        @BindView(R.id.news_fishka)
        TextView textFishka;

        @BindView(R.id.news_date)
        TextView textDate;

        @BindView(R.id.news_title)
        TextView textTitle;

        @BindView(R.id.news_comments_count_title)
        TextView textCommentsCount;

        @BindView(R.id.news_comments_count)
        ImageView imageComments;

        @BindView(R.id.news_alpha_layer)
        ImageView imageBlackLayer;

        @BindView(R.id.news_photo_icon)
        ImageView imagePhotoIcon;

        @BindView(R.id.news_icon)
        ImageView imageIcon;

        News mNewsItem;

        public NewsItemViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Binds the card's labels, counters and image, then returns itemView so the caller can add
         * it to its container. The chosen width and height are passed as Glide's override, so the
         * image matches the placeholder's size.
         */
        public View bindView(final News item, Drawable placeholder, int width, int height) {
            mNewsItem = item;

            UIController.switchViewState(textFishka, item.shouldShowTopLabel());
            // The colour comes from a resource id returned by the model, so getTopLabelColor must
            // return a valid colour resource.
            textFishka.setBackgroundColor(mContext.getResources().getColor(item.getTopLabelColor()));

            // Label text priority: the model's own label, then the company-news string, then the
            // advertising string, all upper-cased. With none of these, the text stays as inflated.
            if (!TextUtils.isEmpty(item.getFishka())) {
                textFishka.setText(item.getFishka().toUpperCase());
            } else if (item.isCompanyNews()) {
                textFishka.setText(mContext.getString(R.string.comp_news).toUpperCase());
            } else if (item.isAdvertising()) {
                textFishka.setText(mContext.getString(R.string.publicity).toUpperCase());
            }

            textTitle.setText(item.getName());
            textDate.setText(item.getFormattedDate());

            // The comment icon and count are shown together only for commented news.
            UIController.switchViewState(textCommentsCount, item.isCommented());
            UIController.switchViewState(imageComments, item.isCommented());

            if (item.isCommented()) {
                textCommentsCount.setText(Integer.toString(item.getCommentsCount()));
            }

            // The darkening layer is toggled only on regular layouts.
            if (!item.isTopNews()) {
                UIController.switchViewState(imageBlackLayer, item.shouldShowAlphaLayer());
            }

            // The photo icon is always hidden in this feed.
            UIController.switchViewState(imagePhotoIcon, false);

            if (!TextUtils.isEmpty(item.getIcon())) {
                Glide.with(mContext)
                        .load(item.getIcon())
                        .placeholder(placeholder)
                        .error(placeholder)
                        .override(width, height)
                        .centerCrop()
                        .into(imageIcon);
            } else {
                // Cancels any pending load on the view before showing the placeholder for news
                // without an icon.
                Glide.clear(imageIcon);
                imageIcon.setImageDrawable(placeholder);
            }

            return itemView;
        }

        @OnClick(R.id.card_view)
        void onItemClick() {
            if (mListener != null) {
                // Passes the story bound last by bindView.
                mListener.onNewsItemClick(mNewsItem);
            }
        }
    }

    class WhatsNewViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container)
        LinearLayout mContainer;

        public WhatsNewViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * The container is refilled on every bind. Passing the outer adapter as the state listener
         * lets the what's-new view call whatsNewStateUpdated, which removes this block. A null
         * view leaves the container empty.
         */
        public void bind() {
            mContainer.removeAllViews();

            View view = WhatsNewViewManager.getViewForList(mContext, WhatsNewManager.getWhatsNew(mContext), MainPhoneAdapter.this);
            if (view != null) {
                mContainer.addView(view);
            }
        }
    }

    /**
     * Binding contract for every holder except the what's-new and banner holders; onBindViewHolder
     * casts to it and passes the block at the position, which can be null.
     */
    interface IBlockViewHolder {
        void BindView(MainBlock item);
    }
}
