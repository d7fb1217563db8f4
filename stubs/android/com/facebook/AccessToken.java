/*
 * Stand-in for the Facebook Android SDK's AccessToken (see FacebookSdk in this folder for why the
 * SDK is replaced): the token a successful sign-in gives, naming the signed-in account.
 */
package com.facebook;

public final class AccessToken {

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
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
