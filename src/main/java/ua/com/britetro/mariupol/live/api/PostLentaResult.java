/*
 * Accepts the post-creation reply while ignoring the response body.
 */
package ua.com.britetro.mariupol.live.api;

import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;

public class PostLentaResult extends BaseApiResponse {

    @Override
    protected void processData(String jsonData) {

    }
}
