/*
 * Keeps process-wide static caches of banner data read through a BannersDataController built on
 * the app's entity manager. Native banners are cached per section type in a map, teaser banners in
 * one list that is filled on the first non-empty read, and AdMob info once a non-null value is
 * found. The has* checks look at the caches first and ask storage only when the cache says
 * nothing. clearCache empties all three caches so the next calls reload from storage.
 */
package ua.com.britetro.mariupol.banners.common;

import eu.livotov.labs.android.robotools.utils.RTListUtil;
import eu.livotov.labs.android.sorm.EntityManagerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.banners.model.AdMobBannersInfo;
import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.data.BannersDataController;

public class BannerDataProvider {

  private static BannersDataController sBannersDataController;
  private static HashMap<BannerSectionTypes, List<Banner>> sNativeBannersMap;
  private static List<BoardModel> sTeaserBannersList;
  private static AdMobBannersInfo sAdMobBannersInfo;

  static {
    initBannersDataController();
    sNativeBannersMap = new HashMap<>();
    sTeaserBannersList = new ArrayList<>();
  }

  private static void initBannersDataController() {
    sBannersDataController = new BannersDataController(EntityManagerFactory.getEntityManager(App.getContext()));
  }

  public static List<Banner> getNativeBannersList(BannerSectionTypes bannerSectionType) {
    if (sNativeBannersMap.containsKey(bannerSectionType)) {
      return sNativeBannersMap.get(bannerSectionType);
    } else {
      // The result is stored even if it is empty, so containsKey is true from then on and later
      // calls return this same list without a query until clearCache.
      List<Banner> listNativeBanners = sBannersDataController.findAllNativeBannersBySectionType(bannerSectionType);
      sNativeBannersMap.put(bannerSectionType, listNativeBanners);

      return listNativeBanners;
    }
  }

  public static List<BoardModel> getTeaserBannersShuffleList() {
    // Re-creates the controller when it is null; the other methods use it without this check.
    if (sBannersDataController == null) {
      initBannersDataController();
    }

    // Storage is queried only while the cached list is empty, so an empty result is fetched again
    // on every call.
    if (RTListUtil.isEmpty(sTeaserBannersList) && sBannersDataController != null) {
      List<BoardModel> teaserBannersList = sBannersDataController.findAllTeaserBanners();
      RTListUtil.replace(sTeaserBannersList, teaserBannersList);
    }

    if (RTListUtil.isEmpty(sTeaserBannersList)) {
      return Collections.emptyList();
    }

    final List<BoardModel> bannersList = new ArrayList<>();
    // With 3 teasers all three come back in shuffled order. With 8, five independent random picks
    // are made, so one banner can appear twice and others not at all.
    if (sTeaserBannersList.size() <= 5) {
      RTListUtil.addAll(bannersList, sTeaserBannersList);
    } else {
      Random randomGenerator = new Random();
      final int teaserBannersCount = sTeaserBannersList.size();
      for (int i = 0; i < 5; i++) {
        bannersList.add(sTeaserBannersList.get(randomGenerator.nextInt(teaserBannersCount)));
      }
    }

    Collections.shuffle(bannersList);
    return bannersList;
  }

  public static AdMobBannersInfo getAdMobBannersInfo() {
    if (sAdMobBannersInfo == null) {
      // Only a non-null result is kept, so a null answer is queried again on the next call.
      sAdMobBannersInfo = sBannersDataController.findAdMobBannersInfo();
    }

    return sAdMobBannersInfo;
  }

  public static boolean hasBanners(BannerSectionTypes sectionType) {
    return hasNativeBanners(sectionType) || hasTeaserBanners() || hasAdMobBannersInfo();
  }

  public static boolean hasNativeBanners(BannerSectionTypes sectionType) {
    // A section that has already been fetched counts as having banners, whatever its cached list
    // holds.
    return sNativeBannersMap.containsKey(sectionType) || sBannersDataController.hasNativeBannersForSectionType(sectionType);
  }

  public static boolean hasTeaserBanners() {
    return !RTListUtil.isEmpty(sTeaserBannersList) || sBannersDataController.hasTeaserBanners();
  }

  public static boolean hasAdMobBannersInfo() {
    return sAdMobBannersInfo != null || sBannersDataController.hasAdMobBannersInfo();
  }

  /**
   * Only the map is emptied, so lists already returned by getNativeBannersList keep their
   * contents; teaser callers always receive a fresh list.
   */
  public static void clearCache() {
    if (sTeaserBannersList != null) {
      sTeaserBannersList.clear();
    }

    if (sNativeBannersMap != null) {
      sNativeBannersMap.clear();
    }

    sAdMobBannersInfo = null;
  }
}
