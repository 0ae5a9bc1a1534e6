// Stand-in for Google Play services sign-in (com.google.android.gms.auth.api.signin): not the library, only what the app uses.
package com.google.android.gms.auth.api.signin;

/** What a Google sign-in asks for. */
public final class GoogleSignInOptions {

    /** Sign-in with the account id only. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, false);

    private final boolean email;
    private final boolean profile;

    private GoogleSignInOptions(boolean email, boolean profile) {
        this.email = email;
        this.profile = profile;
    }

    public static final class Builder {

        private boolean email;
        private boolean profile;

        public Builder(GoogleSignInOptions base) {
            email = base.email;
            profile = base.profile;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email, profile);
        }
    }
}
