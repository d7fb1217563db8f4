/*
 * Stand-in for Google Maps' LatLng (Maps SDK for Android; see com.google.android.gms.maps.MapView
 * for why the maps classes are replaced): a point in degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    /** Latitude is clamped to [-90, 90] and longitude wrapped into [-180, 180), as Maps does. */
    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        if (-180.0 <= longitude && longitude < 180.0) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
    }
}
