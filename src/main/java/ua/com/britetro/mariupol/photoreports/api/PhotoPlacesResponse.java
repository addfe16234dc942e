/*
 * Handles a places response body by running PhotoPlacesParser and keeping the list for getResult.
 * An empty list is reported through setError as EmptyDataException. Any parse exception goes to
 * setInternalError, after being logged in debug builds.
 */
package ua.com.britetro.mariupol.photoreports.api;

import java.util.List;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.photoreports.model.PhotoPlaceModel;
import ua.com.britetro.mariupol.utils.Logger;

public class PhotoPlacesResponse extends BaseApiResponse {

    private List<PhotoPlaceModel> result;

    @Override
    protected void processData(String value) {
        PhotoPlacesParser parser = new PhotoPlacesParser();
        try {
            result = parser.parseJSON(value);
            // Empty data counts as an error even though parsing succeeded, and result still holds
            // the empty list.
            if (result == null || result.isEmpty()) {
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

    /**
     * Null before processData runs; if parsing throws, the field keeps its earlier value.
     */
    public List<PhotoPlaceModel> getResult() {
        return result;
    }
}
