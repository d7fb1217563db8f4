/*
 * Stand-in for the Facebook Android SDK's LoginResult (see com.facebook.FacebookSdk for why the
 * SDK is replaced): what a successful sign-in gives the app.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
