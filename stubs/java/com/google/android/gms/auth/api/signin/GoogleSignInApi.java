// Stand-in for Google Play services' GoogleSignInApi: there is no Google account here, so a
// sign-in ends cancelled unless a test has set a signed-in account with setSignedInAccount.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private static GoogleSignInAccount sSignedInAccount;

    /**
     * For tests: the account the next sign-ins answer with (null: they are cancelled).
     */
    public static synchronized void setSignedInAccount(GoogleSignInAccount account) {
        sSignedInAccount = account;
    }

    /**
     * The sign-in screen's intent; nothing here answers it, and its result is read with
     * getSignInResultFromIntent.
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        synchronized (GoogleSignInApi.class) {
            if (sSignedInAccount == null) {
                return new GoogleSignInResult(null, new Status(Status.CANCELED));
            }
            return new GoogleSignInResult(sSignedInAccount, new Status(Status.SUCCESS));
        }
    }

    /**
     * Nothing is kept signed in here, so there is nothing to undo.
     */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        return new PendingResult<>(new Status(Status.SUCCESS));
    }
}
