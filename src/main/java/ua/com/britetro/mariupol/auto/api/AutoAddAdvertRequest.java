/*
 * Builds the multipart upload that posts a new car advert to the "auto/create" endpoint, with
 * AutoAddAdvertResponse registered for the reply. The wrapped form supplies the base parameters.
 * getParams appends the chosen options and, for paid adverts, the payment parameters.
 * getByteFileParts turns each form bitmap into a named byte part. getNamesForFileParts returns one
 * "photo[]" field name per image, so both lists line up only because they read the same image
 * list.
 */
package ua.com.britetro.mariupol.auto.api;

import android.graphics.Bitmap;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ua.com.britetro.mariupol.auto.model.AutoAddAdvertRequestForm;
import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.board.model.payments.AdsService;
import ua.com.britetro.mariupol.framework.imagepicker.ImageConverter;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class AutoAddAdvertRequest extends CISBaseApiRequest {

    /**
     * Every parameter list and file part is derived from this form each time it is asked for, so
     * changes to the form before sending show up in the request.
     */
    private AutoAddAdvertRequestForm mRequestForm;


    public AutoAddAdvertRequest(AutoAddAdvertRequestForm requestForm) {
        super(AutoAddAdvertResponse.class);
        this.mRequestForm = requestForm;
    }

    @Override
    protected List<RequestParameter> getParams() {
        // The list returned by formToParams is appended to in place, so it has to be mutable.
        List<RequestParameter> params = mRequestForm.formToParams();
        //additional options
        for (String option : mRequestForm.getAdditionalOptions()) {
            params.add(new RequestParameter("auto_options[]", option));
        }

        // For a paid advert the free flag is sent as "0". Each payment map entry then adds three
        // parameters: its type flag set to "1", its service id under the service's own parameter
        // name, and the chosen tariff id. For example, an entry mapping service S to 7 ends with
        // S's tariff name = "7".
        if (mRequestForm.isPaidAds()) {
            params.add(new RequestParameter(
                    AdsService.FREE.getAdsTypeName(), String.valueOf("0")));

            for (Map.Entry<AdsService, Integer> serviceItem : mRequestForm.getPaymentServicesMap().entrySet() ){
                AdsService service = serviceItem.getKey();
                // The Integer value is unboxed here, so a null tariff in the map throws
                // NullPointerException.
                int tariffId = serviceItem.getValue();
                params.add(new RequestParameter(
                        service.getAdsTypeName(), String.valueOf("1")));
                params.add(new RequestParameter(
                        service.getServiceName(), Integer.toString(service.getServiceId())));
                params.add(new RequestParameter(
                        service.getTariffName(), Integer.toString(tariffId)));
            }
        }

        return params;
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.MULTI_PART_FILE_BYTE;
    }

    @Override
    protected List<Pair<String, byte[]>> getByteFileParts() {
        List<Pair<String, byte[]>> resultList = new ArrayList<Pair<String, byte[]>>();
        List<Bitmap> images = mRequestForm.getImages();
        for (Bitmap bitmap : images) {
            // One byte part per bitmap, in list order, always encoded with the quality argument
            // 100.
            byte[] imageBlob = ImageConverter.bitmapToBlob(bitmap,100);
            // The name comes from the millisecond clock, so images encoded within the same
            // millisecond get identical names.
            Pair pair = new Pair( buildImageFileName(),imageBlob);
            resultList.add(pair);
        }
        return resultList;
    }

    @Override
    protected List<String> getNamesForFileParts() {
        List<String> fileNames = new ArrayList<String>();
        // Positions match getByteFileParts, so the n-th name belongs to the n-th image.
        for (int i =0 ; i < mRequestForm.getImages().size(); i++ ) {
            fileNames.add("photo[]");
        }
        return fileNames;
    }
    private String buildImageFileName() {
        String imageName = "uploadedImage" + System.currentTimeMillis()+ ".jpg";
        return imageName;
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        return null;
    }

    @Override
    protected String getUrlEndpoint() {
        return "auto/create";
    }
}
