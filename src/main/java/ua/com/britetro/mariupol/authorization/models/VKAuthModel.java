/*
 * Drives VK sign-in through the VK SDK: constructing the model initializes the SDK, login asks for
 * the email scope, and loadUserInfo fetches the signed-in user's profile with users.get. The email
 * is not requested in that call, so it is copied from the access token onto the parsed VKUser
 * before the listener receives it.
 */
package ua.com.britetro.mariupol.authorization.models;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import org.json.JSONException;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.authorization.api.VKUserParser;

public class VKAuthModel {
    private static final String[] sScope = {"email"};

    public VKAuthModel(Context context){
        VKSdk.initialize(context);
    }

    public void login(Activity activity) {
        VKSdk.login(activity, sScope);
    }

    /**
     * The token must carry a userId; the response JSON is parsed by VKUserParser, and any parse
     * failure becomes the internal_error message.
     */
    public void loadUserInfo(final Context context, final VKAccessToken token, @NonNull final OnVKRequestListener<VKUser> listener){
        VKRequest request = makeUserGetRequest(token.userId, "id,first_name,last_name,photo_200,bdate");
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                try {
                    VKUser user = new VKUserParser().parseJSON(response.json.toString());
                    user.setEmail(token.email);
                    listener.onSuccess(user);
                } catch (JSONException e) {
                    listener.onError(context.getString(R.string.internal_error));
                }
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                // Passes the SDK's own message through, which can differ from the localized text
                // used for parse errors.
                listener.onError(error.errorMessage);
            }
        });
    }

    public void logout() {
        VKSdk.logout();
    }

    private VKRequest makeUserGetRequest(String userId, String fields) {
        return VKApi.users().get(VKParameters.from("user_id", userId, "fields", fields));
    }

    public interface OnVKRequestListener<T> {
        void onSuccess(T result);

        void onError(String message);
    }
}
