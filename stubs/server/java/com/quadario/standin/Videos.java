/*
 * The stand-in server's short videos, seeded under "videos" (id, author, country code, url, like
 * count) with the seeded likes under "videoLikes": a page of a country's videos (of every country
 * when the code is empty; a code outside the seeded countries is refused), a page of one user's
 * videos, liking and unliking a video (each counts once per user), whether the caller likes a
 * video, and whether the caller follows a user. It also puts the seeded countries in the client
 * config, as the countries a user may pick.
 */
package com.quadario.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quadario.standin.StandInServer.Failure;
import com.quadario.standin.StandInServer.Request;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

final class Videos {

    private final StandInServer server;
    private final List<JsonObject> videos = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();
    private final Set<String> countries = new HashSet<>();

    Videos(StandInServer server, JsonObject seed) {
        this.server = server;
        for (JsonElement video : seed.getAsJsonArray("videos")) {
            videos.add(video.getAsJsonObject());
        }
        for (JsonElement like : seed.getAsJsonArray("videoLikes")) {
            likes.add(like.getAsJsonArray().get(0).getAsString() + ">" + like.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement country : seed.getAsJsonArray("countries")) {
            countries.add(country.getAsString());
        }
        JsonObject countryList = new JsonObject();
        countryList.add("items", seed.getAsJsonArray("countries"));
        server.clientConf.add("countryList", countryList);
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("/video/list", req -> {
            String ctCode = req.param("ctcode") == null ? "" : req.param("ctcode");
            if (!ctCode.isEmpty() && !countries.contains(ctCode)) {
                throw new Failure(StandInServer.BAD_REQUEST, "no videos for country " + ctCode);
            }
            return page(req, video -> ctCode.isEmpty() || ctCode.equals(video.get("ctcode").getAsString()));
        });
        routes.put("/video/user", req -> {
            String uid = server.user(StandInServer.required(req, "touid")).get("uid").getAsString();
            return page(req, video -> uid.equals(video.get("uid").getAsString()));
        });
        routes.put("/video/like", req -> like(req, true));
        routes.put("/video/unlike", req -> like(req, false));
        routes.put("/video/likestate", req -> {
            String vid = video(req).get("id").getAsString();
            synchronized (likes) {
                return likes.contains(req.uid + ">" + vid);
            }
        });
        routes.put("/user/checkfollow", req -> {
            String host = server.user(StandInServer.required(req, "hostid")).get("uid").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty(host, server.isFollowing(req.uid, host));
            return data;
        });
    }

    private JsonObject page(Request req, Predicate<JsonObject> filter) {
        List<JsonObject> items = new ArrayList<>();
        synchronized (likes) {
            for (JsonObject video : videos) {
                if (filter.test(video)) {
                    JsonObject author = server.user(video.get("uid").getAsString());
                    JsonObject item = new JsonObject();
                    item.addProperty("id", video.get("id").getAsString());
                    item.addProperty("uid", author.get("uid").getAsString());
                    item.addProperty("nick", author.get("nick").getAsString());
                    item.addProperty("avatar", author.get("avatar").getAsString());
                    item.addProperty("video", video.get("video").getAsString());
                    item.addProperty("likenum", video.get("likes").getAsInt());
                    items.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", StandInServer.GSON.toJsonTree(StandInServer.page(items, req)));
        return data;
    }

    private Object like(Request req, boolean like) {
        JsonObject video = video(req);
        String key = req.uid + ">" + video.get("id").getAsString();
        synchronized (likes) {
            if (like ? !likes.add(key) : !likes.remove(key)) {
                throw new Failure(StandInServer.BAD_REQUEST, like ? "already liked" : "not liked");
            }
            video.addProperty("likes", video.get("likes").getAsInt() + (like ? 1 : -1));
        }
        return true;
    }

    private JsonObject video(Request req) {
        String vid = StandInServer.required(req, "vid");
        for (JsonObject video : videos) {
            if (video.get("id").getAsString().equals(vid)) {
                return video;
            }
        }
        throw new Failure(StandInServer.NOT_FOUND, "no such video: " + vid);
    }
}
