package com.dorrerex;

import android.app.Application;

import io.realm.Realm;

/**
 * Every screen and ImageExpiryService (which the alarm can start without a screen) open
 * Realm.getDefaultInstance(), so Realm is initialised here, before any of them.
 */
public class DorreRexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
