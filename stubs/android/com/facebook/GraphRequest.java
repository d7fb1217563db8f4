/*
 * Stand-in for the Facebook Android SDK's GraphRequest (see FacebookSdk in this folder for why the
 * SDK is replaced). Only the "me" request: it answers from the account given with
 * FacebookSdk.setTestAccount, on the main looper as the SDK's callback runs.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    /** Receives the profile object (null on error) and the response. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    /** Graph's answer to "me" when no "fields" parameter is given. */
    private static final String DEFAULT_FIELDS = "id,name";

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers later on the main looper: the requested fields ("fields" parameter) that the account
     * has, or an error when the token does not belong to the given account.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(this::complete);
    }

    private void complete() {
        if (callback == null) {
            return;
        }
        JSONObject account = FacebookSdk.getTestAccount();
        if (accessToken == null || account == null
                || !account.optString("id").equals(accessToken.getUserId())) {
            callback.onCompleted(null, new GraphResponse(new FacebookRequestError()));
            return;
        }
        String fields = parameters == null ? null : parameters.getString("fields");
        if (fields == null || fields.trim().isEmpty()) {
            fields = DEFAULT_FIELDS;
        }
        JSONObject answer = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String name = field.trim();
                if (account.has(name)) {
                    answer.put(name, account.get(name));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onCompleted(answer, new GraphResponse(null));
    }
}
