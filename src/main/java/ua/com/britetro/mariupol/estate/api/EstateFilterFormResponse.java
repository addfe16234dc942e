/*
 * Parses the filter form reply with EstateFilterFormParser and exposes it through getResult.
 */
package ua.com.britetro.mariupol.estate.api;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.estate.model.EstateFilterFormModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class EstateFilterFormResponse extends BaseApiResponse {
    private EstateFilterFormModel result;

    @Override
    protected void processData(String data) {
        EstateFilterFormParser parser = new EstateFilterFormParser();
        try {
            result = parser.parseJSON(data);
            // The parser returns null when the reply has no response object, and that becomes an
            // EmptyDataException. Parse exceptions are logged in debug builds and stored as
            // internal errors, and result is left unassigned.
            if (result == null) {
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

    public EstateFilterFormModel getResult() {
        return result;
    }
}
