/*
 * Stand-in for the app's server (the real one can't be had): plain Java on the JDK's HTTP server,
 * with in-memory state seeded from stubs/server/data.json. It serves the paths of the app's Retrofit
 * interfaces and does their work on that state. The caller is named by the uid header, so a second
 * user can act with curl. Replies are JSON: {"errCode": 0, "errMsg": "", "data": ...}. Voice rooms
 * are in VoiceRooms, the lists behind their panels in RoomPanels, gifts in Gifts, the turnplate and
 * the game limit in RoomGames, the login and its web pages in Login, short videos in Videos; their
 * IM pushes go out on a second port (ImChannel) after the reply
 * is sent.
 *
 * Run: java -cp <classes and gson> com.quadario.standin.StandInServer [port] [data file]
 * (the IM port is port + 1)
 */
package com.quadario.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public final class StandInServer {

    public static final String DEFAULT_DATA = "stubs/server/data.json";

    public static final int OK = 0;
    public static final int NOT_SIGNED_IN = 10401;
    public static final int NOT_FOUND = 10404;
    public static final int BAD_REQUEST = 10400;

    static final Gson GSON = new Gson();
    private static final long PUSH_DELAY_MS = 200;
    private static final ScheduledExecutorService PUSHER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "stand-in pushes");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * One request as the handlers see it: the caller's uid and the query and form fields. IM pushes
     * a handler makes are held here and sent once the reply is out.
     */
    public static final class Request {
        public final String uid;
        public final Map<String, String> params;
        private final List<Map.Entry<String, String>> pushes = new ArrayList<>();

        Request(String uid, Map<String, String> params) {
            this.uid = uid;
            this.params = params;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** Sends the IM line to the user after the reply. */
        void push(String uid, String line) {
            pushes.add(Map.entry(uid, line));
        }
    }

    /** A handler's failure: the error code and message that the reply carries. */
    public static final class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final ImChannel im;
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();

    // state
    final Map<String, JsonObject> users = new TreeMap<>();
    final Set<String> follows = new LinkedHashSet<>();
    final JsonObject config;
    final JsonObject clientConf;
    final JsonObject seed;
    final JsonArray gifts;
    final List<JsonObject> gamePlays = new ArrayList<>();
    final VoiceRooms voiceRooms;
    Calls calls;
    final Reports reports = new Reports(this);
    final Upgrades upgrades;

    private StandInServer(int port, int imPort, Path data) throws IOException {
        seed = GSON.fromJson(Files.readString(data), JsonObject.class);
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("uid").getAsString(), user.getAsJsonObject());
        }
        for (JsonElement pair : seed.getAsJsonArray("follows")) {
            follows.add(pair.getAsJsonArray().get(0).getAsString() + ">" + pair.getAsJsonArray().get(1).getAsString());
        }
        config = seed.getAsJsonObject("config");
        clientConf = seed.getAsJsonObject("clientConf");
        gifts = seed.has("gifts") ? seed.getAsJsonArray("gifts") : new JsonArray();
        voiceRooms = new VoiceRooms(this, seed.has("backgrounds") ? seed.getAsJsonArray("backgrounds") : new JsonArray());
        upgrades = new Upgrades(this, seed);
        registerRoutes();
        voiceRooms.register(routes);
        new RoomLists(this).register(routes);
        im = new ImChannel(imPort);
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            im.stop();
            throw e;
        }
        http.createContext("/", this::handle);
        new Login(this).register(routes, http);
        upgrades.register(routes, http);
        http.start();
    }

    /** Starts a server on the port (0 picks a free one) with the seed data file; the IM port is free. */
    public static StandInServer start(int port, Path data) throws IOException {
        return start(port, 0, data);
    }

    /** Starts a server on the HTTP and IM ports (0 picks a free one) with the seed data file. */
    public static StandInServer start(int port, int imPort, Path data) throws IOException {
        return new StandInServer(port, imPort, data);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Path.of(args.length > 1 ? args[1] : DEFAULT_DATA);
        StandInServer server = start(port, port == 0 ? 0 : port + 1, data);
        System.out.println("stand-in server on " + server.url() + ", IM on " + server.imAddress());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The IM push channel's host:port. */
    public String imAddress() {
        return im.address();
    }

    public void stop() {
        http.stop(0);
        im.stop();
    }

    private void registerRoutes() {
        new RoomPanels(this).register(routes);
        routes.put("/user/info", req -> {
            JsonObject user = user(req.param("uid")).deepCopy();
            JsonObject detail = new JsonObject();
            detail.add("country", user.get("country"));
            user.add("detail", detail);
            return user;
        });
        routes.put("/config/client", req -> clientConf);
        routes.put("/config/static", req -> {
            JsonObject data = new JsonObject();
            data.add("config", config);
            data.add("conditions", new JsonArray());
            return data;
        });
        routes.put("/room/gameplay", req -> {
            user(required(req, "hostid"));
            JsonObject play = new JsonObject();
            play.addProperty("uid", req.uid);
            play.addProperty("hostid", req.param("hostid"));
            play.addProperty("gameid", required(req, "gameid"));
            play.addProperty("value", required(req, "value"));
            synchronized (gamePlays) {
                gamePlays.add(play);
            }
            return null;
        });
        routes.put("/user/newfollowadd", req -> {
            String host = user(required(req, "hostid")).get("uid").getAsString();
            if (host.equals(req.uid)) {
                throw new Failure(BAD_REQUEST, "cannot follow yourself");
            }
            boolean added;
            synchronized (follows) {
                added = follows.add(req.uid + ">" + host);
            }
            if (added) {
                voiceRooms.followed(host);
            }
            return null;
        });
        routes.put("/user/followdel", req -> {
            String host = user(required(req, "hostid")).get("uid").getAsString();
            synchronized (follows) {
                follows.remove(req.uid + ">" + host);
            }
            return null;
        });
        routes.put("/friend/bothfollowlist", req -> {
            List<JsonObject> friends = new ArrayList<>();
            synchronized (follows) {
                for (JsonObject user : users.values()) {
                    String uid = user.get("uid").getAsString();
                    if (follows.contains(req.uid + ">" + uid) && follows.contains(uid + ">" + req.uid)) {
                        JsonObject item = user.deepCopy();
                        item.addProperty("type", "1");
                        friends.add(item);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("items", GSON.toJsonTree(page(friends, req)));
            return data;
        });
        new Gifts(this, gifts).register(routes);
        new Wishes(this).register(routes);
        new RoomGames(this).register(routes);
        new Payments(this, seed).register(routes);
        new Hobbies(this).register(routes);
        new Videos(this, seed).register(routes);
        new Discover(this).register(routes);
        new RoomScreen(this, seed.has("guards") ? seed.getAsJsonArray("guards") : new JsonArray()).register(routes);
        calls = new Calls(this);
        calls.register(routes);
        reports.register(routes);
        new Tasks(this, seed).register(routes);
        new Translations(seed).register(routes);
    }

    /** The app's releases. */
    public Upgrades upgrades() {
        return upgrades;
    }

    /** The reports made so far. */
    public Reports reports() {
        return reports;
    }

    /** The one-to-one calls, for reading their state. */
    public Calls calls() {
        return calls;
    }

    /** Whether the first user follows the second. */
    public boolean isFollowing(String uid, String hostId) {
        synchronized (follows) {
            return follows.contains(uid + ">" + hostId);
        }
    }

    /** The game actions played so far, oldest first. */
    public List<JsonObject> gamePlays() {
        synchronized (gamePlays) {
            return new ArrayList<>(gamePlays);
        }
    }

    /** The voice rooms, for reading their state. */
    public VoiceRooms voiceRooms() {
        return voiceRooms;
    }

    /** Whether the user has an IM connection open. */
    public boolean online(String uid) {
        return im.connected(uid);
    }

    /** How many times the user has connected to the IM channel so far. */
    public int imRegistrations(String uid) {
        return im.registrations(uid);
    }

    JsonObject user(String uid) {
        JsonObject user = uid == null ? null : users.get(uid);
        if (user == null) {
            throw new Failure(NOT_FOUND, "user not found: " + uid);
        }
        return user;
    }

    /** A user as the app's messages, gifts and game players name their sender: uid, nick and avatar. */
    JsonObject brief(String uid) {
        JsonObject user = user(uid);
        JsonObject brief = new JsonObject();
        brief.addProperty("uid", uid);
        brief.add("nick", user.get("nick"));
        brief.add("avatar", user.get("avatar"));
        return brief;
    }

    static String required(Request req, String name) {
        String value = req.param(name);
        if (value == null || value.isEmpty()) {
            throw new Failure(BAD_REQUEST, "missing " + name);
        }
        return value;
    }

    /** One page of a list: pageno counts from 1, pagenum rows a page (default 20). */
    static <T> List<T> page(List<T> all, Request req) {
        int pageNo = Math.max(1, parseInt(req.param("pageno"), 1));
        int pageNum = Math.max(1, parseInt(req.param("pagenum"), 20));
        int from = Math.min(all.size(), (pageNo - 1) * pageNum);
        return all.subList(from, Math.min(all.size(), from + pageNum));
    }

    static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, Object> reply = new LinkedHashMap<>();
        Request request = null;
        try {
            Function<Request, Object> route = routes.get(path);
            if (route == null) {
                throw new Failure(NOT_FOUND, "no such path: " + path);
            }
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            try (InputStream body = exchange.getRequestBody()) {
                parseForm(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            String uid = exchange.getRequestHeaders().getFirst("uid");
            if ((uid == null || !users.containsKey(uid)) && !path.equals("/user/info") && !path.startsWith("/config/")
                    && !path.startsWith("/login/")) {
                throw new Failure(NOT_SIGNED_IN, "unknown caller: " + uid);
            }
            request = new Request(uid, params);
            Object data = route.apply(request);
            reply.put("errCode", OK);
            reply.put("errMsg", "");
            if (data != null) {
                reply.put("data", data);
            }
        } catch (Failure failure) {
            reply.put("errCode", failure.code);
            reply.put("errMsg", failure.getMessage());
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
        if (request != null && !request.pushes.isEmpty()) {
            // the pushes follow the reply by a moment, as they would over a real network, so that
            // the caller has the reply in hand first
            List<Map.Entry<String, String>> pushes = request.pushes;
            PUSHER.schedule(() -> pushes.forEach(push -> im.send(push.getKey(), push.getValue())),
                    PUSH_DELAY_MS, TimeUnit.MILLISECONDS);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }
}
