/*
 * Runs an HTTP server on the loopback address whose synchronized handle method serves every /api/
 * request: it counts the request, records its path and query, merges query and form-body
 * parameters, and routes by method and path segments. Follower pages hold ten users whose names
 * contain the search text, ignoring case, and carry a next_page_url built from the Host header
 * while more users remain; posting follow_author flips is_following_count between 0 and 1 and
 * moves followers_count by one. Course rating details give the mean as text to two decimals, each
 * star's percentage and the reviews that have text, sorted by date descending, while posting a
 * rating appends it with today's date. Each reply is an envelope whose code field is also sent as
 * the HTTP status, with 404 for any other route, unknown course or unknown user id.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the app's REST backend, which can't be had here: a small HTTP server on this
 * machine that answers the calls of CommunicationManager under /api/, computing each answer from
 * backend-data.json and the request. Follows and new ratings are kept in memory while it runs.
 */
public class BackendStub {

    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final JsonArray followers;
    private final JsonObject courses;
    private int requests;
    private final List<String> paths = new ArrayList<>();

    private BackendStub(int port) throws IOException {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                BackendStub.class.getResourceAsStream("backend-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        followers = data.getAsJsonArray("followers");
        courses = data.getAsJsonObject("courses");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        // No avatar images are kept: their requests are noted and answered 404.
        server.createContext("/avatars/", exchange -> {
            synchronized (this) {
                paths.add(exchange.getRequestURI().toString());
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    public static BackendStub start(int port) throws IOException {
        return new BackendStub(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** How many requests have been answered. */
    public synchronized int requests() {
        return requests;
    }

    /** The path and query of each request, avatars included, in the order they came. */
    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        requests++;
        paths.add(exchange.getRequestURI().toString());
        String[] path = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        boolean post = exchange.getRequestMethod().equals("POST");
        JsonObject reply;
        if (!post && path.length == 2 && path[0].equals("user") && path[1].equals("followers")) {
            reply = followers(exchange, params);
        } else if (post && path.length == 2 && path[0].equals("follow_author")) {
            reply = follow(path[1]);
        } else if (path.length == 3 && path[0].equals("courses") && path[2].equals("rating") && courses.has(path[1])) {
            reply = post ? rate(courses.getAsJsonArray(path[1]), params.get("rating")) : ratingDetails(courses.getAsJsonArray(path[1]));
        } else {
            reply = envelope(404, "not found");
        }
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.get("code").getAsInt(), body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject followers(HttpExchange exchange, Map<String, String> params) {
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        String search = params.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement user : followers) {
            if (user.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(search))
                found.add(user);
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++)
            data.add(found.get(i));
        JsonObject response = new JsonObject();
        response.addProperty("current_page", page);
        response.add("data", data);
        String next = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/user/followers?page=" + (page + 1)
                + (search.isEmpty() ? "" : "&search=" + URLEncoder.encode(params.get("search"), StandardCharsets.UTF_8));
        response.addProperty("next_page_url", page * PAGE_SIZE < found.size() ? next : null);
        JsonObject reply = envelope(200, "success");
        reply.add("response", response);
        return reply;
    }

    private JsonObject follow(String id) {
        for (JsonElement element : followers) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("id").getAsString().equals(id)) {
                boolean follows = user.get("is_following_count").getAsInt() > 0;
                user.addProperty("is_following_count", follows ? 0 : 1);
                if (user.has("followers_count") && !user.get("followers_count").isJsonNull())
                    user.addProperty("followers_count", user.get("followers_count").getAsLong() + (follows ? -1 : 1));
                return envelope(200, "success");
            }
        }
        return envelope(404, "not found");
    }

    private JsonObject ratingDetails(JsonArray ratings) {
        int[] perStar = new int[6];
        int sum = 0;
        List<JsonObject> reviews = new ArrayList<>();
        for (JsonElement element : ratings) {
            JsonObject rating = element.getAsJsonObject();
            int stars = rating.get("stars").getAsInt();
            perStar[stars]++;
            sum += stars;
            if (rating.has("text")) {
                JsonObject review = new JsonObject();
                review.add("name", rating.get("name"));
                review.addProperty("rating", stars);
                review.add("review", rating.get("text"));
                review.add("date", rating.get("date"));
                reviews.add(review);
            }
        }
        reviews.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        int total = ratings.size();
        JsonArray avgRating = new JsonArray();
        if (total > 0) {
            JsonObject aggregate = new JsonObject();
            aggregate.addProperty("aggregate", String.format(Locale.ROOT, "%.2f", (double) sum / total));
            avgRating.add(aggregate);
        }
        JsonObject ratingCount = new JsonObject();
        ratingCount.addProperty("total_rating_count", total);
        for (int stars = 1; stars <= 5; stars++)
            ratingCount.addProperty(String.valueOf(stars), total == 0 ? 0 : 100.0 * perStar[stars] / total);
        JsonObject response = new JsonObject();
        response.add("avg_rating", avgRating);
        response.add("rating_count", ratingCount);
        response.add("review", new Gson().toJsonTree(reviews));
        JsonObject reply = envelope(200, "success");
        reply.add("response", response);
        return reply;
    }

    private JsonObject rate(JsonArray ratings, String stars) {
        int value;
        try {
            value = Integer.parseInt(stars);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value < 1 || value > 5)
            return envelope(400, "rating must be 1 to 5");
        JsonObject rating = new JsonObject();
        rating.addProperty("stars", value);
        rating.addProperty("date", LocalDate.now().toString());
        ratings.add(rating);
        return envelope(200, "success");
    }

    private static JsonObject envelope(int code, String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("status", status);
        return reply;
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty())
            return params;
        for (String pair : encoded.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }
}
