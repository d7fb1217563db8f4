/*
 * The stub server's services of sign-up, sign-in, Facebook sign-in, forgotten password and the user token (issue 5).
 */
package com.dorrerex.stubserver;

final class AccountServices {

    private AccountServices() {
    }

    static void register(StubServer server) {
        // A new user token at a start while logged in, for the GUID and user id of a known account.
        server.services.put("updateTokenforUser", request -> {
            StubServer.Account account = server.accounts.get(StubServer.text(request, "userId"));
            if (account == null || !account.user.get("guid").asText().equals(StubServer.text(request, "guid"))) {
                throw new StubServer.Failure("Please log in again.");
            }
            return server.success(null).put("userToken", server.newToken(account));
        });
    }
}
