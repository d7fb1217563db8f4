/*
 * The stub server's services of venues: nearby and search, camera points, check-in and out, likes, favourites, venue photos (issue 8).
 */
package com.dorrerex.stubserver;

final class VenueServices {

    private VenueServices() {
    }

    static void register(StubServer server) {
    }
}
