/*
 * Builds a multipart POST to the "lenta" endpoint that creates a post from a bitmap and text.
 * Plain parameters carry horse and text. The image is encoded only when getByteFileParts runs, and
 * it is sent as one byte part named by getNamesForFileParts. The reply is handled by
 * PostLentaResult.
 */
package ua.com.britetro.mariupol.live.api;

import android.graphics.Bitmap;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.imagepicker.ImageConverter;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class PostLentaRequest extends CISBaseApiRequest {

    private Bitmap image;
    private String text;
    private String horse;

    public PostLentaRequest(Bitmap image, String text, String horse) {
        super(PostLentaResult.class);
        this.image = image;
        this.text = text;
        this.horse = horse;
    }

    @Override
    protected List<RequestParameter> getParams() {
        List<RequestParameter> result = new ArrayList<>();
        result.add(new RequestParameter("horse", horse));
        result.add(new RequestParameter("text", text));
        return result;
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.MULTI_PART_FILE_BYTE;
    }

    @Override
    protected List<Pair<String, byte[]>> getByteFileParts() {
        List<Pair<String, byte[]>> list = new ArrayList<>();
        // The bitmap is converted here, on each call, rather than in the constructor; the pair
        // pairs a generated file name with the encoded bytes.
        list.add(new Pair<>(buildImageFileName(), ImageConverter.bitmapToBlob(image, 100)));
        return list;
    }

    @Override
    protected List<String> getNamesForFileParts() {
        List<String> result = new ArrayList<>();
        // "pic" is the single part name, matching the one byte part returned above.
        result.add("pic");
        return result;
    }

    private String buildImageFileName() {
        // Appends the current time in milliseconds, giving names such as "uploadedImage" plus that
        // number plus ".jpg".
        return "uploadedImage" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        return null;
    }

    @Override
    protected String getUrlEndpoint() {
        return "lenta";
    }
}
