// Stand-in for Google Play services sign-in (com.google.android.gms.auth.api.signin): not the library, only what the app uses.
package com.google.android.gms.auth.api.signin;

/** Outcome of a Google sign-in: successful when it holds an account. */
public final class GoogleSignInResult {

    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    /** The signed-in account, or null when sign-in failed. */
    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
