/*
 * Builds a PUT request that submits rating votes for one company to the catalog-rates endpoint.
 * The constructor flattens the vote map into indexed form parameters once. getParams logs and
 * returns that same list. getUrlEndpoint puts the company ID into the path.
 */
package ua.com.britetro.mariupol.catalog.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ua.com.britetro.mariupol.base.api.CISBaseApiRequest;
import ua.com.britetro.mariupol.framework.netutils.ApiClient;
import ua.com.britetro.mariupol.framework.netutils.models.RequestHeader;
import ua.com.britetro.mariupol.framework.netutils.models.RequestParameter;

public class SendRatingRequest extends CISBaseApiRequest {
    private String mCompanyID;
    private ArrayList<RequestParameter> mParams;

    public SendRatingRequest(HashMap<Integer, Integer> voteList, String companyID) {
        super(SendRatingResponse.class);
        this.mCompanyID = companyID;

        mParams = new ArrayList<>();

        // Copying the keys into an array gives each vote a position i that pairs its id and value
        // under the same index. For example, {7→4, 12→5} becomes rates[0][id]=7,
        // rates[0][value]=4, rates[1][id]=12, rates[1][value]=5, in whatever order the map
        // iterates. An empty map sends no rates, and a null vote value throws NullPointerException
        // at toString.
        Integer[] keys = new Integer[voteList.size()];
        voteList.keySet().toArray(keys);

        for (int i = 0; i < keys.length; i++) {
            mParams.add(new RequestParameter("rates[" + i + "][id]", keys[i].toString()));
            mParams.add(new RequestParameter("rates[" + i + "][value]", (voteList.get(keys[i])).toString()));
        }
    }

    @Override
    protected List<RequestParameter> getParams() {
        // Each parameter is logged under the tag "GEO", and then the stored list itself is
        // returned.
        for (RequestParameter i : mParams) {
            Log.d("GEO", "get params -> " + i.getName() + " : " + i.getValue());
        }
        return mParams;
    }

    @Override
    protected ApiClient.RequestType getRequestType() {
        return ApiClient.RequestType.PUT;
    }

    @Override
    protected String getUrlEndpoint() {
        // For example, a company ID of "42" gives "catalog-rates/42".
        return String.format("catalog-rates/%s", mCompanyID);
    }

    @Override
    protected List<RequestHeader> getHeaders() {
        return null;
    }
}
