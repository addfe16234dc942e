/*
 * Reads the final image address out of the JSON reply to a FacebookRedirectRequest and exposes it
 * through getImageUrl.
 */
package ua.com.britetro.mariupol.authorization.api;

import android.util.Log;

import org.json.JSONObject;

import ua.com.britetro.mariupol.Config;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;

public class FacebookRedirectResult extends BaseApiResponse {

    private String imageUrl;

    @Override
    protected void processData(String data) {
        if(Config.DEBUG){
            Log.d("CISLog", data);
        }
        try {
            JSONObject json = new JSONObject(data);
            // Without a "data" key imageUrl keeps its previous value, while malformed JSON or a
            // missing "url" lands in the catch and sets it to null.
            if(json.has("data")) {
                imageUrl = json.getJSONObject("data").getString("url");
            }
        } catch (Exception e) {
            imageUrl = null;
        }
    }

    public String getImageUrl(){
        return imageUrl;
    }
}
