/*
 * Chooses which banner manager serves a given place, or returns null when none applies. Each place
 * tries sources in a fixed order: native banners for its section, then teaser banners, then AdMob.
 * The choice depends on what BannerDataProvider reports and on the isTablet resource flag. On a
 * tablet several places skip teaser and AdMob banners.
 */
package ua.com.britetro.mariupol.banners.common;

import android.content.Context;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.admob.AdMobBannerManager;
import ua.com.britetro.mariupol.banners.cisnative.CisNativeBannerManager;
import ua.com.britetro.mariupol.banners.model.BannersConfig;
import ua.com.britetro.mariupol.banners.teaser.CisTeaserBannerManager;

public class CisBannerManagerProvider {

    /**
     * Each has* call may query storage when the cache is empty, so the result can change once
     * BannerDataProvider caches fill or are cleared.
     */
    public static ICisBannerManager getBannerManager(Context context, BannerPlaces bannerPlace) {
        final boolean IS_TABLET = context.getResources().getBoolean(R.bool.isTablet);

        // Place groups without a return or break fall into the next case, so a list place with no
        // teaser or AdMob banners ends in the NEWS_DETAILS checks.
        switch (bannerPlace) {
            case NEWS_LIST_TOP: {
                final BannerSectionTypes mainBlockBannerSectionType = IS_TABLET ? BannerSectionTypes.NEWS_TABLET :
                        BannerSectionTypes.NEWS;

                if (BannerDataProvider.hasNativeBanners(mainBlockBannerSectionType)) {
                    // This is the only path that passes a BannersConfig to the native manager.
                    return new CisNativeBannerManager(context, getBannersConfigForNews(context),
                        bannerPlace, mainBlockBannerSectionType);
                } else if (!IS_TABLET && BannerDataProvider.hasTeaserBanners()) {
                    return new CisTeaserBannerManager(context);
                } else if (!IS_TABLET && BannerDataProvider.hasAdMobBannersInfo()) {
                    return new AdMobBannerManager(context, BannerDataProvider.getAdMobBannersInfo());
                } else {
                    // Breaking here makes a news top place with no matching source return null
                    // instead of falling into the list cases.
                    break;
                }
            }

            // Example: BOARD_LIST with no teasers and no AdMob info passes through the detail
            // checks with the same result, then reaches NEWS_DETAILS. If NEWS_INNER native banners
            // exist, it gets a native manager for that section with place BOARD_LIST.
            case NEWS_LIST:
            case PHOTOREPORTS_LIST:
            case AUTO_LIST:
            case BOARD_LIST:
            case JOB_LIST:
            case ESTATE_LIST: {
                if (BannerDataProvider.hasTeaserBanners()) {
                    return new CisTeaserBannerManager(context);
                } else if (BannerDataProvider.hasAdMobBannersInfo()) {
                    return new AdMobBannerManager(context, BannerDataProvider.getAdMobBannersInfo());
                }
            }
            // falls through

            case AUTO_DETAILS:
            case BOARD_DETAILS:
            case JOB_DETAILS:
            case ESTATE_DETAILS:
            // These checks repeat the list case's checks, so places falling from the list cases
            // gain nothing new here.
            case WEATHER_LIST: {
                if (BannerDataProvider.hasTeaserBanners()) {
                    return new CisTeaserBannerManager(context);
                } else if (BannerDataProvider.hasAdMobBannersInfo()) {
                    return new AdMobBannerManager(context, BannerDataProvider.getAdMobBannersInfo());
                }
            }
            // falls through

            case NEWS_DETAILS: {
                // Reached directly or by fall-through; on a tablet AdMob is skipped but teaser
                // banners are still allowed.
                if (BannerDataProvider.hasNativeBanners(BannerSectionTypes.NEWS_INNER)) {
                    return new CisNativeBannerManager(context, bannerPlace, BannerSectionTypes.NEWS_INNER);
                } else if (BannerDataProvider.hasTeaserBanners()) {
                    return new CisTeaserBannerManager(context);
                } else if (!IS_TABLET && BannerDataProvider.hasAdMobBannersInfo()) {
                    return new AdMobBannerManager(context, BannerDataProvider.getAdMobBannersInfo());
                }
                break;
            }

            // Events top uses its own tablet section, and on a tablet only native banners can be
            // returned.
            case EVENTS_LIST_TOP: {
                final BannerSectionTypes eventsBannerSectionType = IS_TABLET ? BannerSectionTypes.EVENT_TABLET :
                        BannerSectionTypes.EVENT;

                if (BannerDataProvider.hasNativeBanners(eventsBannerSectionType)) {
                    return new CisNativeBannerManager(context, bannerPlace, eventsBannerSectionType);
                } else if (!IS_TABLET && BannerDataProvider.hasTeaserBanners()) {
                    return new CisTeaserBannerManager(context);
                } else if (!IS_TABLET && BannerDataProvider.hasAdMobBannersInfo()) {
                    return new AdMobBannerManager(context, BannerDataProvider.getAdMobBannersInfo());
                } else {
                    break;
                }
            }

            case MAIN_LIST_TOP: {
                // On a tablet every branch fails, so the main top place always gets null.
                if (!IS_TABLET && BannerDataProvider.hasNativeBanners(BannerSectionTypes.MAIN)) {
                    return new CisNativeBannerManager(context, bannerPlace, BannerSectionTypes.MAIN);
                } else if (!IS_TABLET && BannerDataProvider.hasTeaserBanners()) {
                    return new CisTeaserBannerManager(context);
                } else if (!IS_TABLET && BannerDataProvider.hasAdMobBannersInfo()) {
                    return new AdMobBannerManager(context, BannerDataProvider.getAdMobBannersInfo());
                } else {
                    break;
                }
            }
        }

        // Reached after any break, and from NEWS_DETAILS when none of its sources apply.
        return null;
    }

    /**
     * Always returns the default config for the given context.
     */
    private static BannersConfig getBannersConfigForNews(Context context) {
        BannersConfig config = BannersConfig.initDefault(context);
        return config;
    }
}
