/*
 * Stand-in for the Facebook Android SDK's AccessToken (see FacebookSdk in this folder for why the
 * SDK is replaced): the token a successful sign-in gives, naming the signed-in account.
 */
package com.facebook;

public final class AccessToken {

    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The session's token: set by a successful sign-in, cleared by LoginManager.logOut(). */
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // The token string itself is left out, as it is a credential.
        return "{AccessToken userId:" + userId + "}";
    }
}
