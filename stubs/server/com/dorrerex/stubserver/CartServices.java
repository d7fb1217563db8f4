/*
 * The stub server's services of picking photos and the cart: venue photos, free purchase, hotels, saved cards, cancelling an order (issue 9).
 */
package com.dorrerex.stubserver;

final class CartServices {

    private CartServices() {
    }

    static void register(StubServer server) {
    }
}
