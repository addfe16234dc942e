/*
 * Runs in the background to fetch banners from the server and replace the locally stored native
 * banners, teaser banners and AdMob info with the new response. When the task finishes
 * successfully, it clears the BannerDataProvider cache and then posts OnBannersLoadedSuccessEvent
 * on the bus. On error it does nothing.
 */
package ua.com.britetro.mariupol.banners.tasks;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.banners.api.BannersRequest;
import ua.com.britetro.mariupol.banners.api.BannersResponse;
import ua.com.britetro.mariupol.banners.common.BannerDataProvider;
import ua.com.britetro.mariupol.banners.events.OnBannersLoadedSuccessEvent;
import ua.com.britetro.mariupol.banners.model.BannersResponseModel;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.data.BannersDataController;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.BusProvider;

/**
 * Banners fetching task.
 * Background async operation class.
 *
 * @see LoaderTaskCallback
 */

public class BannersLoaderTask implements LoaderTaskCallback {

    @Inject
    @Named("BannersDataController")
    BannersDataController mBannersDataController;

    public BannersLoaderTask() {
        // Fills mBannersDataController; if injection leaves it null, runTaskBody fetches but
        // stores nothing.
        Injector.inject(this);
    }

    @Override
    public BaseApiResponse runTaskBody() {
        BannersResponse bannersResponse = (BannersResponse) new BannersRequest().executeRequest();
        // Stored data is touched only when the response, its model and the controller are all
        // non-null. Otherwise the old banners stay, and the response, which may be null, is still
        // returned.
        if (bannersResponse != null && bannersResponse.getResponseModel() != null && mBannersDataController != null) {
            BannersResponseModel responseModel = bannersResponse.getResponseModel();

            // All three stores are cleared before saving, so a part missing from the response
            // stays empty. For example, a response with only teasers leaves no native banners or
            // AdMob info stored.
            mBannersDataController.deleteAllNativeBanners();
            mBannersDataController.deleteAllTeaserBanners();
            mBannersDataController.deleteAdMobBannersInfo();

            if (responseModel.hasNativeBanners()) {
                mBannersDataController.saveNativeBanners(responseModel.getNativeBanners());
            }

            if (responseModel.hasTeaserBanners()) {
                mBannersDataController.saveTeaserBanners(responseModel.getTeaserBanners());
            }

            if(responseModel.hasAdMobBannersInfo()) {
                mBannersDataController.saveAdMobBannersInfo(responseModel.getAdMobBannersInfo());
            }
        }
        return bannersResponse;
    }

    @Override
    public void onPreExecute() {
        //intentionally blank
    }

    @Override
    public void onTaskFinishWithError(int errCode, Throwable errMessage) {
        //intentionally blank
    }

    @Override
    public void onTaskFinish(BaseApiResponse result) {
        // The cache is cleared before the event is posted, so event handlers run after the clear.
        BannerDataProvider.clearCache();
        BusProvider.getInstance().post(new OnBannersLoadedSuccessEvent());
    }
}
