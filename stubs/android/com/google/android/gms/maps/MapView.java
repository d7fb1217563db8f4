/*
 * Stand-in for Google Maps' MapView (Maps SDK for Android). The real view draws tiles through
 * Google Play services, which a phone has and this JVM does not, so this is an empty FrameLayout
 * holding one GoogleMap stand-in that keeps the markers and camera the code sets and lets a run
 * or test reach the code's map listeners.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private boolean created;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Forwarded by the host; the map becomes ready after this. */
    public void onCreate(Bundle savedInstanceState) {
        created = true;
        for (OnMapReadyCallback callback : waiting) {
            postReady(callback);
        }
        waiting.clear();
    }

    /** Forwarded by the host; nothing to resume. */
    public void onResume() {
    }

    /** Forwarded by the host; nothing to pause. */
    public void onPause() {
    }

    /** Forwarded by the host; nothing to release. */
    public void onDestroy() {
    }

    /** Forwarded by the host; nothing to trim. */
    public void onLowMemory() {
    }

    /**
     * Calls back with this view's map later on the main looper, once onCreate has been
     * forwarded (as with the real view).
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (created) {
            postReady(callback);
        } else {
            waiting.add(callback);
        }
    }

    /** For a run or test: the map this view hands to getMapAsync callbacks. */
    public GoogleMap getMap() {
        return map;
    }

    private void postReady(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
