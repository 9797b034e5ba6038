/*
 * The stand-in server's routes behind the voice room's panels: a room's member list, the host's
 * room blacklist (list, add, remove), the room backgrounds, and the lists an invitation into the
 * room is picked from: the caller's fans (from the follows), close friends (the seeded intimacy,
 * closest first) and recent chats (the seeded chats, latest first). Lists are paged like the
 * others: pageno from 1, pagenum rows a page (20 when not given).
 */
package com.quadario.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quadario.standin.StandInServer.Failure;
import com.quadario.standin.StandInServer.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class RoomPanels {

    private static final Gson GSON = new Gson();

    private final StandInServer server;

    RoomPanels(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("/voiceroom/members", this::members);
        routes.put("/voiceroom/blacklist", this::blacklist);
        routes.put("/voiceroom/blacklistadd", this::blacklistAdd);
        routes.put("/voiceroom/blacklistdel", this::blacklistDel);
        routes.put("/config/voiceroombg", this::backgrounds);
        routes.put("/user/fanslist", this::fans);
        routes.put("/user/closefriendlist", this::closeFriends);
        routes.put("/im/chatlist", this::chats);
    }

    /** The members of hostid's room, the host left out, as user rows. */
    private Object members(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (String uid : server.voiceRooms.members(StandInServer.required(req, "hostid"))) {
            rows.add(server.user(uid).deepCopy());
        }
        return items(rows, req);
    }

    /** The caller's room blacklist: each row the blocked uid (a number) and their profile. */
    private Object blacklist(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (String uid : server.voiceRooms.blacklist(req.uid)) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", Long.parseLong(uid));
            row.add("uinfo", server.user(uid).deepCopy());
            rows.add(row);
        }
        return items(rows, req);
    }

    private Object blacklistAdd(Request req) {
        String uid = server.user(StandInServer.required(req, "uid")).get("uid").getAsString();
        server.voiceRooms.block(req.uid, uid);
        return null;
    }

    private Object blacklistDel(Request req) {
        String uid = StandInServer.required(req, "uid");
        if (!server.voiceRooms.unblock(req.uid, uid)) {
            throw new Failure(StandInServer.NOT_FOUND, uid + " is not on your room's blacklist");
        }
        return null;
    }

    /** The seeded backgrounds as the background list shows them: val and imgurl. */
    private Object backgrounds(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray backgrounds = server.seed.has("backgrounds") ? server.seed.getAsJsonArray("backgrounds") : new JsonArray();
        for (JsonElement each : backgrounds) {
            JsonObject row = new JsonObject();
            row.add("val", each.getAsJsonObject().get("value"));
            row.add("imgurl", each.getAsJsonObject().get("imgurl"));
            rows.add(row);
        }
        return items(rows, req);
    }

    /** The users who follow the caller. */
    private Object fans(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server.follows) {
            for (String uid : server.users.keySet()) {
                if (server.follows.contains(uid + ">" + req.uid)) {
                    rows.add(userRow(uid));
                }
            }
        }
        return items(rows, req);
    }

    /** The users the caller shares intimacy with, the closest first. */
    private Object closeFriends(Request req) {
        List<JsonArray> pairs = new ArrayList<>();
        for (JsonElement each : seedList("intimacy")) {
            JsonArray pair = each.getAsJsonArray();
            if (other(pair, req.uid) != null) {
                pairs.add(pair);
            }
        }
        pairs.sort((a, b) -> Integer.compare(b.get(2).getAsInt(), a.get(2).getAsInt()));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonArray pair : pairs) {
            JsonObject row = userRow(other(pair, req.uid));
            row.add("intimacy", pair.get(2));
            rows.add(row);
        }
        return items(rows, req);
    }

    /** The users the caller has chatted with, the latest chat first. */
    private Object chats(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement each : seedList("chats")) {
            String other = other(each.getAsJsonArray(), req.uid);
            if (other != null) {
                rows.add(userRow(other));
            }
        }
        return items(rows, req);
    }

    private JsonArray seedList(String name) {
        return server.seed.has(name) ? server.seed.getAsJsonArray(name) : new JsonArray();
    }

    /** The other user of a pair [a, b, ...] that holds uid, or null when uid is in neither place. */
    private static String other(JsonArray pair, String uid) {
        if (pair.get(0).getAsString().equals(uid)) {
            return pair.get(1).getAsString();
        }
        return pair.get(1).getAsString().equals(uid) ? pair.get(0).getAsString() : null;
    }

    private JsonObject userRow(String uid) {
        JsonObject row = new JsonObject();
        row.add("uinfo", server.user(uid).deepCopy());
        return row;
    }

    private static JsonObject items(List<JsonObject> rows, Request req) {
        JsonObject data = new JsonObject();
        data.add("items", GSON.toJsonTree(StandInServer.page(rows, req)));
        return data;
    }
}
