/*
 * Parses a single full catalog entry with CatalogFullParser and exposes it through getResult.
 */
package ua.com.britetro.mariupol.catalog.api;

import android.util.Log;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;

public class GetFullCatalogResponse extends BaseApiResponse {

    private CatalogModel mResult;

    @Override
    protected void processData(String data) {
        try {
            final CatalogFullParser parser = new CatalogFullParser();
            mResult = parser.parseJSON(data);
            // A null entry is reported as EmptyDataException, and a thrown exception is reported
            // as an internal error instead.
            if (mResult == null) {
                setError(new EmptyDataException());
            }
        } catch (Exception e) {
            if (Config.DEBUG)
                Log.e("ERROR ", " " + e.toString());

            setInternalError(e);
        }
    }


    public CatalogModel getResult() {
        return mResult;
    }
}
