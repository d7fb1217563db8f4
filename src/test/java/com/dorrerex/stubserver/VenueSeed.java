package com.dorrerex.stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;

/** Set-up of the venue tests on the server's seed data, which only its package reaches. */
public final class VenueSeed {

    private VenueSeed() {
    }

    /** A venue with no camera points, next to the first one of the seed. */
    public static void addVenue(StubServer server, String id, String name) {
        server.venues.add(((ObjectNode) server.venues.get(0).deepCopy()).put("id", id).put("name", name).put("streetName", name + " Road"));
    }

    /** That many photos more taken at the camera point. */
    public static void addPhotos(StubServer server, String icpId, int count) {
        for (int i = 0; i < count; i++) {
            server.images.addObject().put("id", server.newId()).put("icpid", icpId).put("image", "photo1.png")
                    .put("created", "2026-12-17 09:00:00");
        }
    }

    /** The account checked in at the venue's camera points. */
    public static void checkIn(StubServer server, StubServer.Account account, String venueId, String... icpIds) {
        server.checkIns.add(new StubServer.CheckIn(account.id(), venueId, new ArrayList<>(Arrays.asList(icpIds)), StubServer.now()));
    }

    public static ObjectNode venue(StubServer server, String id) {
        return (ObjectNode) StubServer.find(server.venues, id);
    }

    /** The server's next answer to that service is not a reply the app can read, as from a failing server. */
    public static void failOnce(StubServer server, String service) {
        StubServer.Service real = server.services.get(service);
        server.services.put(service, request -> {
            server.services.put(service, real);
            return "Service unavailable";
        });
    }
}
