/*
 * Parses the filter form reply with AutoFilterFormParser and exposes the model through getResult.
 * A null model, which the parser returns when "response" is missing, is flagged as
 * EmptyDataException. Parsing exceptions are logged in debug builds and stored as an internal
 * error.
 */
package ua.com.britetro.mariupol.auto.api;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.auto.model.AutoFilterFormModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class AutoFilterFormResponse extends BaseApiResponse {
    /**
     * Null until a parse returns a model.
     */
    private AutoFilterFormModel result;

    @Override
    protected void processData(String response) {
        AutoFilterFormParser parser = new AutoFilterFormParser();
        try {
            result = parser.parseJSON(response);
            if (result == null) {
                this.setError(new EmptyDataException());
            }
        }  catch (Exception ex) {
            if (Config.DEBUG) {
                Logger.d("ERROR  " + ex.toString());
                ex.printStackTrace();
            }
            this.setInternalError(ex);
        }
    }

    public AutoFilterFormModel getResult() {
        return result;
    }
}
