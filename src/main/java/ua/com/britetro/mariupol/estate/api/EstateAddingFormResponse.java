/*
 * Parses the advert form reply through EstateAddingFormParser and exposes the model, flagging an
 * error when the form is unusable.
 */
package ua.com.britetro.mariupol.estate.api;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.estate.model.EstateAddingFormModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class EstateAddingFormResponse extends BaseApiResponse {
    private EstateAddingFormModel model;

    @Override
    protected void processData(String data) {
        EstateAddingFormParser parser = new EstateAddingFormParser();
        try {
            model = parser.parseJSON(data);
            // The form counts as empty unless it has at least one operation and one currency, even
            // though the parser treats every list as optional. The model stays stored in that
            // case, so getModel can return it alongside the error.
            if (model == null || model.getOperations() == null || model.getOperations().isEmpty()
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

    public EstateAddingFormModel getModel() {
        return model;
    }
}
