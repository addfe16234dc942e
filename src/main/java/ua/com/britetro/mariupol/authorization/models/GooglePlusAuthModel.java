/*
 * Sets up Google Sign-In with email and profile scopes on a GoogleApiClient and starts the sign-in
 * screen. init must run before signIn, signOut or revokeAccess, since they all use the client it
 * builds; the sign-in result comes back to the activity's onActivityResult under RC_SIGN_IN.
 */
package ua.com.britetro.mariupol.authorization.models;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

public class GooglePlusAuthModel {
    /**
     * Request code passed to startActivityForResult; the activity must match it when handling the
     * result.
     */
    public static final int RC_SIGN_IN = 0;

    private GoogleApiClient mGoogleApiClient;

    public void init(@NonNull Activity activity, @NonNull GoogleApiClient.OnConnectionFailedListener listener) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        // The cast means the activity passed in must be a FragmentActivity, or a
        // ClassCastException is thrown; auto-manage ties the client's connection to that
        // activity's lifecycle.
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage((FragmentActivity) activity, listener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    public void signIn(@NonNull Activity activity) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void signOut() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient);
    }

    public void revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient);
    }
}
