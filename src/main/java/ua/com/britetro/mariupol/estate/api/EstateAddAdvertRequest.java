/*
 * Builds the multipart upload that creates an estate advert at the estate/create endpoint, and
 * EstateAddAdvertResponse parses the reply. Text fields come from the form's formToParams, and
 * payment parameters are added to them when the advert is paid. Each Bitmap on the form becomes a
 * byte part. getByteFileParts and getNamesForFileParts walk the same image list, so they yield one
 * part and one photo[] name per image and stay equal in length.
 */
package ua.com.britetro.mariupol.estate.api;

import android.graphics.Bitmap;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.board.model.payments.AdsService;
import ua.com.britetro.mariupol.estate.model.EstateAddAdvertRequestForm;
import ua.com.britetro.mariupol.framework.imagepicker.ImageConverter;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class EstateAddAdvertRequest extends CISBaseApiRequest {
    /**
     * Every getter reads this form when it is called; the constructor only keeps the reference.
     */
    private EstateAddAdvertRequestForm mRequestForm;

    public EstateAddAdvertRequest(EstateAddAdvertRequestForm form) {
        super(EstateAddAdvertResponse.class);
        mRequestForm = form;
    }

    @Override
    protected List<RequestParameter> getParams() {
        List<RequestParameter> paramsList = mRequestForm.formToParams();
        // A paid advert sends the free type flag as 0. Each chosen service then adds three
        // entries: its type flag set to 1, its service id and its tariff id. With one service
        // whose id is 3 and whose tariff id is 7, the list grows by four parameters.
        if(mRequestForm.isPaidAds()) {
            paramsList.add(new RequestParameter(AdsService.FREE.getAdsTypeName(), "0"));
            Map<AdsService, Integer> servicesMap = mRequestForm.getPaymentServicesMap();
            for(Map.Entry<AdsService, Integer> service : servicesMap.entrySet()) {
                AdsService entityKey = service.getKey();
                int tariffId = service.getValue();
                paramsList.add(new RequestParameter(entityKey.getAdsTypeName(), "1"));
                paramsList.add(new RequestParameter(entityKey.getServiceName(), Integer.toString(entityKey.getServiceId())));
                paramsList.add(new RequestParameter(entityKey.getTariffName(), Integer.toString(tariffId)));
            }
        }
        return paramsList;
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.MULTI_PART_FILE_BYTE;
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        return null;
    }

    @Override
    protected String getUrlEndpoint() {
        return "estate/create";
    }

    @Override
    protected List<Pair<String, byte[]>> getByteFileParts() {
        List<Pair<String, byte[]>> result = new ArrayList<>();
        List<Bitmap> imageList = mRequestForm.getImages();
        for (Bitmap bmp : imageList) {
            // Each bitmap is turned into bytes by ImageConverter.bitmapToBlob and paired with a
            // freshly built file name.
            result.add(new Pair<>(buildImageFileName(), ImageConverter.bitmapToBlob(bmp, 100)));
        }
        return result;
    }

    @Override
    protected List<String> getNamesForFileParts() {
        List<String> filePartNamesList = new ArrayList<>();
        for(int i = 0; i < mRequestForm.getImages().size(); i++) {
            filePartNamesList.add("photo[]");
        }
        return filePartNamesList;
    }


    private String buildImageFileName() {
        // The name comes from the current clock in milliseconds, so images encoded within the same
        // millisecond get the same file name.
        return "uploadedImage" + System.currentTimeMillis() + ".jpg";
    }
}
