/*
 * Parses the body of the banners call with BannersParser and keeps the result for
 * getResponseModel. A null model is reported through setError as EmptyDataException. Any exception
 * from parsing is logged only in debug builds and then reported through setInternalError.
 */
package ua.com.britetro.mariupol.banners.api;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.banners.model.BannersResponseModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class BannersResponse extends BaseApiResponse {

    private BannersResponseModel responseModel;

    @Override
    protected void processData(String json) {
        try {
            responseModel = new BannersParser().parseJSON(json);
            if (responseModel == null) {
                setError(new EmptyDataException());
            }

        } catch (Exception e) {
            if (Config.DEBUG) {
                Logger.d("ERROR  " + e.toString());
                e.printStackTrace();
            }
            // The assignment above never completes when parsing throws, so responseModel keeps its
            // previous value, which is null on a first call.
            setInternalError(e);
        }
    }

    public BannersResponseModel getResponseModel() {
        return responseModel;
    }
}
