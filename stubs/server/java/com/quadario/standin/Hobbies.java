/*
 * The stand-in server's hobbies. The hobby lists are the client config's (clientConf.hobby, one
 * for men, one for women); a user's tags are the "tags" of the seeded user, so user/info shows
 * them. user/tags answers any user's tags; user/tags/update replaces the caller's with the given
 * comma-separated ids: at most 3, each one in the list for the caller's gender.
 */
package com.quadario.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quadario.standin.StandInServer.Failure;
import com.quadario.standin.StandInServer.Request;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public final class Hobbies {

    private static final int MAX_TAGS = 3;

    private final StandInServer server;

    Hobbies(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("/user/tags", req -> tags(StandInServer.required(req, "uid")));
        routes.put("/user/tags/update", this::update);
    }

    private JsonObject tags(String uid) {
        JsonObject user = server.user(uid);
        JsonObject data = new JsonObject();
        data.add("tags", user.has("tags") ? user.getAsJsonArray("tags") : new JsonArray());
        return data;
    }

    private Object update(Request req) {
        JsonObject user = server.user(req.uid);
        Set<Integer> allowed = new LinkedHashSet<>();
        JsonObject hobby = server.clientConf.getAsJsonObject("hobby");
        String list = user.has("gender") && "1".equals(user.get("gender").getAsString()) ? "maleHobby" : "femaleHobby";
        for (JsonElement item : hobby.getAsJsonArray(list)) {
            allowed.add(item.getAsJsonObject().get("val").getAsInt());
        }
        JsonArray saved = new JsonArray();
        for (String id : StandInServer.required(req, "tags").split(",")) {
            int tag = StandInServer.parseInt(id.trim(), -1);
            if (!allowed.contains(tag)) {
                throw new Failure(StandInServer.BAD_REQUEST, "not a hobby: " + id);
            }
            saved.add(tag);
        }
        if (saved.size() > MAX_TAGS) {
            throw new Failure(StandInServer.BAD_REQUEST, "at most " + MAX_TAGS + " hobbies");
        }
        user.add("tags", saved);
        return null;
    }
}
