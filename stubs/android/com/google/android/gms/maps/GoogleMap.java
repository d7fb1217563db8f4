/*
 * Stand-in for Google Maps' GoogleMap (Maps SDK for Android; see MapView in this folder for why
 * it is replaced). It draws nothing: it keeps the markers, camera and listeners the code sets,
 * and has getters so that a run or test can find a marker and tap it (Marker.showInfoWindow,
 * then getOnInfoWindowClickListener().onInfoWindowClick(marker)) as a user would.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    /** Supplies the view of a marker's info window. */
    public interface InfoWindowAdapter {
        /** The whole window, or null to use the default frame around getInfoContents. */
        View getInfoWindow(Marker marker);

        /** The contents inside the default frame, or null for the default contents. */
        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition =
            new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        Marker marker = new Marker(this, options, markers::remove);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker from the map, as Maps does. */
    public void clear() {
        for (Marker marker : getMarkers()) {
            marker.remove();
        }
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    /** Ends where the animation would end, at once. */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    /** For a run or test: the markers on the map (removed ones left out), in the order added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** For a run or test: the adapter last set, or null. */
    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    /** For a run or test: the info-window click listener last set, or null. */
    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }
}
