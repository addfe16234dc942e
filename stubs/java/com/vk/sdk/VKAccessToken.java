// Stand-in for the VK SDK's VKAccessToken: nobody is signed in to VK here unless a test sets a
// current token with setCurrentToken.
package com.vk.sdk;

public class VKAccessToken {

    private static VKAccessToken sCurrentToken;

    public final String accessToken;
    public final String userId;
    public final String email;

    public VKAccessToken(String accessToken, String userId, String email) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.email = email;
    }

    public static synchronized VKAccessToken currentToken() {
        return sCurrentToken;
    }

    public static synchronized void setCurrentToken(VKAccessToken token) {
        sCurrentToken = token;
    }
}
