/*
 * Stores advertising data through the sorm EntityManager in three groups: native Banner rows
 * filtered by their place column, BoardModel rows flagged as teasers, and one AdMobBannersInfo
 * record. Each group has save, find, delete, update and has methods. Update deletes the group and
 * then saves the new data, but skips both when the input is null or empty, so stored rows survive
 * an empty refresh. The writers are synchronized on this controller, so one update's delete and
 * save do not interleave with another writer.
 */
package ua.com.britetro.mariupol.data;

import eu.livotov.labs.android.robotools.utils.RTListUtil;
import eu.livotov.labs.android.sorm.EntityManager;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.banners.common.BannerSectionTypes;
import ua.com.britetro.mariupol.banners.model.AdMobBannersInfo;
import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.board.model.BoardModel;

public class BannersDataController {

    /**
     * Supplied by the caller and used for every query; this class opens nothing of its own.
     */
    private EntityManager entityManager;

    public BannersDataController(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public synchronized void saveNativeBanners(List<Banner> banners) {
        if (RTListUtil.isEmpty(banners)) {
            return;
        }

        try {
            entityManager.beginTransaction();
            for (Banner banner : banners) {
                entityManager.create(banner);
            }
        } finally {
            // Commit sits in finally, so rows created before a failing create are still committed,
            // and the exception then reaches the caller.
            entityManager.commit();
        }
    }

    public synchronized ArrayList<Banner> findAllNativeBanners() {
        // The cast assumes load returns an ArrayList; any other List type would raise
        // ClassCastException here.
        return (ArrayList<Banner>) entityManager.createQuery(Banner.class).load();
    }

    public synchronized ArrayList<Banner> findAllNativeBannersBySectionType(BannerSectionTypes bannerPlace) {
        return (ArrayList<Banner>) entityManager.createQuery(Banner.class).where("place").isEqualTo(bannerPlace).load();
    }

    public synchronized void deleteAllNativeBanners() {
        entityManager.deleteAll(Banner.class);
    }

    public synchronized void updateNativeBanners(List<Banner> banners) {
        if (RTListUtil.isEmpty(banners)) {
            return;
        }

        // The delete runs outside the save transaction. The reentrant monitor lets this
        // synchronized method call the other synchronized ones.
        deleteAllNativeBanners();
        saveNativeBanners(banners);
    }

    /**
     * Unlike the writers, this is not synchronized on the controller, so it can run while another
     * thread is inside an update.
     */
    public boolean hasNativeBanners() {
        return entityManager.createQuery(Banner.class).loadCount() > 0;
    }

    public boolean hasNativeBannersForSectionType(BannerSectionTypes bannerSectionType) {
        return entityManager.createQuery(Banner.class).where("place").isEqualTo(bannerSectionType).loadCount() > 0;
    }

    public synchronized void saveTeaserBanners(List<BoardModel> banners) {
        if (RTListUtil.isEmpty(banners)) {
            return;
        }

        try {
            entityManager.beginTransaction();
            for (BoardModel boardModel : banners) {
                // Marks the caller's model as a teaser before packing; later is_teaser queries
                // match on this flag.
                boardModel.setTeaser(true);
                entityManager.create(boardModel.pack());
            }
        } finally {
            entityManager.commit();
        }
    }

    public ArrayList<BoardModel> findAllTeaserBanners() {
        return (ArrayList<BoardModel>) entityManager.createQuery(BoardModel.class).where("is_teaser").isEqualTo(true).load();
    }

    public synchronized void deleteAllTeaserBanners() {
        entityManager.createQuery(BoardModel.class).where("is_teaser").isEqualTo(true).delete();
    }

    public synchronized void updateTeaserBanners(List<BoardModel> banners) {
        if (RTListUtil.isEmpty(banners)) {
            return;
        }

        deleteAllTeaserBanners();
        saveTeaserBanners(banners);
    }

    public boolean hasTeaserBanners() {
        return entityManager.createQuery(BoardModel.class).where("is_teaser").isEqualTo(true).loadCount() > 0;
    }

    public synchronized void saveAdMobBannersInfo(AdMobBannersInfo info) {
        if (info == null) {
            return;
        }
        try {
            entityManager.beginTransaction();
            entityManager.create(info);
        } finally {
            entityManager.commit();
        }
    }

    public synchronized AdMobBannersInfo findAdMobBannersInfo() {
        return entityManager.createQuery(AdMobBannersInfo.class).loadSingle();
    }

    public synchronized void deleteAdMobBannersInfo() {
        entityManager.deleteAll(AdMobBannersInfo.class);
    }

    /**
     * Applies the same delete-then-save pattern as the list overload to the single
     * AdMobBannersInfo record, leaving exactly one such record after a non-null call.
     */
    public synchronized void updateNativeBanners(AdMobBannersInfo info) {
        if (info == null) {
            return;
        }
        deleteAdMobBannersInfo();
        saveAdMobBannersInfo(info);
    }

    public boolean hasAdMobBannersInfo() {
        return entityManager.createQuery(AdMobBannersInfo.class).loadCount() > 0;
    }


}
