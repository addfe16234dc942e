/*
 * Maps a news list type name, compared case-insensitively, to the entity class that stores that
 * list.
 */
package ua.com.britetro.mariupol.news.utils;

import ua.com.britetro.mariupol.news.models.NewsCommentedEntity;
import ua.com.britetro.mariupol.news.models.NewsFavoriteEntity;
import ua.com.britetro.mariupol.news.models.NewsLastEntity;
import ua.com.britetro.mariupol.news.models.NewsPhotoEntity;
import ua.com.britetro.mariupol.news.models.NewsTopEntity;
import ua.com.britetro.mariupol.news.models.NewsVideoEntity;

public class NewsHelper {

    /**
     * Both "search" and "last" share the last-news entity, and "TOP" gives NewsTopEntity. Any
     * unmatched value falls back to NewsVideoEntity, for example "Photos", and so does null, since
     * equalsIgnoreCase(null) is false.
     */
    public static Class clazz(String type) {
        if ("search".equalsIgnoreCase(type) || "last".equalsIgnoreCase(type)) {
            return NewsLastEntity.class;
        } else if ("commented".equalsIgnoreCase(type)) {
            return NewsCommentedEntity.class;
        } else if ("top".equalsIgnoreCase(type)) {
            return NewsTopEntity.class;
        } else if ("favorites".equalsIgnoreCase(type)) {
            return NewsFavoriteEntity.class;
        } else if ("photo".equalsIgnoreCase(type)) {
            return NewsPhotoEntity.class;
        } else
            return NewsVideoEntity.class;
    }

}
