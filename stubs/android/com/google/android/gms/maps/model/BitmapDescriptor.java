/*
 * Stand-in for Google Maps' BitmapDescriptor (Maps SDK for Android; see
 * com.google.android.gms.maps.MapView for why the maps classes are replaced): a marker icon,
 * of which nothing is kept since nothing is drawn.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
