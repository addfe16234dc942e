/*
 * Holds the parsed result of one search call: processData hands the body to a new SearchParser and
 * keeps both its item list and its category counts. An empty list is flagged as an
 * EmptyDataException, and a parse failure is reported as an internal error.
 */
package ua.com.britetro.mariupol.main.search.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;
import ua.com.britetro.mariupol.main.search.models.ISearchable;
import ua.com.britetro.mariupol.main.search.models.SearchableType;

public class SearchResponse extends BaseApiResponse {

    private ArrayList<ISearchable> result;
    private HashMap<SearchableType, Integer> categoriesCount;
    private long startTime;

    @Override
    protected void processData(String content) {
        try {
            // A fresh parser per reply, so its counts field belongs only to this content.
            SearchParser parser = new SearchParser();
            result = parser.parseJSON(content);
            categoriesCount = parser.getCategoriesCounts();
            if (result == null || result.isEmpty()) {
                // An empty parse result counts as an error even though parsing succeeded.
                setError(new EmptyDataException());
            }
        } catch (Exception e) {
            // The exception is logged only in debug builds and is always passed to
            // setInternalError.
            if (Config.DEBUG) {
                Log.e("ERROR ", " " + e.toString());
            }
            setInternalError(e);
        }
    }

    public ArrayList<ISearchable> getResult() {
        return result;
    }

    /**
     * Returns 0 when no counts were parsed or the category has no entry.
     */
    public int getCountForCategory(SearchableType category) {
        if (categoriesCount != null && categoriesCount.get(category) != null) {
            return categoriesCount.get(category);
        } else {
            return 0;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Set by SearchRequest after the call with the time its request was built.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
