/*
 * Reads board categories and keeps teaser BoardModel rows through a shared EntityManager. Its
 * teaser methods run the same is_teaser queries and writes as BannersDataController, so both
 * controllers see and replace the same rows.
 */
package ua.com.britetro.mariupol.data;

import eu.livotov.labs.android.robotools.utils.RTListUtil;
import eu.livotov.labs.android.sorm.EntityManager;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.splash.models.BoardCategory;

public class BoardDataController {

    private EntityManager entityManager;

    public BoardDataController(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public List<BoardCategory> findAllBoardCategories() {
        return entityManager.findAll(BoardCategory.class);
    }

    /**
     * The lock is this controller's own monitor, so it does not serialize against
     * BannersDataController writing the same rows.
     */
    public synchronized void saveTeaserBanners(List<BoardModel> banners) {
        if (RTListUtil.isEmpty(banners)) {
            return;
        }

        try {
            entityManager.beginTransaction();
            for (BoardModel boardModel : banners) {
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

    /**
     * A null or empty list returns early, leaving the existing teasers in place rather than
     * clearing them.
     */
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

}
