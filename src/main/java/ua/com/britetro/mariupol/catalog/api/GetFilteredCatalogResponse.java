/*
 * Repeats the parent's parsing with FilteringCatalogListParser. It writes the inherited protected
 * fields, so the parent's getters and getGeoPoints work unchanged on the filtered data.
 */
package ua.com.britetro.mariupol.catalog.api;

import android.util.Log;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;

/**
 * Implementation of response to catalog request.
 */
public class GetFilteredCatalogResponse extends GetCatalogResponse {


    @Override
    protected void processData(String data) {
        // Declared as the base parser type; only the concrete parser differs from the parent.
        final CatalogListParser parser = new FilteringCatalogListParser();
        try {
            hashtags = parser.parseHashTags(data);
            result = parser.parseJSON(data);
            pagesLimit = parser.getPagesLimit();
            if (result == null || result.isEmpty()) {
                setError(new EmptyDataException());
            }
        } catch (Exception e) {
            if (Config.DEBUG)
                Log.e("ERROR ", " " + e.toString());

            setInternalError(e);
        }
    }
}
