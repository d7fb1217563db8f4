/*
 * The stub server's services of checkout and orders: saving an order, payments, previous orders.
 */
package com.dorrerex.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

final class OrderServices {

    private OrderServices() {
    }

    static void register(StubServer server) {
        // An unpaid order of the cart items (Attribute.DTOCartItem), their total and, for prints, the
        // delivery hotel.
        server.services.put("SaveOrder", request -> {
            StubServer.Account account = server.requireUser(request);
            JsonNode items = request.path("cartItem");
            if (!items.isArray() || items.size() == 0) {
                throw new StubServer.Failure("Your cart is empty.");
            }
            boolean prints = false;
            for (JsonNode item : items) {
                if (StubServer.find(server.images, StubServer.text(item, "icpimgid")) == null) {
                    throw new StubServer.Failure("A photo in your cart is no longer available.");
                }
                prints |= "1".equals(StubServer.text(item, "is_frame"));
            }
            String hotelid = StubServer.text(request, "hotelid");
            if (prints && StubServer.find(server.hotels, hotelid) == null) {
                throw new StubServer.Failure("Please choose a hotel for the delivery of your prints.");
            }
            StubServer.Order order = new StubServer.Order(server.newId(), account.id(), StubServer.now());
            order.total = amount(StubServer.text(request, "total_amount"));
            order.hotelid = prints ? hotelid : "";
            order.transactionid = StubServer.text(request, "transactionid");
            items.forEach(order.items::add);
            server.orders.add(order);
            return server.success(null).put("orderID", order.id);
        });
        // A card payment: the card typed in (saved when is_saved is "1") or a saved card (cardId).
        server.services.put("MakePaymentWithStripe", request -> {
            StubServer.Account account = server.requireUser(request);
            StubServer.Order order = unpaidOrder(server, account, request);
            String cardId = StubServer.text(request, "cardId");
            ObjectNode card = null;
            JsonNode info = request.path("cardInfo").path(0);
            if (!cardId.isEmpty()) {
                for (ObjectNode saved : server.cards.getOrDefault(account.id(), new ArrayList<>())) {
                    card = saved.get("id").asText().equals(cardId) ? saved : card;
                }
                if (card == null) {
                    throw new StubServer.Failure("This card is not saved.");
                }
            } else {
                String number = StubServer.text(info, "card_number").replaceAll("[ -]", "");
                if (!number.matches("[0-9]{16}")) {
                    throw new StubServer.Failure("Please enter a valid 16-digit card number.");
                }
                if (!StubServer.text(info, "cvv_code").matches("[0-9]{3,4}")) {
                    throw new StubServer.Failure("Please enter a valid CVV.");
                }
                card = server.mapper.createObjectNode().put("id", server.newId())
                        .put("cardNumber", "XXXX-XXXX-XXXX-" + number.substring(12))
                        .put("nameOnCard", StubServer.text(info, "name_on_card"))
                        .put("expiryMonth", StubServer.text(info, "expiry_month"))
                        .put("expiryYear", StubServer.text(info, "expiry_year"))
                        .put("cardType", number.startsWith("4") ? "Visa" : number.startsWith("5") ? "MasterCard"
                                : number.startsWith("3") ? "American Express" : "Card");
            }
            if (!card.get("expiryMonth").asText().matches("0?[1-9]|1[0-2]") || !card.get("expiryYear").asText().matches("[0-9]{2}")) {
                throw new StubServer.Failure("Please enter the card's expiry date.");
            }
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            if (card.get("expiryYear").asInt() * 12 + card.get("expiryMonth").asInt()
                    < (now.get(Calendar.YEAR) % 100) * 12 + now.get(Calendar.MONTH) + 1) {
                throw new StubServer.Failure("This card has expired.");
            }
            pay(server, order, "1", "");
            ObjectNode used = card;
            List<ObjectNode> saved = server.cards.computeIfAbsent(account.id(), id -> new ArrayList<>());
            if (cardId.isEmpty() && "1".equals(StubServer.text(info, "is_saved")) && saved.stream().noneMatch(
                    other -> other.deepCopy().put("id", "").equals(used.deepCopy().put("id", "")))) {
                saved.add(used);
            }
            return server.success("Your payment is done and your order is placed.");
        });
        // A PayPal payment the PayPal app confirmed with its transaction id.
        StubServer.Service paypal = request -> {
            StubServer.Account account = server.requireUser(request);
            StubServer.Order order = unpaidOrder(server, account, request);
            String transactionid = StubServer.text(request, "transactionid");
            if (transactionid.isEmpty() || !"1".equals(StubServer.text(request, "paymentStatus"))) {
                throw new StubServer.Failure("PayPal has not confirmed this payment.");
            }
            pay(server, order, "2", transactionid);
            return server.success("Your payment is done and your order is placed.");
        };
        server.services.put("MakePaymentWithPayPal", paypal);
        server.services.put("PurchaseWithPaypal", paypal);
        // Confirms an order after its payment: placed when paid.
        server.services.put("PutOrder", request -> {
            StubServer.Account account = server.requireUser(request);
            StubServer.Order order = order(server, account, request);
            if (!order.paid) {
                throw new StubServer.Failure("This order has not been paid.");
            }
            return server.success("Your order is placed.");
        });
        server.services.put("GetUserOrder", request -> orders(server, server.requireUser(request), 0, Integer.MAX_VALUE));
        server.services.put("GetUserOrderData", request -> orders(server, server.requireUser(request),
                number(StubServer.text(request, "offset"), 0), number(StubServer.text(request, "noofrecord"), 30)));
    }

