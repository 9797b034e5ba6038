/*
 * The stand-in server's live-room wishes and party tasks. A host saves their room's wish list
 * (live/wish/list answers it for any room, keyed by the host); a gift sent in that room (gift/send
 * with room = the host) raises the matching wish's count, up to the number wished for, and pushes
 * the room's wishes (giftWish) to every user. A live room that is not a voice room counts as on air
 * while its host keeps a wish list, so gifts can be sent in it. live/partytask (action 1 start,
 * 2 finish) pushes the caller's party task (livePartyTask) to every user. live/start puts the
 * caller's live room on air (playstatus 1 in the user cards and profiles) and live/end takes it off
 * again (the playstatus it had before).
 */
package com.quadario.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quadario.standin.StandInServer.Failure;
import com.quadario.standin.StandInServer.Request;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class Wishes {

    private static final Gson GSON = new Gson();

    private final StandInServer server;
    /** Each host's wishes: {giftid, number, current, repay}. */
    private final Map<String, JsonArray> wishes = new ConcurrentHashMap<>();
    /** The playstatus of each host on air, from before they went on air. */
    private final Map<String, JsonElement> offAir = new HashMap<>();

    Wishes(StandInServer server) {
        this.server = server;
    }

    /** Registers after Gifts: gift/send is wrapped to count the wishes of the room. */
    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("/live/wish/list", req -> list(StandInServer.required(req, "hostid")));
        routes.put("/live/wish/save", this::save);
        routes.put("/live/partytask", this::partyTask);
        routes.put("/live/start", req -> onAir(req, true));
        routes.put("/live/end", req -> onAir(req, false));
        Function<Request, Object> send = routes.get("/gift/send");
        routes.put("/gift/send", req -> sendCounted(send, req));
    }

    private JsonObject list(String host) {
        JsonObject data = new JsonObject();
        data.add("items", wishes.getOrDefault(host, new JsonArray()));
        return data;
    }

    private Object save(Request req) {
        JsonArray asked;
        try {
            asked = GSON.fromJson(StandInServer.required(req, "wishes"), JsonArray.class);
        } catch (RuntimeException e) {
            throw new Failure(StandInServer.BAD_REQUEST, "bad wishes: " + req.param("wishes"));
        }
        JsonArray old = wishes.getOrDefault(req.uid, new JsonArray());
        JsonArray saved = new JsonArray();
        for (JsonElement element : asked) {
            JsonObject wish = element.getAsJsonObject();
            String giftId = wish.get("giftid").getAsString();
            int number = wish.get("number").getAsInt();
            if (!giftExists(giftId) || number < 1) {
                throw new Failure(StandInServer.BAD_REQUEST, "bad wish: " + wish);
            }
            JsonObject item = new JsonObject();
            item.addProperty("giftid", giftId);
            item.addProperty("number", number);
            // a wish kept from the old list keeps its count
            int current = 0;
            for (JsonElement kept : old) {
                if (kept.getAsJsonObject().get("giftid").getAsString().equals(giftId)) {
                    current = Math.min(number, kept.getAsJsonObject().get("current").getAsInt());
                }
            }
            item.addProperty("current", current);
            item.addProperty("repay", wish.has("repay") ? wish.get("repay").getAsString() : "");
            saved.add(item);
        }
        if (saved.size() == 0) {
            wishes.remove(req.uid);
        } else {
            wishes.put(req.uid, saved);
        }
        pushWishes(req, req.uid);
        return list(req.uid);
    }

    private Object sendCounted(Function<Request, Object> send, Request req) {
        String room = req.param("room") == null ? "" : req.param("room");
        JsonObject voiceRoom = room.isEmpty() ? null : server.voiceRooms().roomState(room);
        boolean liveRoom = !room.isEmpty() && wishes.containsKey(room)
                && (voiceRoom == null || !"1".equals(voiceRoom.get("playStatus").getAsString()));
        Object reply;
        if (liveRoom) {
            // the gift itself is sent as one outside a voice room; the wishes push tells the room
            Map<String, String> params = new HashMap<>(req.params);
            params.remove("room");
            reply = send.apply(new Request(req.uid, params));
        } else {
            reply = send.apply(req);
        }
        JsonArray roomWishes = room.isEmpty() ? null : wishes.get(room);
        if (roomWishes != null) {
            int count = StandInServer.parseInt(req.param("count"), 0);
            for (JsonElement element : roomWishes) {
                JsonObject wish = element.getAsJsonObject();
                if (wish.get("giftid").getAsString().equals(req.param("giftid"))) {
                    int number = wish.get("number").getAsInt();
                    wish.addProperty("current", Math.min(number, wish.get("current").getAsInt() + count));
                }
            }
            pushWishes(req, room);
        }
        return reply;
    }

    private Object partyTask(Request req) {
        int action = StandInServer.parseInt(req.param("action"), 0);
        if (action != 1 && action != 2) {
            throw new Failure(StandInServer.BAD_REQUEST, "bad action: " + req.param("action"));
        }
        JsonObject task = new JsonObject();
        task.addProperty("action", action);
        task.addProperty("hostid", req.uid);
        task.addProperty("nick", server.user(req.uid).get("nick").getAsString());
        pushAll(req, ImChannel.line("livePartyTask", "", task));
        return null;
    }

    private Object onAir(Request req, boolean live) {
        JsonObject host = server.user(req.uid);
        synchronized (server.users) {
            if (live && !offAir.containsKey(req.uid)) {
                offAir.put(req.uid, host.get("playstatus"));
                host.addProperty("playstatus", "1");
            } else if (!live && offAir.containsKey(req.uid)) {
                host.add("playstatus", offAir.remove(req.uid));
            }
        }
        return null;
    }

    private void pushWishes(Request req, String host) {
        pushAll(req, ImChannel.line("giftWish", host, list(host)));
    }

    private void pushAll(Request req, String line) {
        for (String uid : server.users.keySet()) {
            req.push(uid, line);
        }
    }

    private boolean giftExists(String giftId) {
        for (JsonElement gift : server.gifts) {
            if (gift.getAsJsonObject().get("giftid").getAsString().equals(giftId)) {
                return true;
            }
        }
        return false;
    }
}
