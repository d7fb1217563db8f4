/*
 * Stand-in for Google Maps' BitmapDescriptor (Maps SDK for Android; see
 * com.google.android.gms.maps.MapView for why the maps classes are replaced): a marker icon,
 * kept only as a description since nothing is drawn.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final String description;

    BitmapDescriptor(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