    private static String amount(String text) throws StubServer.Failure {
        try {
            if (Double.parseDouble(text) >= 0) {
                return String.format("%.2f", Double.parseDouble(text));
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new StubServer.Failure("The order's total is not valid.");
    }

    private static int number(String text, int otherwise) {
        try {
            return Math.max(0, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The account's order that the request names. */
    private static StubServer.Order order(StubServer server, StubServer.Account account, JsonNode request) throws StubServer.Failure {
        String id = StubServer.text(request, "orderId");
        for (StubServer.Order order : server.orders) {
            if (order.id.equals(id) && order.accountId.equals(account.id())) {
                return order;
            }
        }
        throw new StubServer.Failure("Your order was not found. Please go back to your cart and try again.");
    }

    private static StubServer.Order unpaidOrder(StubServer server, StubServer.Account account, JsonNode request) throws StubServer.Failure {
        StubServer.Order order = order(server, account, request);
        if (order.paid) {
            throw new StubServer.Failure("This order is already paid.");
        }
        return order;
    }

    /** Charges the order through the billing; unpaid, it stays unpaid and the payment is refused. */
    private static void pay(StubServer server, StubServer.Order order, String paymentType, String transactionid) throws StubServer.Failure {
        if (!server.billing.charge(order)) {
            throw new StubServer.Failure("Your payment was declined and your order has not been paid.");
        }
        order.paymentType = paymentType;
        if (!transactionid.isEmpty()) {
            order.transactionid = transactionid;
        }
        server.completeOrder(order);
    }

    /** The account's completed orders, newest first, as DTOPreviousOrder reads them: count of them from offset. */
    private static ObjectNode orders(StubServer server, StubServer.Account account, int offset, int count) {
        List<StubServer.Order> done = new ArrayList<>();
        for (int i = server.orders.size() - 1; i >= 0; i--) {
            StubServer.Order order = server.orders.get(i);
            if (order.paid && order.accountId.equals(account.id())) {
                done.add(order);
            }
        }
        ObjectNode reply = server.success(null);
        ArrayNode list = reply.putArray("order");
        for (StubServer.Order order : done.subList(Math.min(offset, done.size()), (int) Math.min((long) offset + count, done.size()))) {
            ObjectNode json = list.addObject().put("id", order.id).put("user_id", order.accountId)
                    .put("total_amount", order.total).put("is_payment_done", "1")
                    .put("payment_type", order.paymentType == null ? "" : order.paymentType).put("card_id", "")
                    .put("created", order.created).put("modified", order.created);
            ArrayNode items = json.putArray("cartitem");
            for (JsonNode item : order.items) {
                JsonNode image = StubServer.find(server.images, StubServer.text(item, "icpimgid"));
                JsonNode icp = StubServer.find(server.icps, image.get("icpid").asText());
                JsonNode venue = StubServer.find(server.venues, icp.get("businessid").asText());
                String id = order.id + "-" + items.size();
                items.addObject().put("cartitemid", id).put("id", id)
                        .put("issmall", StubServer.text(item, "is_small_photo")).put("islarge", StubServer.text(item, "is_large_photo"))
                        .put("isframe", StubServer.text(item, "is_frame")).put("selfieid", StubServer.text(item, "selfieid"))
                        .put("icp_image_id", image.get("id").asText())
                        .put("is_small_purchase", StubServer.text(item, "is_small_photo"))
                        .put("is_large_purchase", StubServer.text(item, "is_large_photo"))
                        .put("is_printed_purchase", StubServer.text(item, "is_frame"))
                        .put("image", image.get("image").asText()).put("icpid", icp.get("id").asText())
                        .put("business_id", venue.get("id").asText()).put("businessid", venue.get("id").asText())
                        .put("businessname", venue.get("name").asText())
                        .put("low_resolution_price", StubServer.text(item, "smallprice"))
                        .put("high_resolution_price", StubServer.text(item, "largprice"))
                        .put("printed_souvenir_price", StubServer.text(item, "printedprice"))
                        .put("purchasedate", order.created).put("preview_photo", "watermark.png");
            }
        }
        return reply;
    }
}
