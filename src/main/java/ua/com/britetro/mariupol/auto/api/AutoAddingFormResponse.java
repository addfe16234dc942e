/*
 * Parses the add-advert form reply with AutoAddingFormParser and keeps the model for getModel.
 * Parsing exceptions are logged in debug builds and stored as an internal error.
 */
package ua.com.britetro.mariupol.auto.api;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.auto.model.AutoAddingFormModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class AutoAddingFormResponse extends BaseApiResponse {

    AutoAddingFormModel model;

    @Override
    protected void processData(String response) {
        AutoAddingFormParser parser = new AutoAddingFormParser();
        try {
            model = parser.parseJSON(response);
            // A model without marks or without currencies is flagged as empty data. A reply
            // lacking "response" parses to an empty model and so ends here too. The model stays
            // assigned either way.
            if (model == null
                    || model.getMarks() == null
                    || model.getMarks().isEmpty()
                    || model.getCurrency() == null
                    || model.getCurrency().isEmpty()) {
                setError(new EmptyDataException());
            }
        }  catch (Exception e) {
            if (Config.DEBUG) {
                Logger.d("ERROR  " + e.toString());
                e.printStackTrace();
            }
            this.setInternalError(e);
        }
    }

    public AutoAddingFormModel getModel() {
        return model;
    }

}
