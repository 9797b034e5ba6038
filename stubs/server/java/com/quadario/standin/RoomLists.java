/*
 * The stand-in server's voice-room lists for the live tab: the live rooms (paged, fullest first),
 * the day's room rank (hosts of the rooms started that day, by income), and the multi-room list
 * (live rooms with more than one user on the seats).
 */
package com.quadario.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quadario.standin.StandInServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class RoomLists {

    private final StandInServer server;

    RoomLists(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("/voiceroom/list", req -> items(StandInServer.page(rows(1), req)));
        routes.put("/voiceroom/multilist", req -> items(StandInServer.page(rows(2), req)));
        routes.put("/voiceroom/rank", this::rank);
    }

    /** The live rooms with at least minSeated users seated, as list rows, fullest first. */
    private List<JsonObject> rows(int minSeated) {
        List<JsonObject> rows = new ArrayList<>();
        for (String host : server.voiceRooms().hosts()) {
            JsonObject room = server.voiceRooms().roomState(host);
            if (room == null || !"1".equals(room.get("playStatus").getAsString())) {
                continue;
            }
            JsonArray avatars = new JsonArray();
            for (JsonElement seat : room.getAsJsonArray("liveUsers")) {
                if (!seat.getAsJsonObject().get("uid").getAsString().isEmpty()) {
                    avatars.add(seat.getAsJsonObject().get("avatar"));
                }
            }
            if (avatars.size() < minSeated) {
                continue;
            }
            JsonObject user = server.user(host);
            JsonObject row = new JsonObject();
            row.addProperty("uid", host);
            row.add("avatar", user.get("avatar"));
            row.add("nick", user.get("nick"));
            row.add("ctcode", user.get("country"));
            row.addProperty("tag", room.has("tag") ? room.get("tag").getAsString() : "");
            row.addProperty("personnum", room.getAsJsonArray("members").size());
            row.add("avatar_list", avatars);
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((JsonObject row) -> -row.get("personnum").getAsInt())
                .thenComparing(row -> row.get("uid").getAsString()));
        return rows;
    }

    /** The hosts of the rooms started on the given day (yyyyMMdd), by income, then visitors. */
    private Object rank(Request req) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        String date = req.param("date") == null ? day.format(new Date()) : req.param("date");
        List<JsonObject> ranked = new ArrayList<>();
        for (String host : server.voiceRooms().hosts()) {
            JsonObject room = server.voiceRooms().roomState(host);
            if (room != null && date.equals(day.format(new Date(room.get("startTime").getAsLong())))) {
                JsonObject user = server.user(host);
                JsonObject item = new JsonObject();
                item.addProperty("uid", host);
                item.add("nick", user.get("nick"));
                item.add("avatar", user.get("avatar"));
                item.addProperty("score", room.get("income").getAsInt());
                item.addProperty("visitors", room.getAsJsonArray("members").size());
                ranked.add(item);
            }
        }
        ranked.sort(Comparator.comparingInt((JsonObject item) -> -item.get("score").getAsInt())
                .thenComparingInt(item -> -item.get("visitors").getAsInt()));
        List<JsonObject> top = ranked.subList(0, Math.min(3, ranked.size()));
        for (int i = 0; i < top.size(); i++) {
            top.get(i).addProperty("rank", i + 1);
        }
        return items(top);
    }

    private static JsonObject items(List<JsonObject> rows) {
        JsonObject data = new JsonObject();
        JsonArray items = new JsonArray();
        rows.forEach(items::add);
        data.add("items", items);
        return data;
    }
}
