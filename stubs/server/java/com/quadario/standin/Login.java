/*
 * The stand-in server's login, for callers not signed in yet. login/figurecode makes a new 4-digit
 * code per request, at most CODES_PER_MINUTE a minute (this stand-in serves one device); the
 * next one is refused. login/signin takes an account id and one of the codes made (each signs in
 * once): a known account gets its profile, an unknown one becomes a new user without a gender.
 * login/gender saves the gender (1 male, 2 female) of an account that has none yet. The web pages
 * under /page/ (the user agreement and the privacy policy) are small HTML pages.
 */
package com.quadario.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import com.quadario.standin.StandInServer.Failure;
import com.quadario.standin.StandInServer.Request;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

public final class Login {

    public static final int TOO_MANY_CODES = 1013001;
    public static final int WRONG_CODE = 1013002;
    public static final int CODES_PER_MINUTE = 5;

    private static final Map<String, String> PAGES = Map.of(
            "/page/agreement", "User agreement",
            "/page/privacy", "Privacy policy");

    private final StandInServer server;
    private final Random random = new SecureRandom();
    private final Deque<Long> codeTimes = new ArrayDeque<>();
    private final Set<String> codes = new HashSet<>();

    Login(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, Function<Request, Object>> routes, HttpServer http) {
        routes.put("/login/figurecode", req -> figureCode());
        routes.put("/login/signin", this::signIn);
        routes.put("/login/gender", this::gender);
        http.createContext("/page/", exchange -> {
            String title = PAGES.get(exchange.getRequestURI().getPath());
            byte[] page = ("<html><head><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>The " + title + " of ChatLive.</p></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(title == null ? 404 : 200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
    }

    private synchronized JsonObject figureCode() {
        long now = System.currentTimeMillis();
        while (!codeTimes.isEmpty() && now - codeTimes.peekFirst() >= 60_000) {
            codeTimes.removeFirst();
        }
        if (codeTimes.size() >= CODES_PER_MINUTE) {
            throw new Failure(TOO_MANY_CODES, "Too many codes asked for, try again in a minute");
        }
        codeTimes.addLast(now);
        String code = String.format("%04d", random.nextInt(10_000));
        codes.add(code);
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        return data;
    }

    private synchronized JsonObject signIn(Request req) {
        String uid = StandInServer.required(req, "uid");
        if (!codes.remove(req.param("code"))) {
            throw new Failure(WRONG_CODE, "Wrong figure code");
        }
        return server.users.computeIfAbsent(uid, id -> {
            JsonObject user = new JsonObject();
            user.addProperty("uid", id);
            user.addProperty("nick", "User " + id);
            user.addProperty("avatar", "");
            user.addProperty("coins", 0);
            user.add("tags", new JsonArray());
            return user;
        });
    }

    private synchronized Object gender(Request req) {
        JsonObject user = server.user(StandInServer.required(req, "uid"));
        String gender = StandInServer.required(req, "gender");
        if (user.has("gender") || !(gender.equals("1") || gender.equals("2"))) {
            throw new Failure(StandInServer.BAD_REQUEST, "gender not settable: " + gender);
        }
        user.addProperty("gender", gender);
        return null;
    }
}
