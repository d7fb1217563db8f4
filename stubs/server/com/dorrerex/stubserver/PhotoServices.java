/*
 * The stub server's services of my photos and my places: verified photos, delete, checked-in venues, detected images (issue 7).
 */
package com.dorrerex.stubserver;

final class PhotoServices {

    private PhotoServices() {
    }

    static void register(StubServer server) {
    }
}
