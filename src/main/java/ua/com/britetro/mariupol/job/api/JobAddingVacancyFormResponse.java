/*
 * Parses vacancy form options into a model kept for getModel, and marks the reply as empty data
 * unless every section arrived. Parse exceptions are logged in debug builds and stored as internal
 * errors.
 */
package ua.com.britetro.mariupol.job.api;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.job.model.JobAddingFormModel;
import ua.com.britetro.mariupol.utils.Logger;

public class JobAddingVacancyFormResponse extends BaseApiResponse {

    private JobAddingFormModel model;

    @Override
    protected void processData(String data) {
        JobAddingFormParser parser = new JobAddingFormParser();
        try {
            model = parser.parseJSON(data);
            // All five maps must be present and non-empty. A reply lacking only currencies still
            // fails as empty data, though the model remains stored.
            if (model == null || model.getCategories() == null || model.getCategories().isEmpty()
                    || model.getEmployment() == null || model.getEmployment().isEmpty()
                    || model.getEducation() == null || model.getEducation().isEmpty()
                    || model.getExperience() == null || model.getExperience().isEmpty()
                    || model.getCurrencies() == null || model.getCurrencies().isEmpty()) {
                setError(new EmptyDataException());
            }
        } catch (Exception e) {
            if (Config.DEBUG) {
                Logger.d("ERROR  " + e.toString());
                e.printStackTrace();
            }
            setInternalError(e);
        }
    }

    public JobAddingFormModel getModel() {
        return model;
    }
}
