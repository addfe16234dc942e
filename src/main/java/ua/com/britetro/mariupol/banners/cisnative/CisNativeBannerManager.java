/*
 * Inserts one native-banner placeholder into a content list, removes placeholders again, and
 * builds BannerWidget views for them. getBannerView(int) caches one view per adapter position in
 * mBannersMap, so rebinding a row reuses its widget until resetBanners clears the cache. Each
 * widget gets native banners from BannerDataProvider for the section type. It reports shown
 * banners to Google Analytics under a category derived from the place, and posts click events on
 * the BusProvider bus. The config comes from the constructor or, when none is given, from a
 * default chosen by screen orientation.
 */
package ua.com.britetro.mariupol.banners.cisnative;

import android.content.Context;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.HashMap;
import java.util.List;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.banners.BannerWidget;
import ua.com.britetro.mariupol.banners.admob.AdMobAdapterBanner;
import ua.com.britetro.mariupol.banners.common.BannerDataProvider;
import ua.com.britetro.mariupol.banners.common.BannerPlaces;
import ua.com.britetro.mariupol.banners.common.BannerSectionTypes;
import ua.com.britetro.mariupol.banners.common.ICisBannerManager;
import ua.com.britetro.mariupol.banners.common.IListItemWithBanners;
import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.banners.model.BannersConfig;
import ua.com.britetro.mariupol.banners.teaser.CisTeaserAdapterBanner;
import ua.com.britetro.mariupol.banners.teaser.OnTeaserBannerClickEvent;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;

/**
 * Used for managing creation of native banners in list items. A banner placeholder can be added
 * to a List of IListItemWithBanners before passing it to an adapter; banner views are created
 * on demand and cached per position.
 */
public class CisNativeBannerManager implements ICisBannerManager {

    private Context mContext;
    /**
     * Stays null unless the four-argument constructor is used; createBannerView then builds a
     * default config on every call.
     */
    private BannersConfig mBannersConfig;
    /**
     * Maps an adapter position to the widget built for it. While the map is non-empty,
     * addBannersInList inserts nothing.
     */
    private HashMap<Integer, View> mBannersMap;
    private BannerPlaces  mBannerPlace;
    /**
     * Stays null with the two-argument constructor and is passed on as is to BannerDataProvider.
     */
    private BannerSectionTypes mBannerSectionType;

    public CisNativeBannerManager(Context context, BannerPlaces place) {
        mContext = context;
        mBannerPlace = place;
        init();
    }

    public CisNativeBannerManager(Context context, BannerPlaces place, BannerSectionTypes sectionType) {
        mContext = context;
        mBannerPlace = place;
        mBannerSectionType = sectionType;
        init();
    }

    public CisNativeBannerManager(Context context, BannersConfig bannersConfig, BannerPlaces place, BannerSectionTypes sectionType) {
        mContext = context;
        mBannersConfig = bannersConfig;
        mBannerPlace = place;
        mBannerSectionType = sectionType;
        init();
    }

    private void init() {
        mBannersMap = new HashMap<Integer, View>();
    }

    @Override
    public void addBannersInList(List<? extends IListItemWithBanners> content) {
        addBannersInList(content, 0);
    }

