/*
 * Describes the GET call to the job endpoint, whose query parameters come from a JobRequestForm,
 * and names JobResponse as the class that handles the reply. The form is held as given and
 * converted to parameters each time getParams is called, so later changes to the form object show
 * up in the request.
 */
package ua.com.britetro.mariupol.job.api;

import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;
import ua.com.britetro.mariupol.job.model.JobRequestForm;

public class JobRequest extends CISBaseApiRequest {

    private JobRequestForm mRequestForm;

    public JobRequest(JobRequestForm filters) {
        super(JobResponse.class);
        mRequestForm = filters;
    }

    @Override
    protected List<RequestParameter> getParams() {
        return mRequestForm.formToParams();
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.GET;
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        return null;
    }

    @Override
    protected String getUrlEndpoint() {
        return "job";
    }
}
