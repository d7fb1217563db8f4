/*
 * The stub server's services of sign-up, sign-in, Facebook sign-in, forgotten password and the user token (issue 5).
 */
package com.dorrerex.stubserver;

final class AccountServices {

    private AccountServices() {
    }

    static void register(StubServer server) {
    }
}
