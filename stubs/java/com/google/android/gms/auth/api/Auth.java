// Stand-in for Google Play services auth (com.google.android.gms.auth.api): not the library, only what the app uses.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/** Entry points of the auth APIs. */
public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {

        // The client and the sign-in options it was built with are ignored here, whereas the
        // library's sign-in intent carries those options.
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            GoogleSignInAccount account = null;
            if (data != null) {
                data.setExtrasClassLoader(GoogleSignInAccount.class.getClassLoader());
                Object extra = data.getParcelableExtra(EXTRA_ACCOUNT);
                if (extra instanceof GoogleSignInAccount) {
                    account = (GoogleSignInAccount) extra;
                }
            }
            return new GoogleSignInResult(account);
        }
    };

    private Auth() {
    }
}
