/*
 * Stand-in for the app's backend web service: Mobile/DorreRexService.php?Service=<name> with JSON
 * in and out, and the image folders under uploads/ and Mobile/Images/selfiPic/. It runs in-process
 * on a loopback port, started by the tests and by the start; its state lives in memory and its
 * venues, camera points, photos and hotels come from seed/seed.json beside it.
 */
package com.dorrerex.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class StubServer {

    /** The system property that WsConstants reads for the server address. */
    public static final String BASE_URL_PROPERTY = "dorrerex.base_url";

    private static final File SEED = new File("stubs/server/seed");

    private static StubServer instance;

    /** One service of DorreRexService.php: the request's JSON in, the reply out. */
    interface Service {
        Object call(JsonNode request) throws Failure;
    }

    /** A refused request: answered with status "failed" and this message. */
    static class Failure extends Exception {
        Failure(String message) {
            super(message);
        }
    }

    final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer http;
    final Map<String, Service> services = new HashMap<>();

    /** The seed data, as seed.json gives it. */
    ArrayNode venues, icps, images, hotels;
    /** Temporary tokens handed out by refreshToken to callers that are not logged in. */
    public final Set<String> tempTokens = new HashSet<>();
    /** Where uploaded selfies are kept (Mobile/Images/selfiPic/). */
    File selfieDir;

    /** An account: the user as DTOUser reads it, and what the server keeps beside it. */
    public static class Account {
        public final ObjectNode user;
        public String passwordHash;
        /** The current user token; null once logged out. */
        public String token;
        public String facebookId;

        Account(ObjectNode user) {
            this.user = user;
        }

        public String id() {
            return user.get("id").asText();
        }
    }

    /** A check-in of an account at a venue's camera points; active until checked out. */
    public static class CheckIn {
        public final String accountId, businessid, time;
        public final List<String> icpIds;
        public boolean active = true;

        public CheckIn(String accountId, String businessid, List<String> icpIds, String time) {
            this.accountId = accountId;
            this.businessid = businessid;
            this.icpIds = icpIds;
            this.time = time;
        }
    }

    /**
     * A face of an account found in a camera point's photo: "pending" until the user answers,
     * then "verified" (the photo is the user's: a selfie with this tag's id) or "rejected", and
     * "deleted" once the user removes the photo. purchased holds the formats bought: small, large,
     * printed.
     */
    public static class Tag {
        public final String id, accountId;
        public final JsonNode image;
        public String state = "pending";
        public String verifiedtime;
        public final Set<String> purchased = new HashSet<>();

        Tag(String id, String accountId, JsonNode image) {
            this.id = id;
            this.accountId = accountId;
            this.image = image;
        }
    }

    /** An order of cart items; unpaid until a payment or, for a free one, at once. */
    public static class Order {
        public final String id, accountId, created;
        public final List<JsonNode> items = new ArrayList<>();
        public String total, hotelid, transactionid, paymentType;
        public boolean paid;

        Order(String id, String accountId, String created) {
            this.id = id;
            this.accountId = accountId;
            this.created = created;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final List<CheckIn> checkIns = new ArrayList<>();
    public final List<Tag> tags = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** Saved cards by account id, as DTOGetCardDetails.DTOCard reads them. */
    public final Map<String, List<ObjectNode>> cards = new HashMap<>();
    /** "accountId:businessid" of the venues each account likes, and of its favourites. */
    public final Set<String> likes = new HashSet<>(), favourites = new HashSet<>();
    /** Charges the orders paid for (OrderServices); the stand-in answers unpaid, reset restores it. */
    public Billing billing = Billing.UNPAID;
    private int nextId;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        services.put("refreshToken", this::refreshToken);
        AccountServices.register(this);
        ProfileServices.register(this);
        PhotoServices.register(this);
        VenueServices.register(this);
        CartServices.register(this);
        OrderServices.register(this);
        reset();
    }

    /**
     * Starts the server once per JVM on a free loopback port and points the app at it. The app's
     * WsConstants reads the address once, so this runs before any web call.
     */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(BASE_URL_PROPERTY, instance.baseUrl());
        }
        return instance;
    }

    public String baseUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
    }

    /** Forgets all accounts, tokens and uploads and reloads the seed data. */
    public synchronized void reset() {
        try {
            JsonNode seed = mapper.readTree(new File(SEED, "seed.json"));
            venues = (ArrayNode) seed.get("venues");
            icps = (ArrayNode) seed.get("icps");
            images = (ArrayNode) seed.get("images");
            hotels = (ArrayNode) seed.get("hotels");
            selfieDir = Files.createTempDirectory("selfiPic").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        tempTokens.clear();
        accounts.clear();
        checkIns.clear();
        tags.clear();
        orders.clear();
        cards.clear();
        likes.clear();
        favourites.clear();
        billing = Billing.UNPAID;
        nextId = 1000;
    }

    /** A new id, unique in this server's life since the last reset. */
    public String newId() {
        return String.valueOf(++nextId);
    }

    /** The time now in UTC, "yyyy-MM-dd HH:mm:ss", as the server writes its times. */
    public static String now() {
        return utc(new Date());
    }

    static String utc(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    static String hash(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request's value as text, "" when absent or null. */
    static String text(JsonNode request, String key) {
        JsonNode value = request.get(key);
        return value == null || value.isNull() ? "" : value.asText();
    }

    /**
     * Creates an unverified account (is_emailverified "0") with a new id, GUID and access code;
     * the other DTOUser fields start empty.
     */
    public Account addAccount(String username, String email, String password) {
        ObjectNode user = mapper.createObjectNode();
        for (String field : new String[]{"firstname", "lastname", "gender", "dob", "city", "phone_no", "image",
                "bio_selfie_id", "facebook_id"}) {
            user.put(field, "");
        }
        user.put("id", newId()).put("guid", UUID.randomUUID().toString())
                .put("accesscode", UUID.randomUUID().toString().replace("-", ""))
                .put("user_role", "3").put("username", username).put("email", email)
                .put("is_emailverified", "0").put("photo_count", "0").put("created", now());
        Account account = new Account(user);
        account.passwordHash = password == null ? null : hash(password);
        accounts.put(account.id(), account);
        return account;
    }

    /** Gives the account a new user token, which the calls after login send as secret_key. */
    public String newToken(Account account) {
        account.token = UUID.randomUUID().toString();
        return account.token;
    }

    /** Refuses a call from the app before login that lacks a temporary token of refreshToken. */
    void requireTemp(JsonNode request) throws Failure {
        if (!tempTokens.contains(text(request, "secret_key"))) {
            throw new Failure("Your session has expired. Please restart the app.");
        }
    }

    /**
     * The account whose user token the call sends as secret_key (the access_key is opaque);
     * refused when none has it, or when the call names another user id.
     */
    Account requireUser(JsonNode request) throws Failure {
        String token = text(request, "secret_key");
        String userId = text(request, "userId");
        for (Account account : accounts.values()) {
            if (token.equals(account.token) && (userId.isEmpty() || userId.equals(account.id()))) {
                return account;
            }
        }
        throw new Failure("Invalid token. Please log in again.");
    }

    /** The seed entry of that id, or null. */
    static JsonNode find(ArrayNode nodes, String id) {
        for (JsonNode node : nodes) {
            if (node.get("id").asText().equals(id)) {
                return node;
            }
        }
        return null;
    }

    /** Whether the account checks in, or has checked in, at the venue. */
    boolean checkedIn(String accountId, String businessid, boolean activeOnly) {
        for (CheckIn checkIn : checkIns) {
            if (checkIn.accountId.equals(accountId) && checkIn.businessid.equals(businessid) && (checkIn.active || !activeOnly)) {
                return true;
            }
        }
        return false;
    }

    private int count(Set<String> marks, String businessid) {
        int n = 0;
        for (String mark : marks) {
            if (mark.endsWith(":" + businessid)) {
                n++;
            }
        }
        return n;
    }

    /** A venue as DTObusiness reads it, with the account's check-in, like and favourite state. */
    public ObjectNode venueJson(Account account, JsonNode venue) {
        ObjectNode json = venue.deepCopy();
        json.remove("pricing");
        String id = venue.get("id").asText();
        int visits = 0;
        for (CheckIn checkIn : checkIns) {
            visits += checkIn.businessid.equals(id) ? 1 : 0;
        }
        json.put("ischeckin", checkedIn(account.id(), id, true) ? "1" : "0")
                .put("islike", likes.contains(account.id() + ":" + id) ? "1" : "0")
                .put("isfavorite", favourites.contains(account.id() + ":" + id) ? "1" : "0")
                .put("likes", String.valueOf(count(likes, id)))
                .put("favorite", String.valueOf(count(favourites, id)))
                .put("checkin", String.valueOf(visits))
                .put("isActive", "1").put("isDelete", "0");
        return json;
    }

    /**
     * The stand-in for face recognition: an account checked in at a camera point is taken to be in
     * that camera point's photos, which become pending faces for the user to confirm.
     */
    public void detectFaces(Account account, List<String> icpIds) {
        for (JsonNode image : images) {
            if (!icpIds.contains(image.get("icpid").asText())) {
                continue;
            }
            boolean known = false;
            for (Tag tag : tags) {
                known |= tag.accountId.equals(account.id()) && tag.image == image;
            }
            if (!known) {
                tags.add(new Tag(newId(), account.id(), image));
            }
        }
    }

    /**
     * A face of the account in that image (added to the seed images if new), in the given state;
     * a "verified" one is verified now. For tests' set-up.
     */
    public Tag addPhoto(Account account, JsonNode image, String state) {
        if (find(images, image.get("id").asText()) == null) {
            images.add(image);
        }
        Tag tag = new Tag(newId(), account.id(), image);
        tag.state = state;
        tag.verifiedtime = "verified".equals(state) ? now() : null;
        tags.add(tag);
        return tag;
    }

    /** The account's verified photos (its selfies) at one venue, or with null at all, as they were added. */
    public List<Tag> verifiedPhotos(Account account, String businessid) {
        List<Tag> photos = new ArrayList<>();
        for (Tag tag : tags) {
            if (tag.accountId.equals(account.id()) && "verified".equals(tag.state) && (businessid == null
                    || businessid.equals(find(icps, tag.image.get("icpid").asText()).get("businessid").asText()))) {
                photos.add(tag);
            }
        }
        return photos;
    }

    /**
     * Marks the order paid and the account's photos in it bought, in the formats its cart items
     * (Attribute.DTOCartItem, matched by icpimgid) chose.
     */
    public void completeOrder(Order order) {
        order.paid = true;
        for (JsonNode item : order.items) {
            for (Tag tag : tags) {
                if (tag.accountId.equals(order.accountId) && tag.image.get("id").asText().equals(text(item, "icpimgid"))) {
                    if ("1".equals(text(item, "is_small_photo"))) {
                        tag.purchased.add("small");
                    }
                    if ("1".equals(text(item, "is_large_photo"))) {
                        tag.purchased.add("large");
                    }
                    if ("1".equals(text(item, "is_frame"))) {
                        tag.purchased.add("printed");
                    }
                }
            }
        }
    }

    /**
     * A verified photo as DTOSelfie reads it: the camera point's and venue's details, the venue's
     * prices and rules, what the user bought, and for a time-limited photo its UTC closing time.
     */
    public ObjectNode selfieJson(Tag tag) {
        JsonNode icp = find(icps, tag.image.get("icpid").asText());
        JsonNode venue = find(venues, icp.get("businessid").asText());
        ObjectNode json = mapper.createObjectNode();
        json.setAll((ObjectNode) venue.get("pricing"));
        json.put("selfieid", tag.id).put("userid", tag.accountId)
                .put("icpimgid", tag.image.get("id").asText()).put("selfieimg", tag.image.get("image").asText())
                .put("preview_photo", "watermark.png")
                .put("detectedtime", tag.image.get("created").asText()).put("created", tag.image.get("created").asText())
                .put("verifiedtime", tag.verifiedtime)
                .put("icpid", icp.get("id").asText()).put("icpname", icp.get("name").asText())
                .put("icp_logo", icp.get("logo").asText())
                .put("businessid", venue.get("id").asText()).put("businessname", venue.get("name").asText())
                .put("businesslogo", venue.get("logo").asText())
                .put("address1", venue.get("address1").asText()).put("address2", venue.get("address2").asText())
                .put("ispromoimg", "0")
                .put("is_small_purchase", tag.purchased.contains("small") ? "1" : "0")
                .put("is_large_purchase", tag.purchased.contains("large") ? "1" : "0")
                .put("is_printed_purchase", tag.purchased.contains("printed") ? "1" : "0")
                .put("is_purchased", tag.purchased.isEmpty() ? "0" : "1");
        if ("1".equals(json.path("is_image_timelimited").asText()) && tag.verifiedtime != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                long hours = json.get("image_availabilty_time_limit").asLong();
                json.put("closingtime", utc(new Date(format.parse(tag.verifiedtime).getTime() + hours * 3600000L)));
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
        }
        return json;
    }

    private Object refreshToken(JsonNode request) {
        String token = UUID.randomUUID().toString();
        tempTokens.add(token);
        ObjectNode reply = success(null);
        reply.putObject("result").put("TempToken", token);
        return reply;
    }

    ObjectNode success(String message) {
        ObjectNode reply = mapper.createObjectNode().put("status", "success");
        if (message != null) {
            reply.put("message", message);
        }
        return reply;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8.name());
        int status = 200;
        String type = "application/json";
        byte[] body;
        if (path.equals("/Mobile/DorreRexService.php")) {
            String query = exchange.getRequestURI().getQuery();
            Service service = query == null || !query.startsWith("Service=") ? null : services.get(query.substring(8));
            if (service == null) {
                status = 404;
                body = ("no service " + query).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else {
                Object reply;
                try (InputStream in = exchange.getRequestBody()) {
                    JsonNode request = mapper.readTree(in);
                    synchronized (this) {
                        reply = service.call(request == null || request.isMissingNode() ? mapper.createObjectNode() : request);
                    }
                } catch (Failure failure) {
                    reply = mapper.createObjectNode().put("status", "failed").put("message", failure.getMessage());
                }
                body = mapper.writeValueAsBytes(reply);
            }
        } else {
            File file = path.startsWith("/Mobile/Images/selfiPic/") ? new File(selfieDir, path.substring(24))
                    : new File(SEED, path.substring(1));
            if (path.startsWith("/uploads/crop_faces/") && !file.isFile()) {
                // The faces cropped from the camera points' photos: one placeholder stands for every one.
                file = new File(SEED, "uploads/crop_faces/face.png");
            }
            if (path.contains("..") || !file.isFile()) {
                status = 404;
                body = new byte[0];
            } else {
                body = Files.readAllBytes(file.toPath());
            }
            type = path.endsWith(".png") ? "image/png" : "image/jpeg";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
