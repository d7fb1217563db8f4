/*
 * Stand-in for the Facebook Android SDK's FacebookRequestError (see FacebookSdk in this folder
 * for why the SDK is replaced): why a Graph request failed.
 */
package com.facebook;

public final class FacebookRequestError {

    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: " + errorMessage + "}";
    }
}
