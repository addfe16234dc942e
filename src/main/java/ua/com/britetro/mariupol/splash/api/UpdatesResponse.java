/*
 * Turns the updates reply body into an UpdatesEntity and records any failure as an error on the
 * response.
 */
package ua.com.britetro.mariupol.splash.api;

import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.splash.models.UpdatesEntity;
import ua.com.britetro.mariupol.splash.parsers.UpdatesParser;

public class UpdatesResponse extends BaseApiResponse {

    private UpdatesEntity result;

    @Override
    protected void processData(String data) {
        try {
            result = new UpdatesParser().parseJSON(data);
            // A parse that yields null counts as empty data, while a thrown exception is an
            // internal error; in both cases getResult may return null.
            if (result == null) {
                setError(new EmptyDataException());
            }
        } catch (Exception e) {
            setInternalError(e);
        }
    }

    public UpdatesEntity getResult() {
        return result;
    }
}
