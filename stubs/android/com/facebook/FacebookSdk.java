/*
 * Stand-in for the Facebook Android SDK's FacebookSdk. Facebook sign-in is an outside service
 * that is not rebuilt here: the com.facebook stand-ins answer as Facebook would for the one
 * account the run or test gives with setTestAccount, and cancel sign-in when none is given. No
 * account is written into the code.
 */
package com.facebook;

import android.content.Context;

import org.json.JSONObject;

public final class FacebookSdk {

    private static volatile boolean initialized;
    private static volatile JSONObject testAccount;

    private FacebookSdk() {
    }

    /** Marks the SDK initialised; LoginManager.getInstance() throws before this, as the SDK does. */
    public static void sdkInitialize(Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("applicationContext cannot be null");
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Gives the Facebook account that the next sign-ins succeed as, or null for none (sign-in is
     * then cancelled, as when the user backs out of the Facebook screen). The object is the
     * account's Graph "me" profile, e.g. {"id": "...", "name": "...", "first_name": "...",
     * "last_name": "...", "email": "...", "gender": "...", "birthday": "MM/DD/YYYY"}; it must have
     * an "id". A "me" request answers with the requested fields that it has.
     */
    public static void setTestAccount(JSONObject me) {
        if (me != null && me.optString("id", "").isEmpty()) {
            throw new IllegalArgumentException("The account needs an \"id\".");
        }
        testAccount = me;
    }

    /** The account given with setTestAccount, or null. */
    public static JSONObject getTestAccount() {
        return testAccount;
    }
}
