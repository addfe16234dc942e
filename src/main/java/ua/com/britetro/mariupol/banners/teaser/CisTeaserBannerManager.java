/*
 * Inserts empty teaser markers into item lists, removes them again, and builds BannerWidget views
 * for them. Views are cached per position in a map, so rebinding a position reuses its view until
 * resetBanners clears the cache. Each widget's clicks are posted to the shared event bus as native
 * or teaser click events. The layout is picked from the orientation when a view is built, so
 * cached views keep the layout they were built with.
 */
package ua.com.britetro.mariupol.banners.teaser;

import android.content.Context;
import android.view.View;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.HashMap;
import java.util.List;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.banners.BannerWidget;
import ua.com.britetro.mariupol.banners.admob.AdMobAdapterBanner;
import ua.com.britetro.mariupol.banners.cisnative.CisNativeAdapterBanner;
import ua.com.britetro.mariupol.banners.cisnative.OnNativeBannerClickEvent;
import ua.com.britetro.mariupol.banners.common.BannerDataProvider;
import ua.com.britetro.mariupol.banners.common.ICisBannerManager;
import ua.com.britetro.mariupol.banners.common.IListItemWithBanners;
import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.banners.model.BannersConfig;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.framework.utils.BusProvider;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;

public class CisTeaserBannerManager implements ICisBannerManager{

    private int mWidth;
    private Context mContext;
    private HashMap<Integer, View> mBannersMap;

    public CisTeaserBannerManager(Context context) {
        mContext = context;
        mWidth = ScreenParams.getScreenWidth(context);
        init();
    }

    private void init() {
        mBannersMap = new HashMap<>();
    }

    public void addBannersInList(final List<? extends IListItemWithBanners> list){
        // The second index counts the marker just added at 0. With 15 items, the second marker
        // lands before the original tenth item. With 5 items, index 10 is past the end of the
        // six-item list, so nothing is added there.
        addBannersInList(list, 0);
        addBannersInList(list, 10);
    }

    public void addBannersInList(final List<? extends IListItemWithBanners> list, int position){
        // An empty list gets no markers, so a marker never appears alone.
        if(RTListUtil.isEmpty(list))
            return;

        // Out-of-range positions, and lists that refuse add, throw here and are swallowed. The
        // stack trace is printed only in debug builds.
        try {
            // Equal to size means append, which skips get() on a missing index. Otherwise a marker
            // goes in only if no banner of any kind is already there, so repeated calls don't
            // stack markers.
            if (position == list.size() || isNotAnyBanner(list, position)
            ) {
                ((List) list).add(position, new CisTeaserAdapterBanner());
            }
        }catch (Exception e){
            if(Config.DEBUG){
                e.printStackTrace();
            }
        }
    }

    public void removeBannersFromList(final List<? extends IListItemWithBanners> list){
        if(RTListUtil.isEmpty(list))
            return;

        // Walking backwards keeps indices not yet visited from shifting after a removal. Only
        // teaser markers are removed; native and AdMob items stay.
        for(int i = list.size() - 1; i >= 0; i--){
            if(isBanner(list.get(i))) {
                list.remove(i);
            }
        }
    }

    private boolean isNotAnyBanner(final List<? extends IListItemWithBanners> list, int position) {
        return !(list.get(position) instanceof CisNativeAdapterBanner)
                && !(list.get(position) instanceof CisTeaserAdapterBanner)
                && !(list.get(position) instanceof AdMobAdapterBanner);
    }

    public boolean isBanner(final IListItemWithBanners item){
        return item != null && item instanceof CisTeaserAdapterBanner;
    }

    public View getBannerView(int position) {

        // A cache hit returns the same view instance for that position.
        if (hasBannerForPosition(position)) {
            return mBannersMap.get(position);
        } else {
            View bannerView = createBannerView();
            mBannersMap.put(position, bannerView);
            return bannerView;
        }
    }

    /**
     * Builds a new view on every call and does not touch the cache.
     */
    public View getBannerView() {
        return createBannerView();
    }

    /**
     * Call this when views must be rebuilt, for example after the orientation changes, since
     * cached views keep their old layout.
     */
    public void resetBanners() {
        mBannersMap.clear();
    }

    public boolean hasBannerForPosition(int position) {
        return mBannersMap.containsKey(position);
    }

    private View createBannerView() {

        BannerWidget bannerView = new BannerWidget(mContext, BannerWidget.HeightMode.WRAP_CONTENT);
        bannerView.setConfig(getBannersConfig());
        bannerView.setOnItemClickListener(new BannerWidget.OnItemClickListener() {
            @Override
            public void onNativeBannerClick(Banner banner) {
                BusProvider.getInstance().post(new OnNativeBannerClickEvent(banner));
            }

            @Override
            public void onTeaserBannerClick(BoardModel board) {
                BusProvider.getInstance().post(new OnTeaserBannerClickEvent(board));
            }
        });
        bannerView.setBanners(BannerDataProvider.getTeaserBannersShuffleList());
        bannerView.show();
        return bannerView;
    }

    private BannersConfig getBannersConfig(){
        // Portrait passes 1 and landscape passes 2 as the second argument; 0.28 is the same in
        // both.
        if (isPortraitOrientation()) {
            return BannersConfig.initCustom(mContext, 1, 0.28);
        } else {
            return BannersConfig.initCustom(mContext, 2, 0.28);
        }
    }

    public boolean isPortraitOrientation() {
        // A square screen counts as portrait because of the <= comparison.
        return ScreenParams.getScreenWidth(mContext) <= ScreenParams.getScreenHeight(mContext);
    }


}
