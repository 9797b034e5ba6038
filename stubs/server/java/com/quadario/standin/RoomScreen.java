/*
 * The stand-in server's calls for the voice-room screen itself: whether the caller follows a
 * host, and a host's guard (seeded under "guards": host, guarding user, guard type and days left,
 * counted from the server's start).
 */
package com.quadario.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quadario.standin.StandInServer.Request;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

final class RoomScreen {

    private static final long DAY_MS = 24L * 3600 * 1000;

    private final StandInServer server;
    private final Map<String, JsonObject> guards = new LinkedHashMap<>();

    RoomScreen(StandInServer server, JsonArray seededGuards) {
        this.server = server;
        long now = System.currentTimeMillis();
        for (JsonElement element : seededGuards) {
            JsonObject guard = element.getAsJsonObject().deepCopy();
            guard.addProperty("endtime", String.valueOf(now + guard.get("days").getAsLong() * DAY_MS));
            guards.put(guard.get("host").getAsString(), guard);
        }
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("/voiceroom/followstate", req -> {
            String host = server.user(StandInServer.required(req, "hostid")).get("uid").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("isfollow", server.isFollowing(req.uid, host) ? 1 : 0);
            return data;
        });
        routes.put("/guard/info", this::guardInfo);
    }

    /** The host's guard: the guarding user, the guard type and the days left. */
    private Object guardInfo(Request req) {
        String host = server.user(StandInServer.required(req, "hostid")).get("uid").getAsString();
        JsonObject data = new JsonObject();
        data.add("huinfo", server.user(host).deepCopy());
        JsonObject guard = guards.get(host);
        JsonObject star = new JsonObject();
        if (guard != null) {
            long left = (Long.parseLong(guard.get("endtime").getAsString()) - System.currentTimeMillis()) / DAY_MS;
            star.add("uid", guard.get("uid"));
            star.add("gdtype", guard.get("gdtype"));
            star.add("endtime", guard.get("endtime"));
            star.addProperty("leftday", String.valueOf(left));
            star.add("uinfo", server.user(guard.get("uid").getAsString()).deepCopy());
            data.addProperty("number", 1);
        }
        data.add("star", star);
        return data;
    }
}
