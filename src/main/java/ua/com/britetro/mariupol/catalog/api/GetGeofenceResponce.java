/*
 * Runs GeofenceParser over the geofence reply and keeps the resulting list.
 */
package ua.com.britetro.mariupol.catalog.api;

import android.util.Log;

import java.util.ArrayList;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.catalog.geofence.GeofenceModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;

/**
 * Implementation of response to geofence request.
 */
public class GetGeofenceResponce extends BaseApiResponse {

    private ArrayList<GeofenceModel> result;

    @Override
    protected void processData(String data) {
        final GeofenceParser parser = new GeofenceParser();
        try {
            result = parser.parseJSON(data);
            // GeofenceParser as shown returns an empty list rather than null. So this branch fires
            // when no enterprise had usable coordinates, and it reports EmptyDataException.
            if (result == null || result.isEmpty()) {
                setError(new EmptyDataException());
            }
        } catch (Exception e) {
            if (Config.DEBUG)
                Log.e("ERROR ", " " + e.toString());

            // A thrown exception is logged only in debug builds and then stored as an internal
            // error.
            setInternalError(e);
        }
    }


    public ArrayList<GeofenceModel> getResult() {
        return result;
    }
}
