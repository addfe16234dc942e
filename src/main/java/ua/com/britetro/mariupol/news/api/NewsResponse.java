/*
 * Wraps the news-list reply: processData runs the raw text through a fresh NewsParser and copies
 * its item list, page count and both banner lists into fields read by the getters.
 */
package ua.com.britetro.mariupol.news.api;

import android.util.Log;

import java.util.List;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.news.models.News;

public class NewsResponse extends BaseApiResponse {

    private List<News> result;
    private int pagesLimit;
    private List<Banner> bannersNewsInner;
    private List<Banner> banners;

    @Override
    protected void processData(String rawResponse) {
        NewsParser parser = new NewsParser();
        try {
            this.result = parser.parseJSON(rawResponse);
            this.pagesLimit = parser.getPagesLimit();
            this.banners = parser.getBanners();
            this.bannersNewsInner = parser.getBannersNewsInner();

            // Banner and page fields are already assigned at this point, so they stay readable
            // even when an empty list is reported as EmptyDataException.
            if (result == null || result.isEmpty()) {
                setError(new EmptyDataException());
            }
        } catch (Exception e) {
            if (Config.DEBUG) {
                Log.e("ERROR ", " " + e.toString());
            }
            setInternalError(e);
        }
    }

    public List<News> getResult() {
        return result;
    }

    public int getPagesLimit() {
        return pagesLimit;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public List<Banner> getBannersNewsInner() {
        return bannersNewsInner;
    }

}
