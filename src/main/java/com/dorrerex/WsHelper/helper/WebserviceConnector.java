package com.dorrerex.WsHelper.helper;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One synchronous web-service call: posts the request Attribute as a JSON object to the service URL
 * and maps the JSON reply onto the response class. It blocks, so it runs on WebserviceWrapper's
 * worker thread. Every failure (connection, an HTTP status other than 200, a reply that does not
 * parse) is thrown; WebserviceWrapper hands it to its listener with a null result.
 */
public class WebserviceConnector {

    private static final int CONNECT_TIMEOUT_MS = 30000;
    private static final int READ_TIMEOUT_MS = 30000;

    /** Thread-safe once configured; shared by all calls. */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final String url;
    private final Context context;

    /**
     * @param url     the full service URL, WsConstants.SERVICE_URL + the service name
     * @param context the caller's context (kept for the caller's sake; not needed for the call)
     */
    public WebserviceConnector(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    /**
     * Sends the request and returns the parsed reply.
     *
     * @param attribute     the request parameters; null is sent as an empty object {}
     * @param responseClass the DTO the reply is read into
     * @param unused        always null at every call site; ignored
     * @return an instance of responseClass
     * @throws Exception on any network, HTTP or JSON failure
     */
    public Object execute(Attribute attribute, Class<?> responseClass, Object unused) throws Exception {
        byte[] body = attribute == null
                ? "{}".getBytes(StandardCharsets.UTF_8)
                : MAPPER.writeValueAsBytes(attribute);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setFixedLengthStreamingMode(body.length);

            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }

            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                String detail = readFully(connection.getErrorStream());
                throw new IOException("HTTP " + status + " from " + url
                        + (detail.isEmpty() ? "" : ": " + detail));
            }

            String reply = readFully(connection.getInputStream());
            return MAPPER.readValue(reply, responseClass);
        } finally {
            connection.disconnect();
        }
    }

    /** Reads a stream to a UTF-8 string; a null stream gives "". Closes the stream. */
    private static String readFully(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
