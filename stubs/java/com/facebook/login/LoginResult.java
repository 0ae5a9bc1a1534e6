// Stand-in for the Facebook SDK (com.facebook.login): not the SDK, only what the app uses.
package com.facebook.login;

import com.facebook.AccessToken;

/** A successful login: the new access token. */
public final class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
