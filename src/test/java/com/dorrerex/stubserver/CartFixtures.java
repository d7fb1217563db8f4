package com.dorrerex.stubserver;

import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.WsHelper.model.DTOSelfie;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Set-up for the cart's tests: the user's verified photos, the cart in TinyDB, a saved order. */
public final class CartFixtures {

    private CartFixtures() {
    }

    /** The account's faces in these seed images, confirmed now (as UpdateSelfieVerification leaves them). */
    public static ArrayList<StubServer.Tag> verified(StubServer server, StubServer.Account account, String... imageIds) {
        ArrayList<StubServer.Tag> tags = new ArrayList<>();
        for (String id : imageIds) {
            StubServer.Tag tag = new StubServer.Tag(server.newId(), account.id(), StubServer.find(server.images, id));
            tag.state = "verified";
            tag.verifiedtime = StubServer.utc(new java.util.Date(System.currentTimeMillis() - 1800000L)); // half an hour ago
            server.tags.add(tag);
            tags.add(tag);
        }
        return tags;
    }

    /** The photos as the app's screens hold them. */
    public static ArrayList<DTOSelfie> selfies(StubServer server, ArrayList<StubServer.Tag> tags) {
        ArrayList<DTOSelfie> selfies = new ArrayList<>();
        for (StubServer.Tag tag : tags) {
            selfies.add(server.mapper.convertValue(server.selfieJson(tag), DTOSelfie.class));
        }
        return selfies;
    }

    /** Puts these photos in the phone's cart, as UserDorreRexActivity's "add to cart" does. */
    public static void inCart(StubServer server, StubServer.Account account, String... imageIds) {
        new TinyDB(RuntimeEnvironment.getApplication()).saveCartSelfie("cartSelfiesAraylist",
                selfies(server, verified(server, account, imageIds)));
    }

    /** An unpaid order of the account, as SaveOrder leaves it when a payment screen opens. */
    public static StubServer.Order savedOrder(StubServer server, StubServer.Account account) {
        StubServer.Order order = new StubServer.Order(server.newId(), account.id(), StubServer.now());
        server.orders.add(order);
        return order;
    }
}
