/*
 * Stand-in for the SDK's server, for the example and the tests only: a plain HTTP server on a free
 * port of localhost. POST /inf answers a key with the publisher id it gives that key (1, 2, ... in
 * the order first seen) and the logging switches; POST /events keeps each event.
 */
package com.obletia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {

    private final HttpServer server;
    private final Map<String, Integer> publisherIds = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> received = new ConcurrentHashMap<>();

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
    }

    public Backend start() {
        server.start();
        return this;
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * the data of each request received at an endpoint, such as "inf" or "events"
     */
    public List<JSONObject> received(String endpoint) {
        return received.computeIfAbsent(endpoint, e -> new CopyOnWriteArrayList<>());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("backend: " + exchange.getRequestMethod() + " /" + endpoint + " " + body);
        int status = 404;
        String answer = "";
        try {
            JSONObject data = new JSONObject(body).getJSONObject("data");
            received(endpoint).add(data);
            String key = data.optString("KEY");
            if (endpoint.equals("events")) {
                status = 200;
                answer = "{}";
            } else if (endpoint.equals("inf") && key.isEmpty()) {
                status = 400;
            } else if (endpoint.equals("inf")) {
                publisherIds.putIfAbsent(key, publisherIds.size() + 1);
                status = 200;
                answer = new JSONObject().put("PUB_ID", publisherIds.get(key))
                        .put("error_log_switch", "1").put("ext_error_log", "1").toString();
            }
        } catch (Exception e) {
            status = 400;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
