/*
 * Declares the callbacks that main-screen rows use to report user actions to their host. These
 * include opening a URL or video, clicking one item of a given content type, and asking for the
 * full list of a section. It also covers horoscope setup, a search by tag, and showing catalog
 * points on a map. Each method only forwards an action, so all navigation is left to the
 * implementing class.
 */
package ua.com.britetro.mariupol.main.adapter;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import ua.com.britetro.mariupol.auto.model.AutoEntity;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.estate.model.EstateModel;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.job.model.JobResumeModel;
import ua.com.britetro.mariupol.job.model.JobVacancyModel;
import ua.com.britetro.mariupol.main.models.IMainBlockItem;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.photoreports.model.PhotoreportModel;
import ua.com.britetro.mariupol.splash.models.CatalogCategory;

public interface IMainAdapterListener {

    void onOpenWebSite(String url);

    void onOpenVideo(String url);

    void onNewsItemClick(News model);

    void onBoardItemClick(BoardModel model);

    void onResumeItemClick(JobResumeModel model);

    void onVacancyItemClick(JobVacancyModel model);

    void onPhotoreportItemClick(PhotoreportModel model);

    void onEstateItemClick(EstateModel model);

    void onAutoItemClick(AutoEntity entity);

    void onFullBoardClick();

    void onFullNewsClick();

    void onFullFotoreportsClick();

    void onFullVideoNewsClick();

    void onFullWeatherClick();

    void onEventItemClick(EventSimpleModel model);

    void onFullEventsClick();

    void onCatalogItemClick(CatalogModel model);

    void onFullCatalogClick();

    /**
     * Overload of onFullCatalogClick that narrows the full catalog to a single category.
     */
    void onFullCatalogClick(CatalogCategory category);

    void onOpenSearchWithTag(String tag);

    /**
     * Receives the current day value, the block items and the single-choice callback, so the
     * implementer can show a choice dialog and report the pick through callback.
     */
    void onHoroscopeConfigClick(int userDay, List<IMainBlockItem> mItems, final MaterialDialog.ListCallbackSingleChoice callback);

    void onHoroscopeSelected(String sign);

    void onCatalogMapClick(List<GeoPoint> geoPoints);
}
