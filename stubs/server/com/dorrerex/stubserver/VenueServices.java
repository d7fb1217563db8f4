/*
 * The stub server's services of venues: nearby and search, camera points, check-in and out, likes, favourites, venue photos.
 */
package com.dorrerex.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class VenueServices {

    /** How far from the phone a venue still counts as near, in kilometres. */
    static final double NEARBY_KM = 50;
    private static final String DATE_TIME = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";

    private VenueServices() {
    }

    static void register(StubServer server) {
        server.services.put("GetCurrentBusiness", request -> nearby(server, request));
        server.services.put("SearchBusiness", request -> {
            StubServer.Account account = server.requireUser(request);
            String name = StubServer.text(request, "businessname").trim().toLowerCase(Locale.ROOT);
            ObjectNode reply = server.success(null);
            ArrayNode found = reply.putArray("business");
            for (JsonNode venue : server.venues) {
                if (venue.get("name").asText().toLowerCase(Locale.ROOT).contains(name)) {
                    found.add(server.venueJson(account, venue));
                }
            }
            return found.size() > 0 ? reply : reply.put("message", "No venue matches \"" + name + "\".");
        });
        StubServer.Service icps = request -> {
            server.requireUser(request);
            JsonNode venue = venue(server, StubServer.text(request, "businessid"));
            ObjectNode reply = server.success(null);
            ArrayNode list = reply.putArray("icp");
            for (JsonNode icp : icpsOf(server, venue)) {
                list.addObject().put("id", icp.get("id").asText()).put("name", icp.get("name").asText());
            }
            return list.size() > 0 ? reply : reply.put("message", "This venue has no camera points.");
        };
        server.services.put("GetBusinessICP", icps);
        server.services.put("GetBusinessSearchICP", icps);
        server.services.put("CheckInBusiness", request -> checkIn(server, request));
        server.services.put("GetCheckinBusiness", request -> {
            StubServer.Account account = server.requireUser(request);
            ObjectNode reply = server.success(null);
            ArrayNode list = reply.putArray("checkinbusiness");
            for (StubServer.CheckIn checkIn : server.checkIns) {
                if (checkIn.active && checkIn.accountId.equals(account.id())) {
                    list.add(server.venueJson(account, StubServer.find(server.venues, checkIn.businessid)));
                }
            }
            return list.size() > 0 ? reply : reply.put("message", "You are not checked in anywhere.");
        });
        server.services.put("CheckOutBusiness", request -> {
            StubServer.Account account = server.requireUser(request);
            JsonNode venue = venue(server, StubServer.text(request, "businessid"));
            StubServer.CheckIn checkIn = activeCheckIn(server, account);
            if (checkIn == null || !checkIn.businessid.equals(venue.get("id").asText())) {
                throw new StubServer.Failure("You are not checked in at " + venue.get("name").asText() + ".");
            }
            checkIn.active = false;
            return server.success("You have checked out of " + venue.get("name").asText() + ".");
        });
        server.services.put("ToggleBusinessLikes", request -> toggle(server, request, server.likes, "like"));
        server.services.put("ToggleBusinessFavorites", request -> toggle(server, request, server.favourites, "favourite"));
        server.services.put("GetBusinessSpecificSelfie", request -> {
            StubServer.Account account = server.requireUser(request);
            String venueId = venue(server, StubServer.text(request, "businessid")).get("id").asText();
            List<StubServer.Tag> photos = server.verifiedPhotos(account, venueId);
            photos.sort(Comparator.comparing((StubServer.Tag tag) -> tag.image.get("created").asText()).reversed());
            int offset = number(request, "offset", 0);
            int count = number(request, "noofrecord", 30);
            ObjectNode reply = server.success(null).put("noofphotos", String.valueOf(photos.size()));
            ArrayNode page = reply.putArray("businessSelfie");
            for (int i = offset; i < Math.min(photos.size(), offset + count); i++) {
                page.add(server.selfieJson(photos.get(i)));
            }
            return page.size() > 0 ? reply : reply.put("message", "No photos of you at this venue yet.");
        });
        server.services.put("GetSpecificBusinessDetails", request -> {
            StubServer.Account account = server.requireUser(request);
            ObjectNode reply = server.success(null);
            reply.putArray("business").add(server.venueJson(account, venue(server, StubServer.text(request, "businessId"))));
            return reply;
        });
        server.services.put("SearchSelfie", request -> searchSelfie(server, request));
    }

    /** Venues within NEARBY_KM of the phone, nearest first; after a sync, only those changed since. */
    private static Object nearby(StubServer server, JsonNode request) throws StubServer.Failure {
        StubServer.Account account = server.requireUser(request);
        double lat, lng;
        try {
            lat = Double.parseDouble(StubServer.text(request, "latitude"));
            lng = Double.parseDouble(StubServer.text(request, "longitude"));
        } catch (NumberFormatException e) {
            throw new StubServer.Failure("Your location is not available.");
        }
        String since = StubServer.text(request, "lastSynchDate");
        List<ObjectNode> near = new ArrayList<>();
        for (JsonNode venue : server.venues) {
            double km = km(lat, lng, venue.get("latitude").asDouble(), venue.get("longitude").asDouble());
            boolean changed = since.isEmpty() || since.equals("0") || venue.get("modified").asText().compareTo(since) > 0;
            if (km <= NEARBY_KM && changed) {
                near.add(server.venueJson(account, venue).put("distance", String.format(Locale.ROOT, "%.2f", km)));
            }
        }
        near.sort(Comparator.comparingDouble(venue -> Double.parseDouble(venue.get("distance").asText())));
        ObjectNode reply = server.success(null);
        reply.putArray("business").addAll(near);
        return near.isEmpty() ? reply.put("message", "No venues near your location.") : reply;
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    /**
     * Checks the user in at the chosen camera points of the venue (all of them for ""), ending a
     * check-in elsewhere; at the venue already, the points are added to that check-in. The users
     * at those points are then looked for in their photos.
     */
    private static Object checkIn(StubServer server, JsonNode request) throws StubServer.Failure {
        StubServer.Account account = server.requireUser(request);
        JsonNode venue = venue(server, StubServer.text(request, "businessid"));
        List<String> chosen = chosenIcps(server, venue, StubServer.text(request, "icpid"));
        StubServer.CheckIn current = activeCheckIn(server, account);
        boolean isNew = current == null || !current.businessid.equals(venue.get("id").asText());
        if (isNew) {
            if (current != null) {
                current.active = false;
            }
            server.checkIns.add(new StubServer.CheckIn(account.id(), venue.get("id").asText(), new ArrayList<>(chosen), StubServer.now()));
        } else {
            for (String icpId : chosen) {
                if (!current.icpIds.contains(icpId)) {
                    current.icpIds.add(icpId);
                }
            }
        }
        server.detectFaces(account, chosen);
        return server.success("You are checked in at " + venue.get("name").asText() + ".")
                .put("isNewCheckIn", isNew ? "1" : "0");
    }

    /**
     * The photos taken at the venue's chosen camera points (all for "") within the window. A photo
     * the user confirmed as theirs comes as their selfie (with what they bought); any other comes
     * without a selfie id, which the cart sends on as a photo not (yet) the user's.
     */
    private static Object searchSelfie(StubServer server, JsonNode request) throws StubServer.Failure {
        StubServer.Account account = server.requireUser(request);
        JsonNode venue = venue(server, StubServer.text(request, "businessid"));
        List<String> chosen = chosenIcps(server, venue, StubServer.text(request, "icpid"));
        String start = StubServer.text(request, "startdate"), end = StubServer.text(request, "enddate");
        if (!start.matches(DATE_TIME) || !end.matches(DATE_TIME)) {
            throw new StubServer.Failure("Choose a date and a time window.");
        }
        ObjectNode reply = server.success(null);
        ArrayNode found = reply.putArray("searchselfie");
        for (JsonNode image : server.images) {
            String created = image.get("created").asText();
            if (!chosen.contains(image.get("icpid").asText()) || created.compareTo(start) < 0 || created.compareTo(end) > 0) {
                continue;
            }
            StubServer.Tag mine = new StubServer.Tag("", "", image);
            for (StubServer.Tag tag : server.tags) {
                if (tag.image == image && tag.accountId.equals(account.id()) && "verified".equals(tag.state)) {
                    mine = tag;
                }
            }
            found.add(server.selfieJson(mine));
        }
        return found.size() > 0 ? reply : reply.put("message", "No photos found.");
    }

    private static Object toggle(StubServer server, JsonNode request, Set<String> marks, String what) throws StubServer.Failure {
        StubServer.Account account = server.requireUser(request);
        JsonNode venue = venue(server, StubServer.text(request, "businessid"));
        String mark = account.id() + ":" + venue.get("id").asText();
        boolean added = marks.add(mark);
        if (!added) {
            marks.remove(mark);
        }
        return server.success((added ? "Added " : "Removed ") + "your " + what + " of " + venue.get("name").asText() + ".");
    }

    private static JsonNode venue(StubServer server, String id) throws StubServer.Failure {
        JsonNode venue = StubServer.find(server.venues, id);
        if (venue == null) {
            throw new StubServer.Failure("Venue not found.");
        }
        return venue;
    }

    private static List<JsonNode> icpsOf(StubServer server, JsonNode venue) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode icp : server.icps) {
            if (icp.get("businessid").asText().equals(venue.get("id").asText())) {
                list.add(icp);
            }
        }
        return list;
    }

    /** The ids in the comma list (empty items ignored), each a camera point of the venue; "" is all of them. */
    private static List<String> chosenIcps(StubServer server, JsonNode venue, String csv) throws StubServer.Failure {
        List<String> all = new ArrayList<>();
        for (JsonNode icp : icpsOf(server, venue)) {
            all.add(icp.get("id").asText());
        }
        List<String> chosen = new ArrayList<>();
        for (String id : csv.split(",")) {
            id = id.trim();
            if (id.isEmpty() || chosen.contains(id)) {
                continue;
            }
            if (!all.contains(id)) {
                throw new StubServer.Failure("Unknown camera point for " + venue.get("name").asText() + ".");
            }
            chosen.add(id);
        }
        return chosen.isEmpty() ? all : chosen;
    }

    private static StubServer.CheckIn activeCheckIn(StubServer server, StubServer.Account account) {
        for (StubServer.CheckIn checkIn : server.checkIns) {
            if (checkIn.active && checkIn.accountId.equals(account.id())) {
                return checkIn;
            }
        }
        return null;
    }

    private static int number(JsonNode request, String key, int otherwise) {
        try {
            return Math.max(0, Integer.parseInt(StubServer.text(request, key)));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
