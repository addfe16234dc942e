/*
 * Turns a news-list JSON reply into News objects and, as a side effect, keeps a page count and two
 * banner lists from the same response object as parser state. parseJSON must run before the
 * getters, which report whatever the last call left behind; on a fresh parser the banner lists
 * stay null and the page count 0 if the reply has no response object. parseNewsItem is static, so
 * a single item can be parsed on its own with the same flag handling.
 */
package ua.com.britetro.mariupol.news.api;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.framework.base.AbstractParser;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.news.utils.NewsHelper;

public class NewsParser extends AbstractParser<List<News>> {

    private int mPagesLimit;
    private List<Banner> bannersNewsInner;
    private List<Banner> banners;

    @Override
    public List<News> parseJSON(String json) throws Exception {
        JsonElement element = parse(json);

        // A missing response returns here before any banner or page field is assigned.
        if (!hasNotNull(element.getAsJsonObject(), "response")) return Collections.emptyList();

        final JsonObject response = element.getAsJsonObject().get("response").getAsJsonObject();

        if (hasNotNull(response, "newsCount")) {
            // Only updated when newsCount is present; otherwise the previous value, 0 on a new
            // parser, stays.
            mPagesLimit = itemsToPages(optInt(response, "newsCount", 0));
        }

        // Device-specific banners
        String bannersKey = getBannersJsonTag();
        // An absent key gives an empty list rather than null, so getBanners is non-null whenever a
        // response object was seen.
        if (hasNotNull(response, bannersKey)) {
            JsonArray array = response.getAsJsonArray(bannersKey);
            banners = new ArrayList<>();
            for (JsonElement el : array) {
                Banner banner = GSON.fromJson(el, Banner.class);
                banners.add(banner);
            }
        } else {
            banners = Collections.emptyList();
        }

        if (hasNotNull(response, "banners_news_inner")) {
            JsonArray array = response.getAsJsonArray("banners_news_inner");
            bannersNewsInner = new ArrayList<>();
            for (JsonElement el : array) {
                Banner banner = GSON.fromJson(el, Banner.class);
                bannersNewsInner.add(banner);
            }
        } else {
            bannersNewsInner = Collections.emptyList();
        }

        if (hasNotNull(response, "news")) {
            List<News> list = new ArrayList<>();
            // The palma value picks the News class for every item in this reply and defaults to
            // last when absent.
            String type = optString(response, "palma", "last");
            JsonArray array = response.get("news").getAsJsonArray();
            for (JsonElement element1 : array) {
                News model = parseNewsItem(element1, type);
                list.add(model);
            }
            return list;
        } else {
            return Collections.emptyList();
        }
    }

    // 15 news items per page
    private int itemsToPages(int count) {
        // Ceiling division: 31 items gives 31/15 = 2 plus 1 for the remainder, so 3 pages; 30
        // gives exactly 2, and 0 gives 0.
        int pages = count / 15;
        if (count % 15 != 0) {
            pages++;
        }

        return pages;
    }

    private String getBannersJsonTag() {
        Context context = App.getContext();
        // isTablet is a resource boolean, so the key follows the device's resource configuration:
        // banners_tablet or banners_phone.
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            return "banners_tablet";
        } else {
            return "banners_phone";
        }
    }

    public static News parseNewsItem(JsonElement json, String type) {
        JsonObject jsonObject = json.getAsJsonObject();
        // NewsHelper.clazz(type) decides which class Gson builds, and the cast requires that class
        // to be a News.
        News model = (News) GSON.fromJson(json, NewsHelper.clazz(type));

        // Unlike the other flags, commented defaults to the string 1 when absent, while top_day,
        // is_reklama, is_companynews and delete default to 0.
        model.setIsCommented(parseBoolean(optString(jsonObject, "commented", "1")));
        model.setIsTopNews((parseBoolean(optString(jsonObject, "top_day", "0"))));

        if (hasNotNull(jsonObject, "newsIcon")) {
            JsonObject obj = jsonObject.get("newsIcon").getAsJsonObject();
            String image = obj.get("imgfull").getAsString();

            model.setIcon(image);
        }

        model.setIsAdvertising(parseBoolean(optString(jsonObject, "is_reklama", "0")));
        model.setIsCompanyNews(parseBoolean(optString(jsonObject, "is_companynews", "0")));
        model.setIsDeleted(parseBoolean(optString(jsonObject, "delete", "0")));

        return model;
    }


    public int getPagesLimit() {
        return mPagesLimit;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public List<Banner> getBannersNewsInner() {
        return bannersNewsInner;
    }
}
