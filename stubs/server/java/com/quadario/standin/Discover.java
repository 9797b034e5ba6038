/*
 * The stand-in server's discover and encounter parts. User cards are the seeded users but the
 * caller: the profile, online while the user's IM connection is open, a host (ml 1) when the user
 * has a call price, VIP or SVIP by the vip grade (1 or 2 and up). discover/friends lists the cards
 * of a friend tab type (the client config's friendTabBean: "0" all, "1" hosts, "2" online) with
 * the seeded friendBanner; discover/regions the countries of the users (a new user has none),
 * discover/users the cards of one country (all for none); discover/posts the seeded posts of a
 * user (an image with its size, and a video). recommend/hosts gives batches of 6 users in turn,
 * recommend/pick records a pick of the caller and recommend/picks lists them. encounter/likeme
 * counts the seeded likes of the caller and lists the first 3 likers. exposure/start starts the
 * caller's boost of 10 minutes at 2x (a VIP's: 3x, without end) unless one runs, and gives its
 * state, as exposure/state does. discover/invite pushes videoChatInvite with the caller's card to
 * "to".
 */
package com.quadario.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quadario.standin.StandInServer.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

public final class Discover {

    static final int BATCH = 6;
    static final int LIKERS_SHOWN = 3;
    static final long BOOST_MS = 10 * 60 * 1000;

    private final StandInServer server;
    private final Map<String, Set<String>> picks = new HashMap<>();
    private final Map<String, Long> boostEnds = new HashMap<>();

    Discover(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("/discover/friends", req -> {
            String type = req.params.getOrDefault("type", "0");
            JsonObject data = items(cards(req, card -> type.equals("1") ? card.getAsJsonObject("uinfo").get("ml").getAsInt() == 1
                    : !type.equals("2") || card.get("online").getAsString().equals("1")));
            data.add("banner", server.seed.getAsJsonObject("friendBanner"));
            return data;
        });
        routes.put("/discover/regions", req -> {
            Set<String> codes = new LinkedHashSet<>();
            for (JsonObject user : others(req)) {
                if (user.has("country")) {
                    codes.add(user.get("country").getAsString());
                }
            }
            JsonObject data = new JsonObject();
            data.add("mltab", array(codes));
            return data;
        });
        routes.put("/discover/users", req -> {
            String code = req.params.getOrDefault("ctcode", "");
            return items(cards(req, card -> {
                JsonElement country = card.getAsJsonObject("uinfo").get("country");
                return code.isEmpty() || !country.isJsonNull() && code.equals(country.getAsString());
            }));
        });
        routes.put("/discover/posts", req -> {
            String uid = server.user(StandInServer.required(req, "uid")).get("uid").getAsString();
            JsonArray items = new JsonArray();
            for (JsonElement post : server.seed.getAsJsonArray("posts")) {
                if (post.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                    items.add(post);
                }
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            return data;
        });
        routes.put("/recommend/hosts", req -> {
            List<JsonObject> users = others(req);
            int from = StandInServer.parseInt(req.param("batch"), 0) * BATCH;
            JsonArray items = new JsonArray();
            for (int i = 0; i < Math.min(BATCH, users.size()); i++) {
                JsonObject bean = new JsonObject();
                JsonObject user = users.get((from + i) % users.size());
                bean.addProperty("uid", user.get("uid").getAsString());
                bean.add("uinfo", uinfo(user));
                items.add(bean);
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            return data;
        });
        routes.put("/recommend/pick", req -> {
            String uid = server.user(StandInServer.required(req, "uid")).get("uid").getAsString();
            synchronized (picks) {
                picks.computeIfAbsent(req.uid, k -> new LinkedHashSet<>()).add(uid);
            }
            return null;
        });
        routes.put("/recommend/picks", req -> {
            JsonObject data = new JsonObject();
            synchronized (picks) {
                data.add("items", array(picks.getOrDefault(req.uid, Set.of())));
            }
            return data;
        });
        routes.put("/encounter/likeme", req -> {
            JsonArray items = new JsonArray();
            int total = 0;
            for (JsonElement like : server.seed.getAsJsonArray("likes")) {
                if (like.getAsJsonArray().get(1).getAsString().equals(req.uid) && total++ < LIKERS_SHOWN) {
                    items.add(uinfo(server.user(like.getAsJsonArray().get(0).getAsString())));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", total);
            data.add("items", items);
            return data;
        });
        routes.put("/exposure/start", req -> exposure(req, true));
        routes.put("/exposure/state", req -> exposure(req, false));
        routes.put("/discover/invite", req -> {
            String to = server.user(StandInServer.required(req, "to")).get("uid").getAsString();
            req.push(to, ImChannel.line("videoChatInvite", "", card(server.user(req.uid))));
            return null;
        });
    }

    private JsonObject exposure(Request req, boolean start) {
        boolean vip = vipGrade(server.user(req.uid)) > 0;
        long now = System.currentTimeMillis();
        long left;
        synchronized (boostEnds) {
            if (start && !vip && boostEnds.getOrDefault(req.uid, 0L) <= now) {
                boostEnds.put(req.uid, now + BOOST_MS);
            }
            left = vip ? 0 : Math.max(0, boostEnds.getOrDefault(req.uid, 0L) - now);
        }
        JsonObject data = new JsonObject();
        data.addProperty("multiple", vip ? "3" : left > 0 ? "2" : "1");
        data.addProperty("duration", vip ? 0 : BOOST_MS);
        data.addProperty("left", left);
        return data;
    }

    private List<JsonObject> others(Request req) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : server.users.values()) {
            if (!user.get("uid").getAsString().equals(req.uid)) {
                users.add(user);
            }
        }
        return users;
    }

    private List<JsonObject> cards(Request req, Predicate<JsonObject> keep) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject user : others(req)) {
            JsonObject card = card(user);
            if (keep.test(card)) {
                cards.add(card);
            }
        }
        return StandInServer.page(cards, req);
    }

    private JsonObject card(JsonObject user) {
        JsonObject card = new JsonObject();
        JsonObject uinfo = uinfo(user);
        card.add("uinfo", uinfo);
        card.addProperty("cover", uinfo.get("avatar").getAsString());
        card.addProperty("video", uinfo.get("video").getAsString());
        card.addProperty("videoprice", user.has("callPrice") ? user.get("callPrice").getAsString() : "0");
        card.addProperty("online", server.online(user.get("uid").getAsString()) ? "1" : "0");
        return card;
    }

    private static JsonObject uinfo(JsonObject user) {
        JsonObject uinfo = new JsonObject();
        for (String key : new String[]{"uid", "nick", "avatar", "gender", "age", "country", "playstatus"}) {
            uinfo.add(key, user.get(key));
        }
        uinfo.addProperty("video", user.has("video") ? user.get("video").getAsString() : "");
        uinfo.addProperty("ml", user.has("callPrice") ? 1 : 0);
        uinfo.addProperty("vip", vipGrade(user) >= 1 ? "1" : "0");
        uinfo.addProperty("svip", vipGrade(user) >= 2 ? "1" : "0");
        return uinfo;
    }

    private static int vipGrade(JsonObject user) {
        return user.has("vip") ? user.get("vip").getAsInt() : 0;
    }

    private static JsonArray array(Set<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    private static JsonObject items(List<JsonObject> cards) {
        JsonObject data = new JsonObject();
        JsonArray items = new JsonArray();
        cards.forEach(items::add);
        data.add("items", items);
        return data;
    }
}
