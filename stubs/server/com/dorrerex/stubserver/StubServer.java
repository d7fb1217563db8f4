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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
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
    private final Map<String, Service> services = new HashMap<>();

    /** The seed data, as seed.json gives it. */
    ArrayNode venues, icps, images, promos, hotels;
    /** Temporary tokens handed out by refreshToken to callers that are not logged in. */
    public final Set<String> tempTokens = new HashSet<>();
    /** Where uploaded selfies are kept (Mobile/Images/selfiPic/). */
    File selfieDir;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        services.put("refreshToken", this::refreshToken);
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
            promos = (ArrayNode) seed.get("promos");
            hotels = (ArrayNode) seed.get("hotels");
            selfieDir = Files.createTempDirectory("selfiPic").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        tempTokens.clear();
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
