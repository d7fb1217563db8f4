/*
 * Stand-in for Google Maps' BitmapDescriptorFactory (Maps SDK for Android; see
 * com.google.android.gms.maps.MapView for why the maps classes are replaced).
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static final float HUE_BLUE = 240.0f;

    private BitmapDescriptorFactory() {
    }

    /** The icon drawn from an image resource of the app. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }

    /** The standard pin tinted with a hue in [0, 360). */
    public static BitmapDescriptor defaultMarker(float hue) {
        if (hue < 0 || hue >= 360) {
            throw new IllegalArgumentException("Hue must be in [0, 360): " + hue);
        }
        return new BitmapDescriptor();
    }
}
