/*
 * Parses an albums reply into photo report models with CatalogAlbumsParser and exposes them
 * through getResult.
 */
package ua.com.britetro.mariupol.catalog.api;

import android.util.Log;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.List;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.photoreports.model.PhotoreportModel;

public class GetCatalogAlbumsResponse extends BaseApiResponse {

    private List<PhotoreportModel> mResult;

    @Override
    protected void processData(String data) {
        try {
            final CatalogAlbumsParser parser = new CatalogAlbumsParser();
            mResult = parser.parseJSON(data);
            // An empty or null list is reported as EmptyDataException, but mResult still keeps
            // what the parser returned.
            if (RTListUtil.isEmpty(mResult)) {
                setError(new EmptyDataException());
            }
        } catch (Exception e) {
            if (Config.DEBUG)
                Log.e("ERROR ", " " + e.toString());

            // Any parse exception becomes an internal error, and mResult keeps whatever value it
            // had before.
            setInternalError(e);
        }
    }

    public List<PhotoreportModel> getResult() {
        return mResult;
    }
}
