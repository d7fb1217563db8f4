/*
 * Stand-in for Google Maps' Marker (Maps SDK for Android; see com.google.android.gms.maps.MapView
 * for why the maps classes are replaced): a pin on the GoogleMap stand-in, with its info window
 * state. Showing the info window asks the map's InfoWindowAdapter for its view, as Maps does.
 */
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import java.util.function.Consumer;

public final class Marker {

    private final GoogleMap map;
    private final Consumer<Marker> removeFromMap;
    private final String title;
    private final String snippet;
    private boolean infoWindowShown;
    private boolean removed;

    /** Made by GoogleMap.addMarker; removeFromMap takes it off that map. */
    public Marker(GoogleMap map, MarkerOptions options, Consumer<Marker> removeFromMap) {
        this.map = map;
        this.removeFromMap = removeFromMap;
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * Shows this marker's info window, closing any other (one is open at a time). The view comes
     * from the map's adapter (getInfoWindow, then getInfoContents); without one, the default
     * window needs a title, so a marker with neither gets no window.
     */
    public void showInfoWindow() {
        if (removed) {
            return;
        }
        for (Marker other : map.getMarkers()) {
            if (other != this) {
                other.hideInfoWindow();
            }
        }
        View view = null;
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null) {
            view = adapter.getInfoWindow(this);
            if (view == null) {
                view = adapter.getInfoContents(this);
            }
        }
        // Marked shown only after the adapter has run, so code that re-shows the window from
        // within the adapter's work does not find it shown and loop.
        infoWindowShown = view != null || (title != null && !title.isEmpty());
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Takes the marker off the map; it is then no longer in GoogleMap.getMarkers(). */
    public void remove() {
        if (!removed) {
            removed = true;
            infoWindowShown = false;
            removeFromMap.accept(this);
        }
    }
}
