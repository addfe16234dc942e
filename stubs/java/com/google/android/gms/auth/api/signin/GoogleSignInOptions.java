// Stand-in for Google Play services' GoogleSignInOptions: what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {

    /**
     * Both flags are false here, while the library's DEFAULT_SIGN_IN already asks for the user's
     * id and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, false);

    private final boolean mEmail;
    private final boolean mProfile;

    private GoogleSignInOptions(boolean email, boolean profile) {
        mEmail = email;
        mProfile = profile;
    }

    public static final class Builder {

        private boolean mEmail;
        private boolean mProfile;

        public Builder(GoogleSignInOptions options) {
            mEmail = options.mEmail;
            mProfile = options.mProfile;
        }

        public Builder requestEmail() {
            mEmail = true;
            return this;
        }

        public Builder requestProfile() {
            mProfile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mEmail, mProfile);
        }
    }
}
