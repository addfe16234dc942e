/*
 * Sends a new feedback entry as a multipart POST to "feedback". It carries the form's fields, one
 * "rates[id]" field for each rating and one byte part for each attached bitmap. getByteFileParts
 * and getNamesForFileParts each walk the form's image list in order and yield one entry per image,
 * so the n-th name pairs with the n-th file.
 */
package ua.com.britetro.mariupol.feedback.api;

import android.graphics.Bitmap;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.feedback.models.PostFeedbackRequestForm;
import ua.com.britetro.mariupol.feedback.models.RateEntity;
import ua.com.britetro.mariupol.framework.imagepicker.ImageConverter;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class PostFeedbackRequest extends CISBaseApiRequest {

    private PostFeedbackRequestForm mRequestForm;

    public PostFeedbackRequest(PostFeedbackRequestForm requestForm) {
        super(PostFeedbackResponse.class);
        mRequestForm = requestForm;
    }

    @Override
    protected List<RequestParameter> getParams() {
        List<RequestParameter> reqParams = mRequestForm.formToParams();
        if (mRequestForm.hasRates()) {
            for (int i = 0; i < mRequestForm.getRates().size(); i++) {
                RateEntity r = mRequestForm.getRates().get(i);
                // A rate with id 5 and user value 4 adds the field "rates[5]" = "4"; it is
                // appended to the list returned by formToParams, so that list has to be mutable.
                reqParams.add(new RequestParameter(String.format("%s[%s]", "rates", r.getId()), String.valueOf(r.getUserRateValue())));
            }
        }
        return reqParams;
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.MULTI_PART_FILE_BYTE;
    }

    @Override
    protected List<Pair<String, byte[]>> getByteFileParts() {
        List<Pair<String, byte[]>> byteFiles = new ArrayList<Pair<String, byte[]>>();
        for (Bitmap itemBitmap : mRequestForm.getImages()) {
            // Each bitmap becomes a pair of a generated file name and the bytes that
            // ImageConverter.bitmapToBlob returns for it.
            byteFiles.add(new Pair<String, byte[]>(buildImageFileName(), ImageConverter.bitmapToBlob(itemBitmap, 100)));
        }
        return byteFiles;
    }

    @Override
    protected List<String> getNamesForFileParts() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < mRequestForm.getImages().size(); i++) {
            // Every image uses the same field name "photos[]", one entry per bitmap, matching the
            // count of file parts.
            names.add("photos[]");
        }
        return names;
    }

    private String buildImageFileName() {
        // Produces "uploadedImage" followed by the current time in milliseconds and ".jpg".
        return "uploadedImage"+System.currentTimeMillis()+".jpg";
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        return null;
    }

    @Override
    protected String getUrlEndpoint() {
        return "feedback";
    }
}
