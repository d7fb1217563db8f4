/*
 * The stub server's services of home and profile: detected faces, business locations, profile photo and details, password, logout (issue 6).
 */
package com.dorrerex.stubserver;

final class ProfileServices {

    private ProfileServices() {
    }

    static void register(StubServer server) {
    }
}
