/*
 * Stand-in for Google Maps' OnMapReadyCallback (Maps SDK for Android). The real map needs Google
 * Play services on a phone; see MapView in this folder.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
