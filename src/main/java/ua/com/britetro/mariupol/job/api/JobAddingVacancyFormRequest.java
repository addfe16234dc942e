/*
 * Asks the job/form-options endpoint by GET for the choices of the vacancy form, passing the
 * VACANCY job type. The reply is parsed and checked by JobAddingVacancyFormResponse.
 */
package ua.com.britetro.mariupol.job.api;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.ApiManager;
import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class JobAddingVacancyFormRequest extends CISBaseApiRequest {

    public JobAddingVacancyFormRequest() {
        // The response class given here decides how the reply is parsed.
        super(JobAddingVacancyFormResponse.class);
    }

    @Override
    protected List<RequestParameter> getParams() {
        List<RequestParameter> params = new ArrayList<>();
        // The query value is whatever ApiManager.Job.JobType.VACANCY.toString() returns.
        params.add(new RequestParameter("job_type", ApiManager.Job.JobType.VACANCY.toString()));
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
