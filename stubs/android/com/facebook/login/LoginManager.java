/*
 * Stand-in for the Facebook Android SDK's LoginManager (see com.facebook.FacebookSdk for why the
 * SDK is replaced). Sign-in shows no Facebook screen: it finishes at once, later on the main
 * looper, by handing the activity the result that screen would have returned: signed in as the
 * account given with FacebookSdk.setTestAccount, or cancelled when none is given. As with the
 * real SDK, the result reaches the registered FacebookCallback only when the activity passes its
 * onActivityResult on to its CallbackManager.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.UUID;

public final class LoginManager {

    /** Request code of the sign-in activity result (the SDK's 0xface). */
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final String EXTRA_TOKEN = "com.facebook.login.standin.TOKEN";
    private static final String EXTRA_USER_ID = "com.facebook.login.standin.USER_ID";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (!FacebookSdk.isInitialized()) {
            throw new FacebookException("The SDK has not been initialized, make sure to call "
                    + "FacebookSdk.sdkInitialize() first.");
        }
        return INSTANCE;
    }

    /** Lets callbackManager hand sign-in results to callback. */
    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, "
                    + "please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    /**
     * Starts sign-in. Later, on the main looper, the activity's onActivityResult gets the result:
     * RESULT_OK with a new token for the given account, or RESULT_CANCELED when none is given.
     */
    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        if (activity == null) {
            throw new FacebookException("Cannot log in without an activity.");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject account = FacebookSdk.getTestAccount();
            Intent data = new Intent();
            int resultCode = Activity.RESULT_CANCELED;
            if (account != null) {
                resultCode = Activity.RESULT_OK;
                data.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString());
                data.putExtra(EXTRA_USER_ID, account.optString("id"));
            }
            deliverActivityResult(activity, resultCode, data);
        });
    }

    /** Ends the session; the stand-in keeps none, so there is nothing to clear. */
    public void logOut() {
    }

    private static boolean onLoginResult(int resultCode, Intent data,
                                         FacebookCallback<LoginResult> callback) {
        if (callback == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_TOKEN)) {
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN),
                    data.getStringExtra(EXTRA_USER_ID));
            callback.onSuccess(new LoginResult(token));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("Unexpected sign-in result " + resultCode));
        }
        return true;
    }

    /** Calls the activity's (protected) onActivityResult, as the framework does on a result. */
    private static void deliverActivityResult(Activity activity, int resultCode, Intent data) {
        if (activity.isDestroyed()) {
            return;
        }
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult",
                    int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, LOGIN_REQUEST_CODE, resultCode, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
