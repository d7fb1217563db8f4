/*
 * Stand-in for the Facebook Android SDK's FacebookCallback (see FacebookSdk in this folder for
 * why the SDK is replaced): the app's listener for a sign-in outcome.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
