/*
 * Stand-in for the Facebook Android SDK's GraphResponse (see FacebookSdk in this folder for why
 * the SDK is replaced): the outcome of a Graph request.
 */
package com.facebook;

public final class GraphResponse {

    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    /** Null when the request succeeded. */
    public FacebookRequestError getError() {
        return error;
    }
}
