/*
 * Stand-in for the Facebook Android SDK's FacebookRequestError (see FacebookSdk in this folder
 * for why the SDK is replaced): the error of a failed Graph request.
 */
package com.facebook;

public final class FacebookRequestError {

    FacebookRequestError() {
    }
}
