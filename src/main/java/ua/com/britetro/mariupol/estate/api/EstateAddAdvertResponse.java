/*
 * Turns the JSON reply to an advert creation request into an AddAdvertResponseModel using the
 * board parser, and records failures on the base response instead of throwing.
 */
package ua.com.britetro.mariupol.estate.api;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.board.api.BoardAddAdvertParser;
import ua.com.britetro.mariupol.board.model.AddAdvertResponseModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class EstateAddAdvertResponse extends BaseApiResponse {
    private AddAdvertResponseModel responseModel;

    @Override
    protected void processData(String data) {
        BoardAddAdvertParser parser = new BoardAddAdvertParser();
        try {
            responseModel = parser.parseJSON(data);
            // A null model from the parser is reported as empty data. Any exception during parsing
            // is logged in debug builds and stored as an internal error.
            if (responseModel == null) {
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

    public AddAdvertResponseModel getResponseModel() {
        return responseModel;
    }
}
