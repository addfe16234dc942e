/*
 * Builds the multipart request that submits a resume with photos to job/create with
 * job_type=resume. The form supplies plain parameters plus one cat_id[] entry per chosen rubric.
 * Each bitmap becomes a byte part named photo[], and the reply is handled by
 * JobAddVacancyResponce, which reports only success or failure.
 */
package ua.com.britetro.mariupol.job.api;

import android.graphics.Bitmap;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.imagepicker.ImageConverter;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;
import ua.com.britetro.mariupol.job.model.JobAddResumeRequestForm;

public class JobAddResumeRequest extends CISBaseApiRequest {

    private JobAddResumeRequestForm requestForm;

    public JobAddResumeRequest(JobAddResumeRequestForm requestForm) {
        super(JobAddVacancyResponce.class);
        this.requestForm = requestForm;
    }

    @Override
    protected List<RequestParameter> getParams() {
        List<RequestParameter> params = requestForm.formToParams();

        // Each rubric id is appended as a repeated cat_id[] field to the list from formToParams,
        // so that list must accept additions.
        for (String id : requestForm.getRubrics()) {
            params.add(new RequestParameter("cat_id[]", id));
        }
        return params;
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.MULTI_PART_FILE_BYTE;
    }

    @Override
    protected List<Pair<String, byte[]>> getByteFileParts() {
        List<Pair<String, byte[]>> fileParts = new ArrayList<>();
        // Each image is encoded by ImageConverter at quality 100 under a file name built from the
        // current time in milliseconds.
        for (Bitmap image : requestForm.getImages()) {
            fileParts.add(new Pair<>(buildImageFileName(), ImageConverter.bitmapToBlob(image, 100)));
        }
        return fileParts;
    }

    @Override
    protected List<String> getNamesForFileParts() {
        List<String> fileNames = new ArrayList<>();
        // One part name per image, built from the same image count so it lines up with
        // getByteFileParts entry by entry.
        for(int i = 0; i < requestForm.getImages().size(); i++) {
            fileNames.add("photo[]");
        }
        return fileNames;
    }

    private String buildImageFileName(){
        return "uploadedImage" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        return null;
    }

    @Override
    protected String getUrlEndpoint() {
        return "job/create?job_type=resume";
    }
}
