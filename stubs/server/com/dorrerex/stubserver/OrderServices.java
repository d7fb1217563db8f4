/*
 * The stub server's services of checkout and orders: saving an order, payments, previous orders (issue 10).
 */
package com.dorrerex.stubserver;

final class OrderServices {

    private OrderServices() {
    }

    static void register(StubServer server) {
    }
}
