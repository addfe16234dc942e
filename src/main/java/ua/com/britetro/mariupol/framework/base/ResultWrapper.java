/*
 * API response that holds arbitrary results in a SparseArray keyed by int ID. The results are
 * filled by addResult rather than parsed from JSON.
 */
package ua.com.britetro.mariupol.framework.base;

import android.util.SparseArray;

import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;

public class ResultWrapper extends BaseApiResponse {
    private SparseArray<Object> listOfResults = new SparseArray<Object>();

    /**
     * Returns null for an ID never added; adding the same ID twice replaces the earlier object.
     */
    public Object getResult(int resultID) {
        return listOfResults.get(resultID);
    }

    public void addResult(int resultID, Object object) {
        listOfResults.put(resultID, object);
    }

    @Override
    protected void processData(String json) {
        // results are added explicitly, nothing to parse
    }
}
