/*
 * Parses a catalog list reply with CatalogListParser into hashtags, entries and a page count, and
 * exposes them through getters. An empty or null entry list becomes EmptyDataException, and a
 * thrown exception becomes an internal error. As an IMapResponse, it also flattens every entry's
 * geo points into one list for map display.
 */
package ua.com.britetro.mariupol.catalog.api;

import android.util.Log;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.common.api.IMapResponse;
import ua.com.britetro.mariupol.common.models.GeoPoint;
import ua.com.britetro.mariupol.common.models.IGeoPointCollection;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;

/**
 * Implementation of response to catalog request.
 */
public class GetCatalogResponse extends BaseApiResponse implements IMapResponse {

    /**
     * The result.
     */
    protected List<CatalogModel> result;
    /**
     * Amount of possible pages rendered in response.
     */
    protected int pagesLimit;
    /**
     * Hash tags rendered in response.
     */
    protected ArrayList<String> hashtags;


    @Override
    protected void processData(String data) {
        final CatalogListParser parser = new CatalogListParser();
        try {
            // The fields are assigned in sequence, so if a later step throws, hashtags and any
            // field set before it keep their new values while the rest stay unset.
            hashtags = parser.parseHashTags(data);
            result = parser.parseJSON(data);
            pagesLimit = parser.getPagesLimit();
            // The entries stay stored even when they are flagged as empty.
            if (result == null || result.isEmpty()) {
                setError(new EmptyDataException());
            }
        } catch (Exception e) {
            if (Config.DEBUG)
                Log.e("ERROR ", " " + e.toString());

            setInternalError(e);
        }
    }

    public List<CatalogModel> getResult() {
        return result;
    }

    public int getPagesLimit() {
        return pagesLimit;
    }

    public ArrayList<String> getHashTags() {
        return hashtags;
    }

    @Override
    public List<GeoPoint> getGeoPoints() {
        // Null and empty results both return an immutable empty list, so callers must not add to
        // it.
        if (RTListUtil.isEmpty(result)) {
            return Collections.emptyList();
        }

        final List<GeoPoint> geoPoints = new ArrayList<>();
        // The points keep entry order. For example, entries with 2 and 1 points give 3 points, the
        // first entry's two coming first.
        for (IGeoPointCollection model : result) {
            geoPoints.addAll(model.getGeoPoints());
        }
        return geoPoints;
    }
}
