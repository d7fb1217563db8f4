/*
 * Stand-in for Google Maps' CameraPosition (Maps SDK for Android; see
 * com.google.android.gms.maps.MapView for why the maps classes are replaced): where the camera
 * looks and how close.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;

        public Builder target(LatLng location) {
            this.target = location;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            if (target == null) {
                throw new NullPointerException("null camera target");
            }
            return new CameraPosition(target, zoom);
        }
    }
}
