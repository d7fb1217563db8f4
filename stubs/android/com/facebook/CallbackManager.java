/*
 * Stand-in for the Facebook Android SDK's CallbackManager (see FacebookSdk in this folder for why
 * the SDK is replaced). The activity passes its onActivityResult calls here; the sign-in result
 * reaches the registered FacebookCallback only through this.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    /** Returns true when the result belonged to a registered Facebook callback. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
