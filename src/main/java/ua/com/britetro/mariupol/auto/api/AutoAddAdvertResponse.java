/*
 * Turns the server's reply to an advert upload into an AddAdvertResponseModel via
 * BoardAddAdvertParser. A null parse result is recorded as an EmptyDataException error. Any
 * exception while parsing is logged in debug builds and stored as an internal error.
 */
package ua.com.britetro.mariupol.auto.api;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.board.api.BoardAddAdvertParser;
import ua.com.britetro.mariupol.board.model.AddAdvertResponseModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.utils.Logger;

public class AutoAddAdvertResponse extends BaseApiResponse {
    /**
     * Stays null until a parse returns a model, so callers should check the error state first.
     */
    private AddAdvertResponseModel responseModel;


    @Override
    protected void processData(String response) {
        BoardAddAdvertParser parser = new BoardAddAdvertParser();
        try {
            responseModel = parser.parseJSON(response);
            if (responseModel == null) {
                this.setError(new EmptyDataException());
            }
        } catch (Exception ex) {
            if (Config.DEBUG) {
                Logger.d("ERROR  " + ex.toString());
                ex.printStackTrace();
            }
            setInternalError(ex);
        }
    }

    public AddAdvertResponseModel getResponseModel() {
        return responseModel;
    }
}
