/*
 * Persists and queries news feeds, where NewsHelper.clazz maps each feed-type string to its own
 * entity class, so one set of methods serves every feed table. The list writers are synchronized
 * and run inside a transaction, and they store model.pack() rather than the model itself.
 * Favorites live in NewsFavoriteEntity rows matched by news_id. The six old-style news tables are
 * only cleared, by deleteOldTablesIfExist.
 */
package ua.com.britetro.mariupol.data;

import eu.livotov.labs.android.sorm.EntityManager;
import eu.livotov.labs.android.sorm.core.query.Query;

import java.util.List;

import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.news.models.NewsFavoriteEntity;
import ua.com.britetro.mariupol.news.old.NewsCommentedModel;
import ua.com.britetro.mariupol.news.old.NewsFavoriteModel;
import ua.com.britetro.mariupol.news.old.NewsLastModel;
import ua.com.britetro.mariupol.news.old.NewsPhotoModel;
import ua.com.britetro.mariupol.news.old.NewsTopModel;
import ua.com.britetro.mariupol.news.old.NewsVideoModel;
import ua.com.britetro.mariupol.news.utils.NewsHelper;
import ua.com.britetro.mariupol.splash.models.NewsCategory;

public class NewsDataController {

    private EntityManager entityManager;

    public NewsDataController(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public List<NewsCategory> findAllNewsCategory() {
        return entityManager.findAll(NewsCategory.class);
    }

    public boolean isNewsTableEmpty(String newsType) {
        return entityManager.createQuery(NewsHelper.clazz(newsType)).loadCount() == 0;
    }

    public List<? extends News> findAllNews(String newsType) {
        // favorites are ordered by insertion, other feeds by publication date
        String column = ("favorites".equalsIgnoreCase(newsType)) ? "_id" : "date_show_unix";
        return entityManager.createQuery(NewsHelper.clazz(newsType)).orderBy(column, "DESC").load();
    }

    /**
     * Orders by date_show_unix descending and takes the first row, which is the newest by
     * publication date; the cast to T is unchecked, so the type the caller expects must match the
     * feed's class.
     */
    public <T extends News> T getLastAddedNews(String newsType) {
        Query<?> query = entityManager.createQuery(NewsHelper.clazz(newsType)).orderBy("date_show_unix", "DESC");

        T news = (T) query.loadSingle();

        return news;
    }

    /**
     * Looks up by news_id, the item's own identifier, not by the _id primary key.
     */
    public News findNews(String newsType, String newsId) {
        return (News) entityManager.createQuery(NewsHelper.clazz(newsType)).where("news_id").isEqualTo(newsId).loadSingle();
    }

    public long getNewsCount(String newsType) {
        return entityManager.createQuery(NewsHelper.clazz(newsType)).loadCount();
    }

    public void deleteAllNews(String newsType) {
        entityManager.deleteAll(NewsHelper.clazz(newsType));
    }

    public boolean containsNews(String newsType, News model) {
        Query<?> query = entityManager.createQuery(NewsHelper.clazz(newsType)).where("news_id").isEqualTo(model.getId());
        return query.loadCount() > 0;
    }

    /**
     * Skips any model whose news_id is already in the feed, so refetching a page adds only new
     * items; containsNews runs one count query per model inside the same transaction.
     */
    public synchronized void addUniqueNews(String newsType, List<? extends News> models) {
        try {
            entityManager.beginTransaction();
            for (News model : models) {
                if (!containsNews(newsType, model)) {
                    entityManager.create(model.pack());
                }
            }

        } finally {
            entityManager.commit();
        }
    }

    /**
     * Replaces the whole feed: existing rows are deleted first, then every model is created in
     * list order, so an empty list leaves the feed empty.
     */
    public synchronized void putNews(String newsType, List<? extends News> models) {
        try {
            entityManager.beginTransaction();
            if (!isNewsTableEmpty(newsType)) {
                deleteAllNews(newsType);
            }
            for (News newsModel : models) {
                entityManager.create(newsModel.pack());
            }

        } finally {
            entityManager.commit();
        }
    }

    /**
     * Touches only items already stored: a model flagged deleted removes its row, any other is
     * saved over the stored row, and ids not found in the feed are ignored.
     */
    public synchronized void updateNews(String newsType, List<? extends News> models) {
        try {
            entityManager.beginTransaction();
            for (News newsModel : models) {
                Query<?> query = entityManager.createQuery(NewsHelper.clazz(newsType)).where("news_id").isEqualTo(newsModel.getId());
                if (query.loadCount() > 0) {
                    if (newsModel.isDeleted()) {
                        query.delete();
                        continue;
                    }

                    if (query.loadSingle() instanceof News) {
                        // Copying the stored row's primary id onto the incoming model ties the
                        // following save to that existing row.
                        newsModel.setPrimaryId(((News) query.loadSingle()).getPrimaryId());

                        entityManager.save(newsModel.pack());
                    }
                }
            }

        } finally {
            entityManager.commit();
        }
    }

    public synchronized void saveNewsToFavorites(NewsFavoriteEntity model) {
        try {
            entityManager.beginTransaction();
            entityManager.create(model.pack());
        } finally {
            entityManager.commit();
        }
    }

    /**
     * Removes every favorite row with this news_id, and does so outside any transaction.
     */
    public synchronized void deleteNewsFromFavorites(News model) {
        Query<NewsFavoriteEntity> query = entityManager.createQuery(NewsFavoriteEntity.class).where("news_id").isEqualTo(model.getId());
        query.delete();
    }

    public boolean isNewsFavorite(News currentNews) {
        return entityManager.createQuery(NewsFavoriteEntity.class).where("news_id").isEqualTo(currentNews.getId()).loadCount() > 0;
    }

    /**
     * Clears all rows of the six old-style news tables with one deleteAll call each.
     */
    public void deleteOldTablesIfExist() {
        entityManager.deleteAll(NewsLastModel.class);
        entityManager.deleteAll(NewsTopModel.class);
        entityManager.deleteAll(NewsCommentedModel.class);
        entityManager.deleteAll(NewsFavoriteModel.class);
        entityManager.deleteAll(NewsPhotoModel.class);
        entityManager.deleteAll(NewsVideoModel.class);
    }
}
