// Stand-in for the Facebook SDK's AccessToken: nobody is signed in to Facebook here unless a
// test sets a current token with setCurrentAccessToken.
package com.facebook;

public final class AccessToken {

    private static AccessToken sCurrentAccessToken;

    private final String mToken;
    private final String mApplicationId;
    private final String mUserId;

    public AccessToken(String token, String applicationId, String userId) {
        mToken = token;
        mApplicationId = applicationId;
        mUserId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    public String getApplicationId() {
        return mApplicationId;
    }

    public String getUserId() {
        return mUserId;
    }
}
