/*
 * Stand-in for Google Maps' MarkerOptions (Maps SDK for Android; see
 * com.google.android.gms.maps.MapView for why the maps classes are replaced): what
 * GoogleMap.addMarker makes a marker from.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private String title;
    private String snippet;

    public MarkerOptions position(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = latLng;
        return this;
    }

    /** Which point of the icon sits on the position; not kept, since nothing is drawn. */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** The marker's icon; not kept, since nothing is drawn. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
