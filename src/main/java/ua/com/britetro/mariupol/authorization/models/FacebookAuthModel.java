/*
 * Wraps the Facebook SDK sign-in flow. login registers the caller's callback with the shared
 * LoginManager and starts a read-permission login for profile and email; the resulting LoginResult
 * is then passed to loadFacebookUserInformation, which requests name, email and id from the Graph
 * "me" endpoint and reports an FbUser or an error string through OnFbRequestListener. logOut
 * clears the LoginManager session, and getFacebookHash logs the SHA digest of each app signature
 * in Base64.
 */
package ua.com.britetro.mariupol.authorization.models;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import ua.com.britetro.mariupol.R;

public class FacebookAuthModel {

    /**
     * The callbackManager must also receive the activity's onActivityResult calls, or callback
     * never fires.
     */
    public void login(Activity activity, @NonNull CallbackManager callbackManager, @NonNull FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    /**
     * Runs asynchronously, so the listener is called after this method returns; a null listener
     * means results are dropped.
     */
    public void loadFacebookUserInformation(final Context context, LoginResult loginResult, final OnFbRequestListener listener) {
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null body or a response error both map to the same localized
                        // internal_error message.
                        if (null == object || (null != response && null != response.getError())) {
                            if (null != listener)
                                listener.onError(context.getString(R.string.internal_error));
                            return;
                        }
                        try {
                            // Missing fields become null rather than failing, so the FbUser can
                            // hold a null name, email or id.
                            String name = object.has("name") ? object.getString("name") : null;
                            String email = object.has("email") ? object.getString("email") : null;
                            String id = object.has("id") ? object.getString("id") : null;
                            if (null != listener)
                                listener.onCompleted(new FbUser(name, email, id));
                        } catch (JSONException e) {
                            if (null != listener)
                                listener.onError(context.getString(R.string.internal_error));
                            e.printStackTrace();
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // Limits the Graph response to the three fields parsed above.
        parameters.putString("fields", "email,name,id");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void logOut() {
        LoginManager.getInstance().logOut();
    }

    public void getFacebookHash(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // One log line per signing certificate; "SHA" selects SHA-1, and the digest is encoded
            // in Base64.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("CIS", "key = " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * Called once per Graph response, with either the parsed user or the internal_error message.
     */
    public interface OnFbRequestListener {
        void onCompleted(FbUser user);

        void onError(String message);
    }
}
