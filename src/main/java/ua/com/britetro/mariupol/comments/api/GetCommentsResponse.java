/*
 * Parses a comments fetch reply with CommentsListParser and keeps the list along with the page
 * count. Any parse exception is logged in debug builds and recorded as an internal error. An empty
 * list is reported as EmptyDataException, so callers see an error rather than a successful empty
 * page.
 */
package ua.com.britetro.mariupol.comments.api;

import android.util.Log;

import java.util.List;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.comments.models.CommentModel;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.netutils.exceptions.EmptyDataException;

public class GetCommentsResponse extends BaseApiResponse {

    private List<CommentModel> result;
    private int pagesLimit;

    @Override
    protected void processData(String data) {
        CommentsListParser parser = new CommentsListParser();
        try {
            result = parser.parseJSON(data);
            // The page count is read after parsing because the parser only sets it inside
            // parseJSON.
            pagesLimit = parser.getPagesLimit();
            if (result.isEmpty()) {
                setError(new EmptyDataException());
            }
        } catch (Exception e) {
            if(Config.DEBUG) Log.e("ERROR ", " " + e.toString());
            setInternalError(e);
        }
    }

    /**
     * Null if parsing threw before a list was assigned.
     */
    public List<CommentModel> getResult() {

        return result;
    }

    public int getPagesLimit() {
        return pagesLimit;
    }
}
