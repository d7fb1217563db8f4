/*
 * The stub server's services of picking photos and the cart: venue photos, free purchase, hotels, saved cards, cancelling an order.
 */
package com.dorrerex.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

final class CartServices {

    private CartServices() {
    }

    static void register(StubServer server) {
        // The user's verified photos at one venue; paged only when the caller sends noofrecord.
        server.services.put("GetBusinessVerifiedSelfie", request -> {
            StubServer.Account account = server.requireUser(request);
            String businessid = StubServer.text(request, "businessid");
            List<ObjectNode> photos = new ArrayList<>();
            for (StubServer.Tag tag : server.verifiedPhotos(account, businessid)) {
                photos.add(server.selfieJson(tag));
            }
            int offset = Math.max(0, (int) number(StubServer.text(request, "offset")));
            int count = StubServer.text(request, "noofrecord").isEmpty() ? photos.size() : (int) number(StubServer.text(request, "noofrecord"));
            ObjectNode reply = server.success(photos.isEmpty() ? "No photos of you at this venue yet." : null);
            reply.putArray("verifiedselfie").addAll(photos.subList(Math.min(offset, photos.size()), Math.min(photos.size(), offset + Math.max(0, count))));
            return reply;
        });

        // A cart whose chosen formats cost nothing by the venue's prices and rules: a completed order.
        // CartFragment sends the user's token; CartItemsActivity sends none, only the user's id, email
        // and name, which must then be those of a logged-in account.
        server.services.put("PurchaseFreeImage", request -> {
            StubServer.Account account;
            if (StubServer.text(request, "secret_key").isEmpty()) {
                account = server.accounts.get(StubServer.text(request, "userId"));
                if (account == null || account.token == null
                        || !account.user.get("email").asText().equalsIgnoreCase(StubServer.text(request, "email"))) {
                    throw new StubServer.Failure("Invalid token. Please log in again.");
                }
            } else {
                account = server.requireUser(request);
            }
            JsonNode items = request.path("cartItem");
            if (items.size() == 0) {
                throw new StubServer.Failure("No photos selected.");
            }
            BigDecimal total = BigDecimal.ZERO;
            for (JsonNode item : items) {
                total = total.add(price(server, account, item));
            }
            if (total.signum() != 0) {
                throw new StubServer.Failure("These photos are not free: please pay for them.");
            }
            StubServer.Order order = new StubServer.Order(server.newId(), account.id(), StubServer.now());
            items.forEach(order.items::add);
            order.total = "0.00";
            order.hotelid = StubServer.text(request, "hotelid");
            order.transactionid = StubServer.text(request, "transactionid");
            server.orders.add(order);
            server.completeOrder(order);
            return server.success("Your free photos are now in your orders.");
        });

        // The hotels that deliver prints for the venues of the camera points given (a comma list).
        server.services.put("GetBusinessHotel", request -> {
            server.requireUser(request);
            ObjectNode reply = server.success(null);
            ArrayNode hotels = reply.putArray("hotels");
            for (String icpId : StubServer.text(request, "icpId").split(",")) {
                JsonNode icp = StubServer.find(server.icps, icpId.trim());
                if (icp == null) {
                    throw new StubServer.Failure("Unknown camera point.");
                }
                for (JsonNode hotel : server.hotels) {
                    if (hotel.get("businessid").equals(icp.get("businessid")) && !contains(hotels, hotel)) {
                        hotels.addObject().put("id", hotel.get("id").asText()).put("name", hotel.get("name").asText())
                                .put("address", hotel.get("address").asText()).put("price", hotel.get("price").asText());
                    }
                }
            }
            if (hotels.size() == 0) {
                reply.put("message", "No hotel delivers prints from this venue.");
            }
            return reply;
        });

        // The user's saved cards.
        server.services.put("GetCardDetails", request -> {
            StubServer.Account account = server.requireUser(request);
            List<ObjectNode> cards = server.cards.getOrDefault(account.id(), new ArrayList<>());
            ObjectNode reply = server.success(cards.isEmpty() ? "No saved cards." : null);
            reply.putArray("card").addAll(cards);
            return reply;
        });

        // The user's unpaid order is dropped; a paid one stays.
        server.services.put("CancelOrder", request -> {
            StubServer.Account account = server.requireUser(request);
            for (StubServer.Order order : server.orders) {
                if (order.id.equals(StubServer.text(request, "orderId")) && order.accountId.equals(account.id())) {
                    if (order.paid) {
                        throw new StubServer.Failure("This order is paid and cannot be cancelled.");
                    }
                    server.orders.remove(order);
                    return server.success("Order cancelled.");
                }
            }
            throw new StubServer.Failure("No such order.");
        });
    }

    private static boolean contains(ArrayNode hotels, JsonNode hotel) {
        for (JsonNode listed : hotels) {
            if (listed.get("id").asText().equals(hotel.get("id").asText())) {
                return true;
            }
        }
        return false;
    }

    private static JsonNode venueOf(StubServer server, JsonNode image) {
        JsonNode icp = StubServer.find(server.icps, image.get("icpid").asText());
        return StubServer.find(server.venues, icp.get("businessid").asText());
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * What one cart item costs by its venue's prices and rules: small and large unless free, the
     * small free with the large (lowfree_on_highpurchase), both free with the print
     * (digital_free_on_physical_purchase). The photo must be one of the user's.
     */
    private static BigDecimal price(StubServer server, StubServer.Account account, JsonNode item) throws StubServer.Failure {
        StubServer.Tag mine = null;
        for (StubServer.Tag tag : server.tags) {
            if (tag.accountId.equals(account.id()) && "verified".equals(tag.state)
                    && tag.image.get("id").asText().equals(StubServer.text(item, "icpimgid"))) {
                mine = tag;
            }
        }
        if (mine == null) {
            throw new StubServer.Failure("This photo is not yours to buy.");
        }
        JsonNode pricing = venueOf(server, mine.image).get("pricing");
        boolean small = "1".equals(StubServer.text(item, "is_small_photo"));
        boolean large = "1".equals(StubServer.text(item, "is_large_photo"));
        boolean print = "1".equals(StubServer.text(item, "is_frame"));
        boolean digitalFree = print && "1".equals(pricing.get("digital_free_on_physical_purchase").asText());
        BigDecimal total = BigDecimal.ZERO;
        if (small && !digitalFree && !"1".equals(pricing.get("is_low_image_free").asText())
                && !(large && "1".equals(pricing.get("lowfree_on_highpurchase").asText()))) {
            total = total.add(new BigDecimal(pricing.get("low_resolution_price").asText()));
        }
        if (large && !digitalFree && !"1".equals(pricing.get("is_high_image_free").asText())) {
            total = total.add(new BigDecimal(pricing.get("high_resolution_price").asText()));
        }
        if (print) {
            total = total.add(new BigDecimal(pricing.get("printed_souvenir_price").asText()));
        }
        return total;
    }
}