    @Override
    public void addBannersInList(List<? extends IListItemWithBanners> content, int pos) {
        // A placeholder is inserted only into a non-empty list, and only while no banner view is
        // cached. Once views exist, further calls add nothing until resetBanners runs.
        if (!RTListUtil.isEmpty(content) && mBannersMap.isEmpty()) {
            try {
                // A pos equal to size appends; for a list of 5, pos 5 adds the marker as the sixth
                // item. Otherwise the slot is skipped when it already holds any of the three
                // placeholder types. A pos outside 0..size makes get or add throw, and the catch
                // swallows it.
                if (pos == content.size() || isNotBannerInPosition(content, pos)) {
                    ((List) content).add(pos, new CisNativeAdapterBanner());
                }
            } catch (Exception e) {
                if (Config.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void removeBannersFromList(List<? extends IListItemWithBanners> content) {
        if (RTListUtil.isEmpty(content)) {
            return;
        }

        // Walking from the end means each removal shifts only items already checked. Only native
        // markers are removed; teaser and AdMob markers stay.
        for (int i = content.size() - 1; i >= 0; i--) {
            if (isBanner(content.get(i))) {
                content.remove(i);
            }
        }
    }

    @Override
    public boolean isBanner(IListItemWithBanners content) {
        return content != null && content instanceof CisNativeAdapterBanner;
    }

    private boolean isNotBannerInPosition(List<? extends IListItemWithBanners> content, int pos) {
        return !(content.get(pos) instanceof CisNativeAdapterBanner || content.get(pos) instanceof CisTeaserAdapterBanner || content.get(pos) instanceof AdMobAdapterBanner);
    }

    @Override
    public View getBannerView(int position) {
        // A cached widget is returned as it is, not rebuilt with fresh banners or config.
        if (hasBannerForPosition(position)) {
            return mBannersMap.get(position);
        }

        View banner = createBannerView();
        mBannersMap.put(position, banner);
        return banner;
    }

    @Override
    public View getBannerView() {
        // This variant bypasses the cache and builds a new widget on every call.
        return createBannerView();
    }

    @Override
    public void resetBanners() {
        mBannersMap.clear();
    }

    @Override
    public boolean hasBannerForPosition(int position) {
        return mBannersMap.containsKey(position);
    }

    private View createBannerView() {
        BannerWidget bannerWidget = new BannerWidget(mContext, BannerWidget.HeightMode.EXACTLY);
        bannerWidget.setConfig(mBannersConfig == null ? getBannersConfig() : mBannersConfig);
        bannerWidget.setBannersPageChangeListener(new BannerWidget.OnBannerDisplayListener() {
            @Override
            public void onBannerShow(IListItemWithBanners item) {
                if (item != null) {
                    if (item instanceof Banner) {
                        // Banner ids are numeric and become string labels, while BoardModel ids
                        // are passed through as strings.
                        sendGAEvent("Banner_view", getCategoryForAnalytic(), Long.toString(((Banner) item).getId()));
                    } else if (item instanceof BoardModel) {
                        sendGAEvent("Banner_view", getCategoryForAnalytic(), ((BoardModel) item).getId());
                    }
                }
            }
        });
        bannerWidget.setOnItemClickListener(new BannerWidget.OnItemClickListener() {
            @Override
            public void onNativeBannerClick(Banner banner) {
                BusProvider.getInstance().post(new OnNativeBannerClickEvent(banner));
            }

            @Override
            public void onTeaserBannerClick(BoardModel teaserBanner) {
                BusProvider.getInstance().post(new OnTeaserBannerClickEvent(teaserBanner));
            }
        });
        // mBannerSectionType may be null here when the shorter constructor was used.
        bannerWidget.setBanners(BannerDataProvider.getNativeBannersList(mBannerSectionType));
        bannerWidget.show();
        return bannerWidget;
    }

    /**
     * Used default config
     *
     * @return config for banners
     */
    private BannersConfig getBannersConfig() {
        // Because the test is width <= height, a square screen counts as portrait and gets 1
        // instead of 2; both cases pass 0.28.
        if (isPortraitOrientation()) {
            return BannersConfig.initCustom(mContext, 1, 0.28);
        }
        return BannersConfig.initCustom(mContext, 2, 0.28);
    }

    private String getCategoryForAnalytic() {
        // Any other place yields an empty string, and that category is still set, since
        // sendGAEvent skips only null parts.
        switch (mBannerPlace){
            case NEWS_DETAILS:
                return "Android/news_details_screen";
            case NEWS_LIST_TOP:
                return "Android/news_screen";
            case EVENTS_LIST_TOP:
                return "Android/event_screen";
        }
        return "";
    }

    /**
     * Each null argument is left off the event instead of being set.
     */
    private void sendGAEvent(String action, String category, String label) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        if (category != null) {
            eventBuilder.setCategory(category);
        }
        if (action != null) {
            eventBuilder.setAction(action);
        }
        if (label != null) {
            eventBuilder.setLabel(label);
        }
        App.getTracker().send(eventBuilder.build());
    }


    public boolean isPortraitOrientation() {
        // For example, a 1080 x 1920 screen gives true, and a 1920 x 1080 screen gives false.
        return ScreenParams.getScreenWidth(mContext) <= ScreenParams.getScreenHeight(mContext);
    }
}
