/*
 * Asks the job/form-options endpoint by GET for the choices of the resume form, passing the RESUME
 * job type. The reply is parsed by JobAddingResumeFormResponse.
 */
package ua.com.britetro.mariupol.job.api;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class JobAddingResumeFormRequest extends CISBaseApiRequest {

    public JobAddingResumeFormRequest() {
        // The response class passed up decides how the reply is parsed and checked.
        super(JobAddingResumeFormResponse.class);
    }

    @Override
    protected List<RequestParameter> getParams() {
        List<RequestParameter> params = new ArrayList<>();
        // The query value is whatever ApiManager.Job.JobType.RESUME.toString() returns.
        params.add(new RequestParameter("job_type", ApiManager.Job.JobType.RESUME.toString()));
        return params;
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
        return "job/form-options";
    }
}
