/*
 * Parses resume form options and keeps the model for getModel. Only categories are required, so an
 * absent or empty category map sets an EmptyDataException while the partly filled model still
 * stays stored.
 */
package ua.com.britetro.mariupol.job.api;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.job.model.JobAddingFormModel;
import ua.com.britetro.mariupol.utils.Logger;

public class JobAddingResumeFormResponse extends BaseApiResponse {

    private JobAddingFormModel model;

    @Override
    protected void processData(String data) {
        JobAddingFormParser parser = new JobAddingFormParser();
        try {
            model = parser.parseJSON(data);
            if (model == null || model.getCategories() == null || model.getCategories().isEmpty()) {
                setError(new EmptyDataException());
            }
        } catch (Exception e) {
            if (Config.DEBUG) {
                Logger.d("ERROR  " + e.toString());
                e.printStackTrace();
            }
            // When parsing throws, model is not assigned and keeps its previous value, null on
            // first use.
            setInternalError(e);
        }
    }

    public JobAddingFormModel getModel() {
        return model;
    }
}
