package com.dorrerex.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The rules of the cart's services that the screens' tests don't reach (in the app's sandbox, as its server). */
@RunWith(RobolectricTestRunner.class)
public class CartServicesTest {

    private final StubServer server = StubServer.start();
    private final StubServer.Account anna, bob;

    public CartServicesTest() {
        server.reset();
        anna = server.addAccount("anna", "anna@example.com", "secret1");
        bob = server.addAccount("bob", "bob@example.com", "secret2");
        server.newToken(anna);
        server.newToken(bob);
    }

    private JsonNode call(String service, ObjectNode request) throws StubServer.Failure {
        return (JsonNode) server.services.get(service).call(request);
    }

    private ObjectNode as(StubServer.Account account) {
        return server.mapper.createObjectNode().put("userId", account.id()).put("secret_key", account.token);
    }

    private ObjectNode purchase(ObjectNode request, String icpimgid, String format) {
        request.put("email", "anna@example.com").putArray("cartItem").addObject().put("icpimgid", icpimgid).put(format, "1");
        return request;
    }

    @Test
    public void aFreePurchaseTakesOnlyTheUsersOwnPhotosInFormatsThatCostNothing() throws Exception {
        CartFixtures.verified(server, anna, "101", "106");
        CartFixtures.verified(server, bob, "107");
        assertEquals("These photos are not free: please pay for them.",
                assertThrows(StubServer.Failure.class, () -> call("PurchaseFreeImage", purchase(as(anna), "101", "is_small_photo"))).getMessage());
        assertThrows(StubServer.Failure.class, () -> call("PurchaseFreeImage", purchase(as(anna), "107", "is_small_photo")));
        ObjectNode keyless = purchase(server.mapper.createObjectNode().put("userId", anna.id()), "106", "is_large_photo");
        assertThrows(StubServer.Failure.class, () -> call("PurchaseFreeImage", keyless.put("email", "bob@example.com")));
        assertTrue(server.orders.isEmpty());

        call("PurchaseFreeImage", keyless.put("email", "Anna@example.com"));
        assertTrue(server.orders.get(0).paid);
        assertTrue(server.tags.get(1).purchased.contains("large"));
        assertFalse(server.tags.get(0).purchased.contains("large"));
    }

    @Test
    public void onlyTheUsersOwnUnpaidOrderIsCancelled() {
        StubServer.Order paid = CartFixtures.savedOrder(server, anna);
        paid.paid = true;
        StubServer.Order other = CartFixtures.savedOrder(server, bob);
        assertThrows(StubServer.Failure.class, () -> call("CancelOrder", as(anna).put("orderId", paid.id)));
        assertThrows(StubServer.Failure.class, () -> call("CancelOrder", as(anna).put("orderId", other.id)));
        assertEquals(2, server.orders.size());
    }

    @Test
    public void venuePhotosAreTheUsersVerifiedOnesThereAndPageWhenAsked() throws Exception {
        CartFixtures.verified(server, anna, "101", "102", "103", "104").get(0).state = "rejected";
        CartFixtures.verified(server, bob, "101");
        JsonNode all = call("GetBusinessVerifiedSelfie", as(anna).put("businessid", "1")).get("verifiedselfie");
        assertEquals(2, all.size());
        JsonNode page = call("GetBusinessVerifiedSelfie", as(anna).put("businessid", "1").put("noofrecord", "1").put("offset", "1"));
        assertEquals("103", page.get("verifiedselfie").get(0).get("icpimgid").asText());
        assertEquals(1, page.get("verifiedselfie").size());
    }
}
