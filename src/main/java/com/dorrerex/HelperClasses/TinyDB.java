package com.dorrerex.HelperClasses;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorrerex.WsHelper.model.DTOSelfie;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.ArrayList;

/**
 * Small key-value store on the app's default SharedPreferences. Absent strings read as "", absent
 * booleans as false. The cart is kept under one key as a JSON array of DTOSelfie.
 */
public class TinyDB {

    private static final String TAG = "TinyDB";

    /**
     * Only the members annotated with @JsonProperty are written and read, so whatever the Realm
     * base class adds to DTOSelfie stays out of the stored JSON.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    private static final TypeReference<ArrayList<DTOSelfie>> SELFIE_LIST =
            new TypeReference<ArrayList<DTOSelfie>>() {
            };

    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Stored string, or "" when none. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Stored boolean, or false when none. */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The cart list stored under the key, or null when nothing (or nothing readable) is stored.
     */
    public ArrayList<DTOSelfie> getCartSelfie(String key) {
        String json = preferences.getString(key, "");
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return MAPPER.readValue(json, SELFIE_LIST);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unreadable list under " + key, e);
            return null;
        }
    }

    /** Stores the cart list under the key as JSON; a null list removes the key. */
    public void saveCartSelfie(String key, ArrayList<DTOSelfie> list) {
        if (list == null) {
            preferences.edit().remove(key).apply();
            return;
        }
        try {
            preferences.edit().putString(key, MAPPER.writeValueAsString(list)).apply();
        } catch (JsonProcessingException e) {
            throw new IllegalStateException("Cannot store the list under " + key, e);
        }
    }

    /**
     * Removes every stored value. A caller that keeps some values (the logout keeps DEVICE_TOKEN
     * and TempToken) reads them before and writes them back after.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
