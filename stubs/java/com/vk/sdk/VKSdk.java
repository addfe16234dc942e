// Stand-in for the VK SDK's VKSdk: no VK sign-in page exists here, so a login opens nothing and
// ends cancelled; only a token a test sets (VKAccessToken.setCurrentToken) counts as signed in.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;

public class VKSdk {

    private VKSdk() {
    }

    public static void initialize(Context applicationContext) {
    }

    public static void login(Activity activity, String... scope) {
    }

    public static void logout() {
        VKAccessToken.setCurrentToken(null);
    }
}
