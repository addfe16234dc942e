/*
 * Builds a multipart upload request from an OfferRequestForm. The form's fields become request
 * parameters, and each picked bitmap becomes a JPEG-named byte part under "photos[]". An attached
 * document, if there is one, follows as a "files" part. The endpoint depends on the form's offer
 * type, and OfferResponse.class goes to the base request as the response type. Byte parts and part
 * names are built in the same order, images first and then the file, so the entries at index i
 * describe the same part.
 */
package ua.com.britetro.mariupol.offer.api;

import android.graphics.Bitmap;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.imagepicker.ImageConverter;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;
import ua.com.britetro.mariupol.offer.model.OfferRequestForm;

public class OfferRequest extends CISBaseApiRequest {
    private OfferRequestForm mRequestForm;

    public OfferRequest(OfferRequestForm form) {
        super(OfferResponse.class);
        mRequestForm = form;
    }

    @Override
    protected List<RequestParameter> getParams() {
        return mRequestForm.formToParams();
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.MULTI_PART_FILE_BYTE;
    }

    @Override
    protected String getUrlEndpoint() {
        // Any type other than NEWS posts to "afisha", including EVENT and a type that was never
        // set (null).
        return mRequestForm.isNews() ? "news" : "afisha";
    }

    @Override
    protected List<Pair<String, byte[]>> getByteFileParts() {
        // Images are added in the form's insertion order, then the optional file.
        // getNamesForFileParts loops the same way, so names pair with these parts by index.
        List<Pair<String, byte[]>> parts = new ArrayList<>();
        for (Bitmap bitmap: mRequestForm.getImages()) {
            parts.add(new Pair<>(buildImageFileName(), ImageConverter.bitmapToBlob(bitmap, 100)));
        }
        if (mRequestForm.hasFile()) {
            parts.add(new Pair<>(buildFileName(),
                    mRequestForm.getFile().getByteFile()));
        }
        return parts;
    }

    @Override
    protected List<String> getNamesForFileParts() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mRequestForm.getImages().size(); i++) {
            names.add("photos[]");
        }
        if (mRequestForm.hasFile()) {
            names.add("files");
        }
        return names;
    }

    private String buildImageFileName() {
        return "uploadedImage" + System.currentTimeMillis() + ".jpg";
    }

    private String buildFileName() {
        return "uploadedFile" + System.currentTimeMillis() + "." +
                mRequestForm.getFile().getExtension();
    }

    @Override
    protected List<String> getFileTypes() {
        ArrayList<String> types = new ArrayList<>();
        for (int i = 0; i < mRequestForm.getImages().size(); i++) {
            types.add("image/jpg");
        }
        if (mRequestForm.hasFile()) {
            types.add(mRequestForm.getFile().getContentType());
        } else {
            return Collections.emptyList();
        }
        return types;
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        return null;
    }
}
