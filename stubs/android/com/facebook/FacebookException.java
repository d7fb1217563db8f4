/*
 * Stand-in for the Facebook Android SDK's FacebookException (see FacebookSdk in this folder for
 * why the SDK is replaced): the error a sign-in callback can receive.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
