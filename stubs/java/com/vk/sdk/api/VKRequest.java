// Stand-in for the VK SDK's VKRequest: VK is not reachable here. With a current token (set by
// a test) users.get answers with that user's id; any other call, or no token, ends in a
// cancelled error. Answers come on the main thread, posted.
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKAccessToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VKRequest {

    public abstract static class VKRequestListener {

        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }

    public final String methodName;
    private final VKParameters mParameters;

    public VKRequest(String methodName, VKParameters parameters) {
        this.methodName = methodName;
        mParameters = parameters;
    }

    public void executeWithListener(final VKRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                VKAccessToken token = VKAccessToken.currentToken();
                if (token == null || !"users.get".equals(methodName)) {
                    listener.onError(new VKError(VKError.VK_CANCELED, "Not signed in to VK"));
                    return;
                }
                VKResponse response = new VKResponse();
                response.request = VKRequest.this;
                try {
                    response.json = new JSONObject().put("response",
                            new JSONArray().put(new JSONObject().put("id", token.userId)));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(response);
            }
        });
    }
}
