/*
 * Manages AdMob placeholders in a list of items and the ad views shown for them. addBannersInList
 * inserts AdMobAdapterBanner markers at fixed positions, removeBannersFromList strips them, and
 * getBannerView hands out views cached per list position. One native express view is preloaded in
 * advance. The first request for a new position takes it and immediately starts loading the next
 * one. resetBanners drops the cache and preloads afresh, and the width comes from the screen or
 * from the caller.
 */
package ua.com.britetro.mariupol.banners.admob;

import android.content.Context;
import android.view.View;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import ua.com.britetro.mariupol.banners.cisnative.CisNativeAdapterBanner;
import ua.com.britetro.mariupol.banners.common.ICisBannerManager;
import ua.com.britetro.mariupol.banners.common.IListItemWithBanners;
import ua.com.britetro.mariupol.banners.model.AdMobBannersInfo;
import ua.com.britetro.mariupol.banners.teaser.CisTeaserAdapterBanner;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;

public class AdMobBannerManager implements ICisBannerManager {

    private Context mContext;
    private int mWidth;
    private View mTemporaryBannerView;
    private HashMap<Integer, View> mBannersMap;
    private AdMobBannersInfo mAdMobBannerInfo;

    public AdMobBannerManager(Context context, AdMobBannersInfo adMobBannerInfo) {
        mContext = context;
        mWidth = ScreenParams.getScreenWidth(context);
        mAdMobBannerInfo = adMobBannerInfo;
        init();
    }

    public AdMobBannerManager(Context context, AdMobBannersInfo adMobBannerInfo, int screenWidth) {
        mContext = context;
        mWidth = screenWidth;
        mAdMobBannerInfo = adMobBannerInfo;
        init();
    }

    private void init() {
        mBannersMap = new HashMap<>();
        // Preloads the first view so it is already loading before any position asks for it.
        mTemporaryBannerView = getNativeExpressView();
    }

    @Override
    public void addBannersInList(List<? extends IListItemWithBanners> items) {
        // The second insert works on the list already shifted by the first. With 20 items the
        // banners land at 0 and 10, with nine original items between them. A repeated call adds
        // nothing, because both spots now hold banners.
        addBannersInList(items, 0);
        addBannersInList(items, 10);
    }

    @Override
    public void addBannersInList(List<? extends IListItemWithBanners> items, int position) {
        if (!RTListUtil.isEmpty(items)) {
            try {
                // A banner is appended when position equals the size and skipped if the spot
                // already holds any banner type. Any failure, such as a position beyond the end,
                // is swallowed, so nothing is inserted; the raw List cast allows adding a marker
                // to the wildcard-typed list.
                if (position == items.size() || isNotAnyBanner(items, position)) {
                    ((List)items).add(position, new AdMobAdapterBanner());
                }
            }catch (Exception e){

            }
        }
    }

    @Override
    public void removeBannersFromList(List<? extends IListItemWithBanners> itemsWithBanners) {
        if (RTListUtil.isEmpty(itemsWithBanners)) {
            return;
        }
        // Walks backwards so that removing an element never shifts an index not yet visited.
        for (int i = itemsWithBanners.size() - 1; i >= 0; i--) {
            if (isBanner(itemsWithBanners.get(i))) {
                itemsWithBanners.remove(i);
            }
        }
    }

    private boolean isNotAnyBanner(List<? extends IListItemWithBanners> items, int position) {
        return !(items.get(position) instanceof CisNativeAdapterBanner) &&
                !(items.get(position) instanceof CisTeaserAdapterBanner)
                && !(items.get(position) instanceof AdMobAdapterBanner);
    }

    private View getNativeExpressView() {
        // Width is dp2px of mWidth minus 16, and height is fixed at 165.
        return AdMobBannerHelper.createNewNativeExpressView(mContext, mAdMobBannerInfo, ((int) RTDevice.dp2px(mContext, mWidth)) - 16, 165);
    }

    @Override
    public boolean isBanner(IListItemWithBanners banner) {
        return banner != null && banner instanceof AdMobAdapterBanner;
    }

    @Override
    public boolean hasBannerForPosition(int position) {
        return mBannersMap.containsKey(position);
    }

    @Override
    public View getBannerView(int position) {
        // Example: the first call for 0 maps preloaded view A to 0 and preloads B; asking for 0
        // again returns A, and asking for 10 takes B.
        if(hasBannerForPosition(position)) {
            return mBannersMap.get(position);
        }
        else if(mTemporaryBannerView != null && !mBannersMap.containsValue(mTemporaryBannerView)) {
            mBannersMap.put(position, mTemporaryBannerView);
            createNextBannerView();
            return mBannersMap.get(position);
        }
        return null;
    }

    @Override
    public View getBannerView() {
        // Unlike the positional version, this creates a new view on every call and never caches
        // it. It randomly picks a native express or a standard banner, at full width.
        Random random = new Random();
        if(random.nextBoolean()) {
            return AdMobBannerHelper.createNewNativeExpressView(mContext, mAdMobBannerInfo, (int) RTDevice.dp2px(mContext, mWidth), 165);
        } else {
            return AdMobBannerHelper.createNewAdBannerView(mContext, mAdMobBannerInfo, (int) RTDevice.dp2px(mContext, mWidth), 165);
        }
    }

    @Override
    public void resetBanners() {
        // Views already handed out are forgotten, and the next request for any position takes the
        // freshly preloaded view.
        mBannersMap.clear();
        mTemporaryBannerView = getNativeExpressView();
    }

    private void createNextBannerView() {
        mTemporaryBannerView = getNativeExpressView();
    }
}
