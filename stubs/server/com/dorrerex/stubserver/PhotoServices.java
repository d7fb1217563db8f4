/*
 * The stub server's services of my photos and my places: verified photos, delete, checked-in venues, detected images.
 */
package com.dorrerex.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

final class PhotoServices {

    private PhotoServices() {
    }

    static void register(StubServer server) {
        // The user's verified photos, newest first (by verification, then by tag), a page of
        // noofrecord from offset; noofphotos counts them all, canpurchage those not yet bought.
        // Promos are not mixed in here, so the photos carry no promo flag.
        server.services.put("GetAllUserVerifiedSelfie", request -> {
            StubServer.Account account = server.requireUser(request);
            List<StubServer.Tag> photos = server.verifiedPhotos(account, null);
            photos.sort((a, b) -> Objects.equals(a.verifiedtime, b.verifiedtime) ? Long.compare(Long.parseLong(b.id), Long.parseLong(a.id))
                    : Objects.toString(b.verifiedtime, "").compareTo(Objects.toString(a.verifiedtime, "")));
            int offset = number(request, "offset", 0);
            int count = number(request, "noofrecord", 30);
            ObjectNode reply = server.success(null);
            ArrayNode page = reply.putArray("verifiedselfie");
            int unbought = 0;
            for (int i = 0; i < photos.size(); i++) {
                unbought += photos.get(i).purchased.isEmpty() ? 1 : 0;
                if (i >= offset && i < offset + count) {
                    page.add(server.selfieJson(photos.get(i)).without("ispromoimg"));
                }
            }
            return reply.put("noofphotos", String.valueOf(photos.size())).put("canpurchage", String.valueOf(unbought));
        });
        // Sent with the photo's id only: that verified photo is no longer the user's.
        server.services.put("DeleteSelfie", request -> {
            String id = StubServer.text(request, "selfieid");
            for (StubServer.Tag tag : server.tags) {
                if (tag.id.equals(id) && "verified".equals(tag.state)) {
                    tag.state = "deleted";
                    return server.success("Photo deleted.");
                }
            }
            throw new StubServer.Failure("Photo not found.");
        });
        // Every venue the user has checked in at, once each, the latest check-in first.
        server.services.put("GetAllCheckinBusiness", request -> {
            StubServer.Account account = server.requireUser(request);
            Set<String> ids = new LinkedHashSet<>();
            for (int i = server.checkIns.size() - 1; i >= 0; i--) {
                if (server.checkIns.get(i).accountId.equals(account.id())) {
                    ids.add(server.checkIns.get(i).businessid);
                }
            }
            ObjectNode reply = server.success(null);
            ArrayNode business = reply.putArray("business");
            for (String id : ids) {
                business.add(server.venueJson(account, StubServer.find(server.venues, id)));
            }
            return reply;
        });
        // The photos the user was found in and has not refused or deleted: pending or verified.
        server.services.put("GetUserSpecificImages", request -> {
            StubServer.Account account = server.requireUser(request);
            ObjectNode reply = server.success(null);
            ArrayNode images = reply.putArray("imgdetected");
            for (StubServer.Tag tag : server.tags) {
                if (tag.accountId.equals(account.id()) && ("pending".equals(tag.state) || "verified".equals(tag.state))) {
                    images.addObject().put("icp_img_id", tag.image.get("id").asInt()).put("user_tag_id", Integer.parseInt(tag.id))
                            .put("user_id", Integer.parseInt(account.id())).put("image", tag.image.get("image").asText())
                            .put("is_user_verified", "verified".equals(tag.state) ? 1 : 0)
                            .put("is_user_purchased", tag.purchased.isEmpty() ? 0 : 1).put("is_face_detected", 1);
                }
            }
            return reply;
        });
    }

    private static int number(JsonNode request, String key, int absent) throws StubServer.Failure {
        String value = StubServer.text(request, key);
        try {
            return value.isEmpty() ? absent : Math.max(0, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            throw new StubServer.Failure("Invalid " + key + ".");
        }
    }
}
