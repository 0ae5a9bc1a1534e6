// Stand-in for Google Play services sign-in (com.google.android.gms.auth.api.signin): not the library, only what the app uses.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google sign-in. The app starts the intent from getSignInIntent for a result and hands the
 * returned intent to getSignInResultFromIntent. Only that returned intent decides the outcome:
 * it is a success when it carries a {@link GoogleSignInAccount} under {@link #EXTRA_ACCOUNT}.
 */
public interface GoogleSignInApi {

    /** Action of the sign-in request intent. */
    String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.action.SIGN_IN";

    /** Extra of the result intent holding the signed-in GoogleSignInAccount (Parcelable). */
    String EXTRA_ACCOUNT = "googleSignInAccount";

    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
